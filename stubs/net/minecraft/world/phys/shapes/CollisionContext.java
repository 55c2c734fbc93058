// Plain stand-in for Minecraft's CollisionContext: who is asking for a block's shape (here only "nobody").
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() { };

    static CollisionContext m_82749_() { return EMPTY; }
}
