// Plain stand-in for Forge's MobSpawnEvent: only what this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class MobSpawnEvent extends EntityEvent {
    private final Level level;
    private final double x;
    private final double y;
    private final double z;

    protected MobSpawnEvent(Mob mob, Level level, double x, double y, double z) {
        super(mob);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public Level getLevel() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Posted before a natural spawn at the mob's position; DENY refuses it, ALLOW forces it. */
    @Event.HasResult
    public static class PositionCheck extends MobSpawnEvent {
        public PositionCheck(Mob mob, Level level, double x, double y, double z) {
            super(mob, level, x, y, z);
        }
    }
}
