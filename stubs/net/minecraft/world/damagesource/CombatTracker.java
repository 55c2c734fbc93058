// Plain stand-in for Minecraft's CombatTracker: the damage an entity took, in order.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    public record Entry(DamageSource source, float damage, int tick) {}

    private final LivingEntity f_19276_;
    private final List<Entry> f_19275_ = new ArrayList<>();

    public CombatTracker(LivingEntity mob) {
        this.f_19276_ = mob;
    }

    public void m_289194_(DamageSource source, float damage) {
        f_19275_.add(new Entry(source, damage, f_19276_.f_19797_));
    }

    /** Host-facing: the recorded entries, oldest first. */
    public List<Entry> entries() { return Collections.unmodifiableList(f_19275_); }

}
