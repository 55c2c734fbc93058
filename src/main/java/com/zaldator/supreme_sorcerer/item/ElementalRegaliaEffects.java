/*
 * Applies the Elemental Regalia's defensive effects from Forge living events, keeping all running
 * state in a compound tag on the worn stack under ROOT. The state method finds that stack through
 * ElementalRegaliaItem.equipped, and each handler returns early when none is worn. onHurt cuts
 * incoming damage, scales it further per attacker UUID and banks part of the raw damage as
 * healing. onLivingTick pays that healing out, decays the bonus revive chance and guards
 * low-health players against projectiles. onDeath and onTotem raise the bonus revive chance, and
 * onDeath may cancel the death.
 */
package com.zaldator.supreme_sorcerer.item;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;

public final class ElementalRegaliaEffects {
    private static final String ROOT = "ElementalRegaliaEffects";
    private ElementalRegaliaEffects() {}
    /**
     * Returns null rather than an empty Optional, so each handler null-checks the result before
     * touching the tag.
     */
    private static ItemState state(LivingEntity wearer) { return ElementalRegaliaItem.equipped(wearer).map(r -> new ItemState(r.getRight())).orElse(null); }
    private record ItemState(ItemStack stack) {
        /**
         * All effect state for one wearer lives under the ROOT entry of this stack and is shared
         * by the four handlers.
         */
        CompoundTag tag() { return stack.m_41698_(ROOT); }
    }

    public static void onHurt(LivingHurtEvent event) {
        // Skips when the level's f_46443_ flag is set or the regalia is disabled in config.
        if (event.getEntity().m_9236_().f_46443_ || !SSCommonConfig.ELEMENTAL_REGALIA_ENABLED.get()) return;
        ItemState item = state(event.getEntity());
        if (item == null) return;
        float original = event.getAmount();
        // Zero, negative, NaN or infinite damage is left untouched and records no healing.
        if (original <= 0.0F || !Float.isFinite(original)) return;

        DamageSource source = event.getSource();
        // Falls back to m_7640_ when m_7639_ is null, so per-source scaling keys on whichever
        // entity the source offers.
        Entity attacker = source.m_7639_() != null ? source.m_7639_() : source.m_7640_();
        // The flat cut comes first: with a reduction of 0.25, 10 damage becomes 7.5 before the
        // per-source factor is applied.
        event.setAmount(original * (float) (1.0D - SSCommonConfig.ELEMENTAL_REGALIA_DAMAGE_REDUCTION.get()));

        if (attacker != null) {
            CompoundTag sources = item.tag().m_128469_("Sources");
            String key = attacker.m_20148_().toString();
            long now = event.getEntity().m_9236_().m_46467_();
            // Long.MIN_VALUE marks an attacker never seen before, so its first hit always tightens
            // the factor regardless of the cooldown.
            long last = sources.m_128441_(key + "Cooldown") ? sources.m_128454_(key + "Cooldown") : Long.MIN_VALUE;
            if (last == Long.MIN_VALUE || now - last >= SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_COOLDOWN_TICKS.get()) {
                double factor = sources.m_128441_(key) ? sources.m_128459_(key) : 1.0D;
                // Each qualifying hit multiplies the factor by (1 - reduction), floored at the
                // minimum fraction; with a reduction of 0.2 and a floor of 0.3 the factor goes
                // 0.8, 0.64, 0.512 and so on until it stops at 0.3.
                factor = Math.max(SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_MIN_DAMAGE_FRACTION.get(), factor * (1.0D - SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_REDUCTION.get()));
                sources.m_128347_(key, factor);
                sources.m_128356_(key + "Cooldown", now);
                item.tag().m_128365_("Sources", sources);
            }
            // The stored factor applies on every hit, including hits inside the cooldown that left
            // it unchanged; continuing the example, 7.5 times 0.8 gives 6.
            double factor = sources.m_128441_(key) ? sources.m_128459_(key) : 1.0D;
            event.setAmount((float) (event.getAmount() * factor));
        }

        CompoundTag tag = item.tag();
        // Banks a fraction of the pre-reduction amount, so healing tracks what the hit would have
        // dealt, and each hit adds to any unpaid balance.
        double recorded = tag.m_128459_("RecordedHealing") + original * SSCommonConfig.ELEMENTAL_REGALIA_HEAL_RECORD_FRACTION.get();
        tag.m_128347_("RecordedHealing", recorded);
        // Every hit restarts the payout window at the full configured duration.
        tag.m_128405_("HealTicksRemaining", SSCommonConfig.ELEMENTAL_REGALIA_HEAL_DURATION_TICKS.get());
    }

    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity wearer = event.getEntity();
        if (wearer.m_9236_().f_46443_ || event.getEntity().f_19797_ % 1 != 0) return;
        ItemState item = state(wearer);
        if (item == null) return;
        CompoundTag tag = item.tag();

        int ticks = tag.m_128451_("HealTicksRemaining");
        double stored = tag.m_128459_("RecordedHealing");
        if (ticks > 0 && stored > 0.0D) {
            // Pays out stored/ticks each tick, spreading the balance evenly: 6 stored over 3 ticks
            // heals 2, then 4/2 = 2, then 2/1 = 2, ending at zero.
            double heal = stored / ticks;
            wearer.m_5634_((float) Math.min(heal, stored));
            stored -= heal;
            tag.m_128347_("RecordedHealing", Math.max(0.0D, stored));
            tag.m_128405_("HealTicksRemaining", ticks - 1);
        }

        long now = wearer.m_9236_().m_46467_();
        long lastDecay = tag.m_128454_("LastReviveDecay");
        // Once per decay interval the bonus revive chance drops by the decay amount, never below
        // zero.
        if (now - lastDecay >= SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_DECAY_TICKS.get()) {
            double extra = Math.max(0.0D, tag.m_128459_("ExtraReviveChance") - SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_DECAY_AMOUNT.get());
            tag.m_128347_("ExtraReviveChance", extra);
            tag.m_128356_("LastReviveDecay", now);
        }

        // Only players are guarded, and only at or below the configured fraction of m_21233_.
        if (wearer.m_21223_() <= wearer.m_21233_() * SSCommonConfig.ELEMENTAL_REGALIA_GUARD_HEALTH_FRACTION.get() && wearer instanceof Player player) {
            interceptProjectiles(player);
        }
    }

    // Removes or knocks down hostile projectiles around a low-health wearer.
    private static void interceptProjectiles(Player wearer) {
        // The search box is grown by 1.5 times the larger of m_20205_ and m_20206_.
        double radius = Math.max(wearer.m_20205_(), wearer.m_20206_()) * 1.5D;
        for (Projectile projectile : wearer.m_9236_().m_6443_(Projectile.class, wearer.m_20191_().m_82400_(radius), p -> p.m_6084_() && !isFriendly(p, wearer))) {
            // Config chooses between discarding the projectile and adding -4 on the y axis of its
            // m_20184_ vector.
            if (SSCommonConfig.ELEMENTAL_REGALIA_PROJECTILE_CLEAR.get()) projectile.m_146870_();
            else projectile.m_20256_(projectile.m_20184_().m_82520_(0.0D, -4.0D, 0.0D));
        }
    }

    private static boolean isFriendly(Projectile projectile, Player wearer) {
        Entity owner = projectile.m_19749_();
        // Ownerless projectiles count as hostile and get intercepted.
        if (owner == null) return false;
        if (owner == wearer || (owner instanceof Player player && player == wearer)) return true;
        if (owner instanceof TamableAnimal tame && tame.m_21830_(wearer)) return true;
        // The summon interface is looked up by name so this check runs without that library
        // present; a missing class or method throws, the exception is swallowed, and the
        // persistent-data check below decides.
        try {
            Class<?> magicSummon = Class.forName("io.redspace.ironsspellbooks.entity.mobs.IMagicSummon");
            if (magicSummon.isInstance(owner)) {
                Object summoner = magicSummon.getMethod("getSummoner").invoke(owner);
                if (summoner == wearer) return true;
            }
        } catch (ReflectiveOperationException ignored) {}
        // Last resort: the owner is friendly when its persistent data holds an Owner UUID equal to
        // the wearer's m_20148_ value.
        return owner.getPersistentData().m_128403_("Owner") && owner.getPersistentData().m_128342_("Owner").equals(wearer.m_20148_());
    }

    public static void onDeath(LivingDeathEvent event) {
        ItemState item = state(event.getEntity());
        if (item == null || event.getEntity().m_9236_().f_46443_) return;
        CompoundTag tag = item.tag();
        // Each death of a wearer raises the bonus by the increment before the roll, capped at the
        // maximum, so later deaths are more likely to be survived.
        double extra = Math.min(SSCommonConfig.ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE.get(), tag.m_128459_("ExtraReviveChance") + SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_INCREMENT.get());
        tag.m_128347_("ExtraReviveChance", extra);
        // The total is capped again; for example, a base of 0.1 plus a bonus of 0.3 under a cap of
        // 0.35 gives a chance of 0.35.
        double chance = Math.min(SSCommonConfig.ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE.get(), SSCommonConfig.ELEMENTAL_REGALIA_BASE_REVIVE_CHANCE.get() + extra);
        if (event.getEntity().m_217043_().m_188500_() < chance) {
            event.setCanceled(true);
            LivingEntity wearer = event.getEntity();
            // Cancelling stops the death, and health is then set to the configured fraction of
            // m_21233_ but never below 1.
            wearer.m_21153_(Math.max(1.0F, (float) (wearer.m_21233_() * SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_HEALTH_FRACTION.get())));
            wearer.f_19802_ = SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_INVULNERABILITY_TICKS.get();
        }
    }

    public static void onTotem(LivingUseTotemEvent event) {
        ItemState item = state(event.getEntity());
        if (item == null || event.getEntity().m_9236_().f_46443_) return;
        CompoundTag tag = item.tag();
        // A totem use raises the bonus exactly as a death does, but no revive roll happens here.
        tag.m_128347_("ExtraReviveChance", Math.min(SSCommonConfig.ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE.get(), tag.m_128459_("ExtraReviveChance") + SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_INCREMENT.get()));
    }
}
