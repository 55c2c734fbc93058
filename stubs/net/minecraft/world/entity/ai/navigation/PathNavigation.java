// Plain stand-in for Minecraft's PathNavigation: no pathfinding is rebuilt, so a mob never holds a path to stop.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    protected final Mob f_26494_;

    public PathNavigation(Mob mob) {
        this.f_26494_ = mob;
    }

    public void m_26573_() {
    }
}
