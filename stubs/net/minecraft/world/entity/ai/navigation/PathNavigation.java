// Plain stand-in for Minecraft's PathNavigation: no pathfinding here, only the wanted destination a mob holds.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    protected final Mob f_26494_;
    @Nullable private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.f_26494_ = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() { return target == null; }

    public void m_26573_() { this.target = null; }
}
