// Plain stand-in for Minecraft's Goal: one AI behaviour with start/tick/stop and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> f_25325_ = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    public boolean m_8045_() { return m_8036_(); }

    public boolean m_6767_() { return true; }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public boolean m_183429_() { return false; }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> flags) {
        f_25325_.clear();
        f_25325_.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() { return f_25325_; }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
