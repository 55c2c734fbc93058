// Plain stand-in for Minecraft's GoalSelector: starts, ticks and stops goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> f_25345_ = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> f_25345_available = new LinkedHashSet<>();
    /**
     * Nothing here ever adds to these disabled flags, unlike Minecraft's disableControlFlag, so
     * goalBlocked always returns false.
     */
    private final EnumSet<Goal.Flag> f_25348_ = EnumSet.noneOf(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        f_25345_available.add(new WrappedGoal(priority, goal));
    }

    public void m_25373_() {
        for (WrappedGoal w : f_25345_available) {
            if (w.m_7620_() && (goalBlocked(w) || !w.m_8045_())) w.m_8041_();
        }
        f_25345_.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal w : f_25345_available) {
            if (w.m_7620_() || goalBlocked(w) || !canReplaceAll(w) || !w.m_8036_()) continue;
            for (Goal.Flag flag : w.m_7684_()) {
                WrappedGoal current = f_25345_.get(flag);
                if (current != null) current.m_8041_();
                f_25345_.put(flag, w);
            }
            w.m_8056_();
        }
        for (WrappedGoal w : f_25345_available) if (w.m_7620_()) w.m_8037_();
    }

    private boolean goalBlocked(WrappedGoal w) {
        for (Goal.Flag flag : w.m_7684_()) if (f_25348_.contains(flag)) return true;
        return false;
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag flag : w.m_7684_()) {
            WrappedGoal current = f_25345_.get(flag);
            if (current != null && current != w && !current.m_26002_(w)) return false;
        }
        return true;
    }

}
