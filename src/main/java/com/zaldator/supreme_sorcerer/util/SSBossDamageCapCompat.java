package com.zaldator.supreme_sorcerer.util;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Optional reflective bridge to a boss damage-cap manager exposed by the target's class.
 *
 * <p>When the direct boss damage-cap mode is disabled or the target class lacks the bridge
 * methods, this returns {@code false} immediately and the caller continues with its generic
 * damage path. The bridge methods are resolved once per target class and cached.
 */
public final class SSBossDamageCapCompat {
    private SSBossDamageCapCompat() {
    }

    /**
     * Keyed by concrete target class. FAILED is stored for classes lacking the methods, because
     * computeIfAbsent stores nothing for null, so the lookup is never repeated.
     */
    private static final Map<Class<?>, Resolved> RESOLVED = new ConcurrentHashMap<>();
    private static final Resolved FAILED = new Resolved(null, null, null, null, null);

    private static final class Resolved {
        final Method getDamageCapManager;
        final Method getCombatProgress;
        final Method setCombatProgress;
        final Method setHitCooldown;
        final Method setVanillaHealth;

        Resolved(Method gdm, Method gp, Method sp, Method sc, Method svh) {
            getDamageCapManager = gdm;
            getCombatProgress = gp;
            setCombatProgress = sp;
            setHitCooldown = sc;
            setVanillaHealth = svh;
        }

        boolean complete() {
            return getDamageCapManager != null && getCombatProgress != null
                    && setCombatProgress != null && setHitCooldown != null && setVanillaHealth != null;
        }
    }

    public static boolean tryApplyDamage(LivingEntity target, DamageSource source, float amount) {
        return tryApplyDamage(target, source, amount, false);
    }

    /**
     * Tries to subtract the damage from the manager's combat progress, resets its hit cooldown
     * and mirrors the result into vanilla health.
     */
    public static boolean tryApplyDamage(LivingEntity target, DamageSource source, float amount,
            boolean force) {
        // Force bypasses only the config switch. Null targets, non-positive amounts and
        // client-side levels are always rejected.
        if (!force && !SSCommonConfig.DIRECT_BOSS_DAMAGECAP_MODE.get() || target == null
                || amount <= 0.0F || target.m_9236_().f_46443_) return false;
        try {
            Resolved resolved = RESOLVED.computeIfAbsent(target.getClass(), SSBossDamageCapCompat::resolveFor);
            if (resolved == FAILED || !resolved.complete()) return false;
            Object manager = resolved.getDamageCapManager.invoke(target);
            // A class may expose the bridge but return no manager, which also falls back to the
            // caller's path.
            if (manager == null) return false;
            float current = ((Number) resolved.getCombatProgress.invoke(manager)).floatValue();
            // Progress never goes below zero: 50 minus 80 yields 0.
            float next = Math.max(0.0F, current - amount);
            // Progress is written, the hit cooldown is cleared to 0, then the same value is
            // mirrored as vanilla health so both agree.
            resolved.setCombatProgress.invoke(manager, next);
            resolved.setHitCooldown.invoke(manager, 0);
            resolved.setVanillaHealth.invoke(target, next);
            if (next <= 0.0F && !target.m_213877_()) {
                SSDirectHealthDamage.finishZeroHealth(target, source);
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return false;
        }
    }

    /**
     * Manager methods are looked up on the declared return type of getDamageCapManager.
     */
    private static Resolved resolveFor(Class<?> clazz) {
        try {
            Method gdm = clazz.getMethod("getDamageCapManager");
            Class<?> managerClass = gdm.getReturnType();
            Method gp = managerClass.getMethod("getCombatProgress");
            Method sp = managerClass.getMethod("setCombatProgress", float.class);
            Method sc = managerClass.getMethod("setHitCooldown", int.class);
            Method svh = clazz.getMethod("setVanillaHealth", float.class);
            return new Resolved(gdm, gp, sp, sc, svh);
        } catch (NoSuchMethodException | SecurityException ex) {
            return FAILED;
        }
    }
}
