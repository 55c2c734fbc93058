/*
 * Reaches into SupremeTrialManager through reflection so combat code can use its private trial
 * logic. The static block resolves the nested Trial class first, because the next two method
 * lookups take it as a parameter type, and then resolves and opens three static methods. Trial
 * fields are read by name through get, which caches each resolved Field. eligible, opponents and
 * target use the private eligibility check to choose combatants for a sorcerer. available and
 * updateAttempts work on a Trial instance, and the latter finishes by invoking the tracking
 * method.
 */
package com.zaldator.supreme_sorcerer.calamity;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class TrialBridge {
    private static final Class<?> TRIAL;
    private static final Method LOOKUP, ELIGIBLE, TRACK;
    /**
     * Filled lazily by get, keyed by field name; entries are only ever added.
     */
    private static final Map<String, Field> FIELDS = new HashMap<>();

    static {
        try {
            TRIAL = Class.forName("com.zaldator.supreme_sorcerer.trial.SupremeTrialManager$Trial");
            LOOKUP = SupremeTrialManager.class.getDeclaredMethod("trial", SupremeSorcererEntity.class);
            ELIGIBLE = SupremeTrialManager.class.getDeclaredMethod("isEligibleCombatant", TRIAL, LivingEntity.class);
            TRACK = SupremeTrialManager.class.getDeclaredMethod("addTrackedPlayersToBossBar", TRIAL);
            LOOKUP.setAccessible(true);
            ELIGIBLE.setAccessible(true);
            TRACK.setAccessible(true);
        } catch (ReflectiveOperationException exception) {
            // A missing class or method makes the whole class fail to initialize, so later calls
            // never see null handles.
            throw new ExceptionInInitializerError(exception);
        }
    }

    /**
     * All three handles are static, hence the null receiver; any reflective failure, including a
     * throw inside the target, is rethrown unchecked as IllegalStateException.
     */
    private static Object call(Method method, Object... args) {
        try {
            return method.invoke(null, args);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * An unknown name is never cached, so it raises IllegalStateException again on every call.
     */
    static Object get(Object trial, String name) {
        try {
            Field field = FIELDS.get(name);
            if (field == null) {
                field = TRIAL.getDeclaredField(name);
                field.setAccessible(true);
                FIELDS.put(name, field);
            }
            return field.get(trial);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * The cheap checks come first: crystals, and entities whose m_9236_ differs from the
     * sorcerer's, are rejected without any reflection. A sorcerer with no trial makes every entity
     * ineligible.
     */
    public static boolean eligible(SupremeSorcererEntity sorcerer, LivingEntity entity) {
        if (entity instanceof SupremeCrystalEntity || entity.m_9236_() != sorcerer.m_9236_()) {
            return false;
        }
        Object trial = call(LOOKUP, sorcerer);
        return trial != null && (boolean) call(ELIGIBLE, trial, entity);
    }

    public static List<LivingEntity> opponents(SupremeSorcererEntity sorcerer) {
        List<LivingEntity> result = new ArrayList<>();
        // Players come from the whole m_6907_ list, not only from the nearby search box below.
        if (sorcerer.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer player : level.m_6907_()) {
                if (eligible(sorcerer, player)) {
                    result.add(player);
                }
            }
        }
        // The search box is Combat.bounds passed through m_82400_(8.0). ServerPlayer is excluded
        // here so players found above are not added twice.
        for (LivingEntity entity : sorcerer.m_9236_().m_6443_(LivingEntity.class,
                Combat.bounds(sorcerer).m_82400_(8.0),
                other -> !(other instanceof ServerPlayer) && eligible(sorcerer, other))) {
            result.add(entity);
        }
        return result;
    }

    /**
     * Picks the smallest sorcerer.m_20280_ value and returns null when there are no opponents.
     * Stream.min keeps the first of equal values, so players, listed first, win ties.
     */
    public static LivingEntity target(SupremeSorcererEntity sorcerer) {
        return opponents(sorcerer).stream()
                .min(Comparator.comparingDouble(sorcerer::m_20280_))
                .orElse(null);
    }

    public static boolean available(Object trial) {
        // Goes through Combat.opponents rather than this class's opponents.
        return !Combat.opponents((SupremeSorcererEntity) get(trial, "sorcerer")).isEmpty();
    }

    @SuppressWarnings("unchecked")
    public static void updateAttempts(Object trial) {
        SupremeSorcererEntity sorcerer = (SupremeSorcererEntity) get(trial, "sorcerer");
        Set<UUID> inside = (Set<UUID>) get(trial, "insidePlayers");
        Map<UUID, Integer> attempts = (Map<UUID, Integer>) get(trial, "battleAttempts");
        try {
            // Read on every call and not cached in FIELDS. The returned set is the manager's own
            // object, so removals below change its state.
            Field field = SupremeTrialManager.class.getDeclaredField("ELIMINATED_PLAYERS");
            field.setAccessible(true);
            Set<UUID> eliminated = (Set<UUID>) field.get(null);
            if (sorcerer.m_9236_() instanceof ServerLevel level) {
                for (ServerPlayer player : level.m_6907_()) {
                    // A missing attempts entry counts as 0, so players who never entered the
                    // battle are skipped.
                    if (!player.m_6084_() || player.m_7500_() || player.m_5833_()
                            || attempts.getOrDefault(player.m_20148_(), 0) <= 0
                            || PrismSealEntity.isSealed(player.m_20148_())) {
                        continue;
                    }
                    // Being inside clears an earlier elimination before the contains check, which
                    // re-admits that player. Eliminated players outside stay excluded.
                    if (Combat.inside(sorcerer, player)) {
                        eliminated.remove(player.m_20148_());
                    }
                    if (!eliminated.contains(player.m_20148_())) {
                        inside.add(player.m_20148_());
                    }
                }
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        // Invoked last, after insidePlayers has been updated for this call.
        call(TRACK, trial);
    }
}
