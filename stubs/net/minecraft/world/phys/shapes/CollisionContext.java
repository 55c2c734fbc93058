// Plain stand-in for Minecraft's CollisionContext: who is asking for a block's shape (an entity, or nobody).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext m_82749_() { return EntityCollisionContext.EMPTY; }
}
