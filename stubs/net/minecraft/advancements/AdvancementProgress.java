// Plain stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has done.
package net.minecraft.advancements;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final String[][] requirements;
    private final Set<String> criteria;
    /**
     * Records only which criteria are done, with no grant time per criterion as the game's
     * CriterionProgress keeps.
     */
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.requirements = advancement.m_138329_();
        this.criteria = advancement.m_138325_().keySet();
    }

    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean met = false;
            for (String c : group) if (done.contains(c)) { met = true; break; }
            if (!met) return false;
        }
        return true;
    }

    public boolean m_8206_() { return !done.isEmpty(); }

    public boolean m_8196_(String criterion) { return criteria.contains(criterion) && done.add(criterion); }

    public boolean m_8209_(String criterion) { return done.remove(criterion); }

    public Iterable<String> m_8219_() { return Collections.unmodifiableSet(done); }

    public Iterable<String> m_8220_() {
        Set<String> remaining = new LinkedHashSet<>(criteria);
        remaining.removeAll(done);
        return remaining;
    }
}
