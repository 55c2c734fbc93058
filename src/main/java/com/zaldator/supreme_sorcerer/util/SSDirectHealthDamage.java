/*
 * Applies damage straight to a living entity's stored health, skipping ordinary hurt handling, and
 * finishes off targets that reach zero. apply writes the vanilla health entry of SynchedEntityData
 * when that entry agrees with what m_21223_ reports. Otherwise applyRealHealth runs a fixed chain
 * of reflective strategies (data items, static accessors, getter/setter pairs, object fields, raw
 * slot writes, static maps) and stops at the first one whose write is confirmed. Most strategies
 * lower a candidate, reread health, and put the old value back when nothing moved. All strategies
 * share reflective handles to the entity data's item map and to each item's value and accessor
 * fields; ensureReady sets these up once and keeps them in static fields. Zero-health outcomes go
 * through requestKill, which dies normally, schedules a delayed kill advanced by
 * tickGraciousKills, or calls hardKill.
 */
package com.zaldator.supreme_sorcerer.util;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import sun.misc.Unsafe;

/**
 * Holds only static members. The reflective handles, per-class caches and kill-tracking sets
 * declared below are shared by every caller and every entity, so a handle resolved for one mob is
 * reused for all later ones.
 */
public final class SSDirectHealthDamage {
    /**
     * Not instantiable; every entry point is static.
     */
    private SSDirectHealthDamage() {}

    /**
     * Returns true only when damage was committed. For the sorcerer and for minions or crystals it
     * returns the result of their own damage paths. For any other target it returns true after a
     * confirmed write to the vanilla health entry, or whatever applyRealHealth returns when that
     * entry does not hold the health.
     */
    public static boolean apply(LivingEntity target, DamageSource source, float amount) {
        // Null targets, non-positive amounts and levels whose f_46443_ flag is set are rejected
        // before any reflective lookup or clamping takes place.
        if (target == null || amount <= 0.0F || target.m_9236_().f_46443_) return false;

        // The sorcerer applies the damage to its own health pool.
        if (target instanceof SupremeSorcererEntity supreme) {
            return supreme.applyUnsafeHealthDamage(source, amount);
        }

        // Minions and crystals take ordinary damage.
        if (target instanceof AbstractSupremeMinion
                || target instanceof SupremeCrystalEntity) {
            // Returns what m_6469_ reports for these entity types, so none of the direct-write
            // logic, cooldown clearing or kill scheduling below applies to them.
            return target.m_6469_(source, amount);
        }

        // The amount is capped by SSDamageSources before any write. The value logged and
        // subtracted below can therefore be smaller than the one the caller passed in.
        amount = clampDirectAmount(target, amount, source);
        // Resolves the reflective handles on first use. Once initialization succeeds, later calls
        // return at once because initialized stays true.
        ensureReady(target.m_20088_());

        // ready needs all three reflective handles. If initialization failed, initialized stays
        // false and the next call retries it, so a failure here is not permanent.
        boolean ready = initialized && itemsByIdField != null && dataItemValueField != null && dataItemAccessorField != null;
        SupremeSorcerer.LOGGER.debug("[supremeVital] apply target={} ready={} itemsByIdField={} dataItemValueField={} accessorField={}",
                target.m_7755_().getString(), ready,
                itemsByIdField != null, dataItemValueField != null, dataItemAccessorField != null);
        if (!ready) return false;

        // reported is the value m_21223_ gives, which may come from overridden logic rather than
        // the vanilla entry. It is compared with the raw entry read on the next line.
        float reported = target.m_21223_();
        // Read the vanilla health slot directly from the entity data.
        float current = readHealthSlot(target.m_20088_());
        SupremeSorcerer.LOGGER.debug("[supremeVital] target={} readCurrent={} fallbackGetHealth={} healthId={}",
                target.m_7755_().getString(), current, reported, HealthDataAccess.vanillaAccessor().m_135015_());
        // The vanilla entry counts as the real health only when it is positive and within max(0.5,
        // 1% of reported) of reported. For example, reported 200 accepts 198 to 202, and reported
        // 20 accepts 19.5 to 20.5. A failed read yields 0 and so always takes the fallback path.
        boolean slotIsHealth = current > 0.0F && Math.abs(current - reported)
                <= Math.max(0.5F, Math.abs(reported) * 0.01F);
        if (!slotIsHealth) {
            // A mob whose m_21223_ disagrees with its vanilla entry keeps its health somewhere
            // else, so the reflective strategies take over and their result is returned unchanged.
            return applyRealHealth(target, source, amount);
        }
        // Clamped at zero so the entry never goes negative. For example, current 12 with amount 20
        // gives next 0.
        float next = Math.max(0.0F, current - amount);

        // Written through SynchedEntityData with the vanilla health accessor, not through the raw
        // value field that the fallback strategies use.
        target.m_20088_().m_135381_(HealthDataAccess.vanillaAccessor(), next);
        // Read back to confirm the write landed.
        float verify = readHealthSlot(target.m_20088_());
        // The read-back tolerance scales with next, not with reported. At next 0 the value read
        // back must be within 0.5. At next 300 it must be within 3.
        boolean wrote = Math.abs(verify - next) <= Math.max(0.5F, next * 0.01F);
        SupremeSorcerer.LOGGER.debug("[supremeVital] target={} amount={} next={} wrote={}",
                target.m_7755_().getString(), amount, next, wrote);
        // A write that did not land returns false without touching f_19802_, the cooldown counters
        // or the kill path.
        if (!wrote) return false;

        // Runs only after a confirmed write. It zeroes f_19802_ on the target and then resets
        // reflective cooldown counters through clearGenericHitCooldowns.
        target.f_19802_ = 0;
        clearGenericHitCooldowns(target);

        // m_6703_ is called only when m_7639_ of the source is a living entity. Any other source
        // leaves that state untouched.
        if (source.m_7639_() instanceof LivingEntity attacker) {
            target.m_6703_(attacker);
        }

        // Reaching exactly zero hands the target to requestKill. A positive remainder leaves it
        // alive with the lowered entry.
        if (next <= 0.0F) {
            requestKill(target, source);
        }
        return true;
    }

    /**
     * Reduce the mob's custom health pool by {@code amount} without touching the vanilla
     * Health DataAccessor. Several discovery strategies are tried in turn (entity data slots,
     * static accessors, getter/setter pairs, fields, custom slots, static maps); a zero-crossing
     * is routed through {@link #requestKill}.
     * Returns {@code true} only when a change was committed.
     */
    public static boolean applyRealHealth(LivingEntity target, DamageSource source, float amount) {
        // This config flag gates every fallback strategy. With it off, mobs whose health lives
        // outside the vanilla entry take no direct damage at all.
        if (!SSCommonConfig.DIRECT_CUSTOM_HEALTH.get()) return false;
        // Repeats the guards from apply because this method is public and may be called directly.
        if (target == null || amount <= 0.0F || target.m_9236_().f_46443_) return false;
        // When reached from apply the amount has already been clamped once, so in that case it
        // goes through clampDirectAmount twice.
        amount = clampDirectAmount(target, amount, source);
        ensureReady(target.m_20088_());
        // Cooldown counters are cleared before any strategy runs, so they are reset even when
        // every strategy below fails.
        clearGenericHitCooldowns(target);

        float reported = target.m_21223_();
        // When m_21223_ reports nothing positive, the largest positive custom float slot becomes
        // the value to match. With no such slot there is nothing to aim at and the call fails.
        if (reported <= 0.0F) {
            List<Object[]> slots = findHealthSlots(target);
            if (slots.isEmpty()) return false;
            // Index 0 holds the largest value because findHealthSlots sorts in descending order.
            reported = (float) slots.get(0)[2];
        }

        // The strategies run in this order and the first success ends the call. Attempts that do
        // not move health put back the value they wrote before the next strategy starts, except
        // where a zero crossing already triggered a kill.
        if (reduceRealHealthAnySlot(target, source, amount, reported)) return true;

        // Static EntityDataAccessor fields declared on the entity's class hierarchy.
        if (reduceRealHealthViaAccessor(target, source, amount)) return true;

        // Tries the target's own getter/setter pairs first, then setters declared on non-engine
        // interfaces. Success needs the getter or a percent field to drop.
        if (reduceRealHealthViaInterface(target, source, amount, reported)) return true;

        // Walks the entity's own fields two levels deep for a float or double that matches
        // reported. Unlike the other strategies, reduceHealthField does not call requestKill
        // itself, so the zero check is made here.
        if (reduceHealthField(target, reported, amount, 2, new HashSet<>(), target)) {
            if (target.m_21223_() <= 0.0F) requestKill(target, source);
            return true;
        }

        // Writes raw slot values directly. A write counts once the slot itself reads back the new
        // value, even if m_21223_ does not move.
        if (reduceRealHealthSlot(target, source, amount, reported)) return true;

        // Runs only when its own config flag is on, and scans bounded static maps on the class
        // hierarchy.
        if (reduceRealHealthViaStaticMaps(target, source, amount, reported)) return true;

        // Diagnostics run only after every strategy has failed and only when the probe flag is
        // set. They log what they find, and the probe that writes test values restores them
        // afterwards.
        if (SSCommonConfig.DIRECT_DEBUG_PROBE.get()) {
            dumpFloatFields(target);
            dumpDeepHealth(target, reported);
            locateHealthSourceProbe(target, reported);
        }
        return false;
    }

    /**
     * True when the mob has at least one positive non-vanilla float DataAccessor slot.
     * {@code reported} is not used.
     */
    public static boolean hasCustomHealthSlot(LivingEntity target, float reported) {
        // Delegates to findHealthSlots and so shares its exclusions: the vanilla health id,
        // non-float serializers, and values that are zero, negative or NaN.
        return !findHealthSlots(target).isEmpty();
    }

    /**
     * Collect every non-vanilla float DataAccessor slot with a positive value, each entry
     * {@code {item, slotId, value}}. The vanilla health slot is excluded by id.
     * The list is sorted by descending value so index 0 is the largest pool.
     */
    public static List<Object[]> findHealthSlots(LivingEntity target) {
        // An empty list, never null, is returned when the reflective handles are missing or when
        // discovery throws.
        List<Object[]> result = new ArrayList<>();
        ensureReady(target.m_20088_());
        if (itemsByIdField == null || dataItemAccessorField == null || dataItemValueField == null) return result;
        int healthId = HealthDataAccess.vanillaAccessor().m_135015_();
        SynchedEntityData data = target.m_20088_();
        try {
            // Reads the entity data's item container reflectively. toIterable turns a map into its
            // values, so each element is a data item.
            Object map = itemsByIdField.get(data);
            Iterable<?> items = toIterable(map);
            if (items == null) return result;
            for (Object dataItem : items) {
                if (dataItem == null) continue;
                Object accRaw = dataItemAccessorField.get(dataItem);
                if (!(accRaw instanceof EntityDataAccessor<?> acc)) continue;
                // Compared by identity with the float serializer, so only entries registered with
                // that exact serializer instance count.
                if (acc.m_135016_() != EntityDataSerializers.f_135029_) continue;
                if (acc.m_135015_() == healthId) continue;
                Object val = readRawValue(dataItem);
                if (!(val instanceof Float f)) continue;
                // Written as !(f > 0) so NaN values are skipped along with zero and negative ones.
                if (!(f > 0.0F)) continue;
                result.add(new Object[] {dataItem, acc.m_135015_(), f});
            }
            // Descending sort. Values 40, 500 and 12 become 500, 40, 12, so callers that take
            // index 0 get the largest pool.
            result.sort((a, b) -> Float.compare((float) ((Object[]) b)[2], (float) ((Object[]) a)[2]));
        } catch (Throwable ignored) {
            // discovery failed -> treat as no custom pool
        }
        return result;
    }

    /**
     * Largest value among the slots of {@link #findHealthSlots}, or 0 when there are none.
     */
    public static float maxHealthSlotValue(LivingEntity target) {
        List<Object[]> slots = findHealthSlots(target);
        return slots.isEmpty() ? 0.0F : (float) slots.get(0)[2];
    }

    /**
     * Does the mob have ANY non-vanilla float DataAccessor slot, regardless of its value.
     * Unlike findHealthSlots this reads no slot values.
     */
    public static boolean hasCustomHealthSlotField(LivingEntity target) {
        // Unlike findHealthSlots, this returns true even for slots holding zero or negative
        // values. That makes it a plain presence test, used to gate cooldown clearing.
        ensureReady(target.m_20088_());
        if (itemsByIdField == null || dataItemAccessorField == null || dataItemValueField == null) return false;
        int healthId = HealthDataAccess.vanillaAccessor().m_135015_();
        try {
            Object map = itemsByIdField.get(target.m_20088_());
            Iterable<?> items = toIterable(map);
            if (items == null) return false;
            for (Object dataItem : items) {
                if (dataItem == null) continue;
                Object accRaw = dataItemAccessorField.get(dataItem);
                if (!(accRaw instanceof EntityDataAccessor<?> acc)) continue;
                if (acc.m_135016_() != EntityDataSerializers.f_135029_) continue;
                if (acc.m_135015_() == healthId) continue;
                // The first qualifying item ends the scan; the value is never read.
                return true;
            }
        } catch (Throwable ignored) {
            // discovery failed -> no signal
        }
        return false;
    }

    /**
     * Walk every custom float slot from {@link #findHealthSlots}, lowering each one in turn
     * until the lowered raw value is actually observed in the backing item. Returns
     * {@code true} on the first committed write; failed writes are put back.
     */
    private static boolean reduceRealHealthSlot(LivingEntity target, DamageSource source, float amount, float reported) {
        // Needs all three handles because the candidate list and the raw reads and writes below
        // depend on them.
        if (itemsByIdField == null || dataItemAccessorField == null || dataItemValueField == null) return false;
        try {
            // Candidates arrive largest first, so the biggest pool is tried before smaller ones.
            List<Object[]> candidates = findHealthSlots(target);
            for (Object[] cand : candidates) {
                Object dataItem = cand[0];
                int slotId = (int) cand[1];
                float current = (float) cand[2];
                float next = Math.max(0.0F, current - amount);
                // The raw write goes around SynchedEntityData's set path. setDirtyItem then marks
                // the item, but only when the setDirty method was resolved.
                writeRawValue(dataItem, next);
                setDirtyItem(dataItem);
                // Success here only means the item now holds next within 0.001. A drop in health
                // is not checked, so the first slot that accepts the write is taken as the health
                // pool.
                if (!slotActuallyChanged(dataItem, current, next)) {
                    // Puts the old value back and marks the item dirty again, so a rejected write
                    // leaves it as it was.
                    writeRawValue(dataItem, current);
                    setDirtyItem(dataItem);
                    continue;
                }
                SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth slot target={} slotId={} {}->{} reported={}",
                        target.m_7755_().getString(), slotId, current, next, target.m_21223_());
                // Reaching zero in the custom slot triggers the kill path even though m_21223_ was
                // never checked here.
                if (next <= 0.0F) requestKill(target, source);
                return true;
            }
            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth no-slot target={} reported={}",
                    target.m_7755_().getString(), reported);
            return false;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth slot exception {}", t.toString());
            return false;
        }
    }

    /**
     * Breadth-first walk (three levels) from the entity data through containers and object
     * fields, collecting every non-vanilla float data item whose value matches
     * {@code reported} within tolerance. Each match is {@code {dataItem, slotId, value}}.
     */
    private static List<Object[]> findRealHealthItems(LivingEntity target, float reported) {
        // Each match is an item whose value is within tolerance of reported; items are found by
        // walking objects rather than through the item map field.
        List<Object[]> out = new ArrayList<>();
        ensureReady(target.m_20088_());
        // Needs the value and accessor handles. The item-map handle is not required because the
        // walk reaches items through the object graph.
        if (dataItemValueField == null || dataItemAccessorField == null) return out;
        // Tolerance as elsewhere: reported 300 gives 3.0, and reported 20 gives the floor of 0.5.
        float tol = Math.max(0.5F, reported * 0.01F);
        int healthId = HealthDataAccess.vanillaAccessor().m_135015_();
        Set<Object> seen = new HashSet<>();
        ArrayDeque<Object> queue = new ArrayDeque<>();
        // The walk starts at the entity data object and goes level by level. Each pass of the
        // outer loop drains exactly the objects queued by the previous pass.
        queue.add(target.m_20088_());
        seen.add(target.m_20088_());
        int totalItems = 0;
        List<String> floatDebug = new ArrayList<>();
        String edClass = target.m_20088_().getClass().getSimpleName();
        // Three passes: the entity data itself, the objects reached from its fields (map contents
        // are queued directly, not the map), and one level beyond that.
        for (int depth = 0; depth < 3 && !queue.isEmpty(); depth++) {
            int size = queue.size();
            for (int s = 0; s < size; s++) {
                Object o = queue.poll();
                if (o == null) continue;
                // An object counts as a data item when the reflective accessor field can be read
                // from it. For other types the reflective get throws and tryReadAccessor returns
                // null.
                EntityDataAccessor<?> acc = tryReadAccessor(o);
                if (acc != null) {
                    totalItems++;
                    // Data items with other serializers, or with the vanilla health id, are
                    // counted but neither matched nor expanded further.
                    if (acc.m_135016_() != EntityDataSerializers.f_135029_ || acc.m_135015_() == healthId) continue;
                } else if (isContainer(o)) {
                    // Containers are unpacked into their elements rather than having their own
                    // fields walked.
                    enqueueContained(queue, seen, o);
                    continue;
                } else {
                    // A plain object has each of its instance fields queued, with container values
                    // unpacked by enqueueContained. Depth is tracked per pass, not per object.
                    for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                        for (Field f : c.getDeclaredFields()) {
                            if (Modifier.isStatic(f.getModifiers())) continue;
                            try {
                                f.setAccessible(true);
                                enqueueContained(queue, seen, f.get(o));
                            } catch (Throwable ignored2) {
                                // unreadable field, skip
                            }
                        }
                    }
                    continue;
                }
                Object rv;
                try {
                    // The raw value is read through readRawValue. A failure skips only this item.
                    rv = readRawValue(o);
                } catch (Throwable ignored) {
                    continue;
                }
                String getVal = "ERR";
                // Also reads through the entity's own SynchedEntityData for the log, so the raw
                // and accessor-map values can be compared side by side.
                try { getVal = String.valueOf(target.m_20088_().m_135370_(acc)); } catch (Throwable ignored) { /* accessor unreadable by this entity's map */ }
                if (rv instanceof Float f) {
                    floatDebug.add(acc.m_135015_() + ":raw=" + f + ":get=" + getVal);
                    // Only float items within tolerance of reported are returned. For example,
                    // reported 150 with tolerance 1.5 accepts 148.5 to 151.5.
                    if (Math.abs(f - reported) <= tol) out.add(new Object[] {o, acc.m_135015_(), f});
                }
            }
        }
        SupremeSorcerer.LOGGER.debug(
                "[supremeVital] anySlot-ish entityDataClass={} totalDataItems={} reported={} floatInfo=[{}] matched={}",
                edClass, totalItems, reported, String.join(" | ", floatDebug), out.size());
        return out;
    }

    /**
     * Returns null both when the object has no such field (the reflective get throws) and when the
     * field holds null or something other than an accessor.
     */
    private static EntityDataAccessor<?> tryReadAccessor(Object o) {
        try {
            Object ac = dataItemAccessorField.get(o);
            return ac instanceof EntityDataAccessor<?> a ? a : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Arrays, java.util maps and iterables count as containers.
     */
    private static boolean isContainer(Object o) {
        return o instanceof Iterable
                || o instanceof Map
                || o.getClass().isArray();
    }

    /**
     * seen ensures each object is queued at most once across the whole walk. A container is
     * recorded in seen but never queued itself; only its elements are.
     */
    private static void enqueueContained(ArrayDeque<Object> queue, Set<Object> seen, Object v) {
        if (v == null || !seen.add(v)) return;
        if (v instanceof Map<?, ?> map) {
            for (Object kv : map.entrySet()) {
                if (kv instanceof Map.Entry<?, ?> e) {
                    // Both keys and values are queued, so for an id-keyed map the boxed keys are
                    // walked as well.
                    if (e.getKey() != null && seen.add(e.getKey())) queue.add(e.getKey());
                    if (e.getValue() != null && seen.add(e.getValue())) queue.add(e.getValue());
                }
            }
        } else if (v instanceof Iterable<?> it) {
            for (Object e : it) {
                if (e != null && !queue.contains(e) && seen.add(e)) queue.add(e);
            }
        } else if (v.getClass().isArray()) {
            // Array elements are read reflectively, so primitive arrays yield boxed values that
            // are queued like any other object.
            int len = Array.getLength(v);
            for (int i = 0; i < len; i++) {
                Object e = Array.get(v, i);
                if (e != null && seen.add(e)) queue.add(e);
            }
        } else {
            // Any non-container value is queued directly for the next pass.
            queue.add(v);
        }
    }

    /**
     * Pick float data items whose value matches {@code reported}, lower each through the
     * accessor-map API ({@code set(EntityDataAccessor)}) and keep the first write that makes
     * getHealth() actually drop. Writes without effect are put back.
     */
    private static boolean reduceRealHealthAnySlot(LivingEntity target, DamageSource source, float amount, float reported) {
        try {
            // Matches come from the object-graph walk, so the candidates are items whose value
            // already equals reported within tolerance.
            List<Object[]> items = findRealHealthItems(target, reported);
            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth anySlot target={} reported={} matchedItems={}",
                    target.m_7755_().getString(), reported, items.size());
            for (Object[] cand : items) {
                Object dataItem = cand[0];
                int slotId = (int) cand[1];
                float current = (float) cand[2];
                float next = Math.max(0.0F, current - amount);
                // The accessor is read back from the item so the write can go through
                // SynchedEntityData's own set path instead of raw field access.
                EntityDataAccessor<?> acc = tryReadAccessor(dataItem);
                if (acc == null) continue;
                float hpBefore = target.m_21223_();
                // Matched items carry the float serializer, so the accessor is used as a Float
                // accessor for the write.
                target.m_20088_().m_135381_((EntityDataAccessor<Float>) acc, next);
                Object rv;
                try { rv = target.m_20088_().m_135370_(acc); } catch (Throwable t) { rv = null; }
                float slotAfter = rv instanceof Number nb ? nb.floatValue() : -1.0F;
                float hpAfter = target.m_21223_();
                SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth anySlot-hit target={} slotId={} {}->{} slotAfter={} hp {}->{}",
                        target.m_7755_().getString(), slotId, current, next, slotAfter, hpBefore, hpAfter);
                boolean slotOk = Math.abs(slotAfter - next) <= Math.max(0.5F, next * 0.01F);
                // Acceptance needs m_21223_ to fall by more than max(0.5, half of amount). For
                // example, amount 10 needs a drop of more than 5, and amount 0.6 needs more than
                // 0.5. The slot value read back above goes only to the log.
                boolean hpOk = hpAfter < hpBefore - Math.max(0.5F, amount * 0.5F);
                if (hpOk) {
                    if (next <= 0.0F) requestKill(target, source);
                    return true;
                }
                // No effect on health: the item is set back to current through the same path
                // before the next candidate is tried.
                target.m_20088_().m_135381_((EntityDataAccessor<Float>) acc, current);
            }
            return false;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth anySlot exception {}", t.toString());
            return false;
        }
    }

    /**
     * Scan the entity class hierarchy's static fields for non-vanilla float
     * {@link EntityDataAccessor}s whose current value matches the reported HP, lower the match
     * through {@link SynchedEntityData} and confirm via getHealth(). Writes without effect are
     * put back.
     */
    private static boolean reduceRealHealthViaAccessor(LivingEntity target, DamageSource source, float amount) {
        // Reads m_21223_ itself rather than taking applyRealHealth's reported value. When m_21223_
        // is zero this strategy is skipped, even if a slot value was used for matching earlier.
        float reported = target.m_21223_();
        if (reported <= 0.0F || amount <= 0.0F) return false;
        int healthId = HealthDataAccess.vanillaAccessor().m_135015_();
        SynchedEntityData data = target.m_20088_();
        float tol = Math.max(0.5F, reported * 0.01F);
        try {
            List<Object[]> candidates = new ArrayList<>();
            int scanned = 0;
            List<Integer> floatAccessorIds = new ArrayList<>();
            List<String> allAccessorDebug = new ArrayList<>();
            // Static accessor fields are scanned on every class from the concrete type up to, but
            // not including, Object. Private ones are included via setAccessible.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    if (!EntityDataAccessor.class.isAssignableFrom(f.getType())) continue;
                    f.setAccessible(true);
                    Object accO;
                    try { accO = f.get(null); } catch (Throwable ignored) { continue; }
                    if (!(accO instanceof EntityDataAccessor<?> acc)) continue;
                    scanned++;
                    // Log ALL accessors regardless of serializer
                    Object probe;
                    // Every static accessor is probed through this entity's data for the log,
                    // whatever its serializer. A failed read logs as ERR.
                    try { probe = data.m_135370_(acc); } catch (Throwable ignored) { probe = "ERR"; }
                    allAccessorDebug.add(acc.m_135015_() + ":" + acc.m_135016_().getClass().getSimpleName() + "=" + probe);
                    if (acc.m_135016_() != EntityDataSerializers.f_135029_) continue;
                    if (acc.m_135015_() == healthId) continue;
                    Object cur;
                    try { cur = data.m_135370_(acc); } catch (Throwable ignored) { continue; }
                    floatAccessorIds.add(acc.m_135015_());
                    if (cur instanceof Float fv) {
                        // Matched against reported with the tol computed above. For example,
                        // reported 80 gives tol 0.8, so values from 79.2 to 80.8 become
                        // candidates.
                        if (Math.abs(fv - reported) <= tol) {
                            candidates.add(new Object[] {acc, acc.m_135015_(), fv});
                        } else if (fv > 0.0F) {
                            // Float accessor with non-matching value - log for diagnosis
                            SupremeSorcerer.LOGGER.debug("[supremeVital] accessor-scan id={} value={} (mismatch vs reported={})",
                                    acc.m_135015_(), fv, reported);
                        }
                    }
                }
            }
            SupremeSorcerer.LOGGER.debug("[supremeVital] accessor-scan target={} scanned={} all=[{}] floatIds={} candidates={} reported={}",
                    target.m_7755_().getString(), scanned, String.join(", ", allAccessorDebug),
                    floatAccessorIds, candidates.size(), reported);
            for (Object[] cand : candidates) {
                EntityDataAccessor<Float> acc = (EntityDataAccessor<Float>) cand[0];
                float current = (float) cand[2];
                float next = Math.max(0.0F, current - amount);
                float before = target.m_21223_();
                try {
                    // A write that throws skips only this candidate; nothing needs restoring
                    // because nothing changed.
                    data.m_135381_(acc, next);
                } catch (Throwable t) {
                    SupremeSorcerer.LOGGER.debug("[supremeVital] accessor-write-exception id={} {}", acc.m_135015_(), t.toString());
                    continue;
                }
                float slotAfter;
                try {
                    Object sa = data.m_135370_(acc);
                    slotAfter = sa instanceof Number n ? n.floatValue() : -1.0F;
                } catch (Throwable t) { slotAfter = -1.0F; }
                float hpAfter = target.m_21223_();
                SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth accessor target={} id={} {}->{} slotAfter={} hpBefore={} hpAfter={}",
                        target.m_7755_().getString(), acc.m_135015_(), current, next, slotAfter, before, hpAfter);
                // Same acceptance rule as the item-based strategy: the fall in m_21223_ must
                // exceed max(0.5, amount / 2).
                if (hpAfter < before - Math.max(0.5F, amount * 0.5F)) {
                    if (next <= 0.0F) requestKill(target, source);
                    return true;
                }
                // Without a health effect the accessor is set back to its earlier value, so the
                // next candidate starts from the original state.
                data.m_135381_(acc, current);
            }
            return false;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth accessor exception {}", t.toString());
            return false;
        }
    }

    /**
     * Confirms the item now holds a Float within 0.001 of expected. Any read failure counts as not
     * changed.
     */
    private static boolean slotActuallyChanged(Object dataItem, float before, float expected) {
        try {
            Object after = readRawValue(dataItem);
            return after instanceof Float f && Math.abs(f - expected) < 1.0E-3F;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Find zero-arg float getters on the target's class hierarchy whose value matches the
     * reported HP (health-named getters first, getHealth last), resolve a setter (by the
     * get->set name transform, otherwise by probing health-named one-arg methods), write
     * {@code value - amount} and accept the write when the getter or the percent field
     * reported by {@link #readAecPercent} drops. Failed writes are put back.
     */
    private static boolean reduceHealthViaClassSetter(LivingEntity target, DamageSource source, float amount, float reported, float tol) {
        // Exceptions anywhere in the search are caught below and turn into a false result.
        try {
            // Gather every method visible on the target's class: declared on each
            // class in the hierarchy (including private), plus all public inherited.
            List<Method> all = new ArrayList<>();
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                // Declared methods of each class are merged into one list. Because Method equality
                // compares class, name and signature, the public methods added next are skipped
                // when already present.
                try { for (Method m : c.getDeclaredMethods()) if (!all.contains(m)) all.add(m); } catch (Throwable ignored) { /* skip */ }
            }
            for (Method m : target.getClass().getMethods()) {
                if (!all.contains(m)) all.add(m);
            }
            // Health-named getters are tried first, getHealth only as a fallback.
            List<Method> candGetters = new ArrayList<>();
            List<Method> fallbackGetter = new ArrayList<>();
            Map<Method, Float> getterValues = new HashMap<>();
            // Every zero-argument instance float getter is invoked on the target here, whatever it
            // does, to learn its current value.
            for (Method g : all) {
                if (Modifier.isStatic(g.getModifiers())) continue;
                Class<?> rt = g.getReturnType();
                if (rt != float.class && rt != Float.class) continue;
                if (g.getParameterCount() != 0) continue;
                float cur;
                try {
                    g.setAccessible(true);
                    cur = ((Number) g.invoke(target)).floatValue();
                } catch (Throwable t) { continue; }
                // Keeps getters whose value is positive and within tol of reported. getterValues
                // records that value so later steps do not need to call the getter again.
                if (!(cur > 0.0F) || Math.abs(cur - reported) > tol) continue;
                getterValues.put(g, cur);
                String gn = g.getName();
                // getHealth goes to the fallback list so it is tried after every other
                // health-named getter. Matching float getters whose names do not mention health
                // are dropped.
                if ("getHealth".equals(gn)) { fallbackGetter.add(g); continue; }
                else if (gn.contains("Health") || gn.toLowerCase().contains("health")) { candGetters.add(g); continue; }
            }
            // The order is health-named getters in discovery order, then getHealth.
            List<Method> ordered = new ArrayList<>(candGetters);
            ordered.addAll(fallbackGetter);
            SupremeSorcerer.LOGGER.debug("[supremeVital] classSet-candidates target={} reported={} candGetters={} fallback={}",
                    target.m_7755_().getString(), reported, candGetters.size(), fallbackGetter.size());
            for (Method g : ordered) {
                float cur = getterValues.get(g);
                // Try named setter first
                String setterName = g.getName();
                // Name transform: getBossHealth becomes setBossHealth. A name that contains get
                // somewhere else has every occurrence replaced with set, and a name without get
                // stays as it is.
                if (setterName.startsWith("get")) setterName = "set" + setterName.substring(3);
                else if (setterName.contains("get")) setterName = setterName.replace("get", "set");
                Method setter = null;
                // Searches declared methods from the concrete class upward for a non-static
                // one-argument method with that name taking float, double or Object. The nearest
                // class wins.
                for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    try {
                        for (Method sm : c.getDeclaredMethods()) {
                            if (sm.getName().equals(setterName) && sm.getParameterCount() == 1) {
                                Class<?> pt = sm.getParameterTypes()[0];
                                if (pt == float.class || pt == Float.class
                                        || pt == double.class || pt == Double.class
                                        || pt == Object.class) {
                                    if (Modifier.isStatic(sm.getModifiers())) continue;
                                    setter = sm;
                                    setter.setAccessible(true);
                                    break;
                                }
                            }
                        }
                    } catch (Throwable ignored) { /* skip */ }
                    if (setter != null) break;
                }
                // No named setter: log the apollyon-related methods for diagnosis.
                if (setter == null) {
                    // This method list is only logged and plays no part in choosing a setter.
                    StringBuilder sb = new StringBuilder();
                    for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                        try {
                            for (Method sm : c.getDeclaredMethods()) {
                                if (sm.getName().contains("Apollyon") || sm.getName().contains("apollyon") || sm.getName().toLowerCase().contains("apollyon")) {
                                    if (sb.length() > 0) sb.append(", ");
                                    sb.append(c.getSimpleName()).append(".").append(sm.getName()).append("(");
                                    for (int i = 0; i < sm.getParameterCount(); i++) {
                                        if (i > 0) sb.append(",");
                                        sb.append(sm.getParameterTypes()[i].getSimpleName());
                                    }
                                    sb.append(")");
                                }
                            }
                        } catch (Throwable ignored) { /* skip */ }
                    }
                    SupremeSorcerer.LOGGER.debug("[supremeVital] classSet-classMethods target={} setterName={} methods={}",
                            target.m_7755_().getString(), setterName, sb.toString());
                }
                if (setter == null) {
                    // Probe health-related one-arg methods: keep the first one that moves the getter,
                    // put the value back otherwise.
                    float next = Math.max(0.0F, cur - amount);
                    for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                        try {
                            outer:
                            for (Method sm : c.getDeclaredMethods()) {
                                // Once a probe succeeds, the labelled break ends this method loop
                                // and the check below stops the class loop.
                                if (setter != null) break;
                                if (Modifier.isStatic(sm.getModifiers())) continue;
                                if (sm.getParameterCount() != 1) continue;
                                Class<?> pt = sm.getParameterTypes()[0];
                                if (pt != float.class && pt != Float.class
                                        && pt != double.class && pt != Double.class
                                        && pt != Object.class) continue;
                                Class<?> rt = sm.getReturnType();
                                if (rt != void.class && rt != float.class && rt != Float.class) continue;
                                String mn = sm.getName().toLowerCase();
                                // Skips methods without health in the name, the exact names
                                // sethealth and heal in any case, and any method with the getter's
                                // own name.
                                if (!mn.contains("health") || mn.equals("sethealth") || mn.equals("heal") || sm.getName().equals(g.getName())) continue;
                                sm.setAccessible(true);
                                float before = getterValues.get(g);
                                SupremeSorcerer.LOGGER.debug("[supremeVital] classSet-probeTry candidate={} before={} next={}",
                                        sm.getName(), before, next);
                                try {
                                    // Each probe calls the method with next and rereads the
                                    // getter. A change above 0.01 adopts the method as the setter
                                    // and leaves next in place; otherwise before is written back.
                                    sm.invoke(target, next);
                                    float after = ((Number) g.invoke(target)).floatValue();
                                    if (Math.abs(after - before) > 0.01F) { setter = sm; break outer; }
                                    sm.invoke(target, before);
                                } catch (Throwable ignored2) { /* probed, rolled back */ }
                            }
                        } catch (Throwable ignored) { /* skip */ }
                        if (setter != null) break;
                    }
                    SupremeSorcerer.LOGGER.debug("[supremeVital] classSet-probeResult target={} setterFound={}", target.m_7755_().getString(), setter != null ? setter.getName() : "null");
                }
                // No setter from either route, so move on to the next getter.
                if (setter == null) continue;
                float next = Math.max(0.0F, cur - amount);
                float before = target.m_21223_();
                // A percent reading from a context-like holder is taken before the write. A value
                // of -1 means none was found, which disables the percent test below.
                float percentBefore = readAecPercent(target, null);
                try {
                    setter.invoke(target, next);
                } catch (Throwable t) {
                    SupremeSorcerer.LOGGER.debug("[supremeVital] class-setter invoke err setter={} err={}", setter.getName(), t);
                    continue;
                }
                // Starts at cur so that a failed reread counts as no change.
                float afterGetter = cur;
                try {
                    // Rereads through the first zero-argument float method in the collected list
                    // with the getter's name.
                    for (Method m : all) {
                        if (m.getName().equals(g.getName()) && m.getParameterCount() == 0
                            && (m.getReturnType() == float.class || m.getReturnType() == Float.class)) {
                            afterGetter = ((Number) m.invoke(target)).floatValue();
                            break;
                        }
                    }
                } catch (Throwable ignored) { /* keep afterGetter=cur */ }
                float afterHp = target.m_21223_();
                float percentAfter = readAecPercent(target, null);
                SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth classSet target={} getter={} setter={} {}->{} getterAfter={} hp {}->{} percent {}->{}",
                        target.m_7755_().getString(), g.getName(), setter.getName(), cur, next, afterGetter,
                        before, afterHp, percentBefore, percentAfter);
                // Accept when the getter dropped and landed within tolerance of `next`,
                // or when the percent field dropped.
                boolean getterOk = afterGetter < cur - Math.max(0.5F, amount * 0.5F) && Math.abs(afterGetter - next) <= Math.max(1.0F, next * 0.01F);
                // Percent test: both readings must exist and the drop must exceed max(0.05, 5% of
                // before). For example, 0.8 to 0.7 passes, while 0.8 to 0.78 does not.
                boolean percentOk = percentBefore > 0.0F && percentAfter >= 0.0F && percentAfter < percentBefore - Math.max(0.05F, percentBefore * 0.05F);
                // Worked getter case: cur 100, amount 10, next 90. afterGetter must be below 95
                // and within max(1, 0.9) = 1 of 90, so a reading from 89 to 91 passes.
                if (getterOk || percentOk) return true;
                // Reading didn't move - put the value back so the next candidate sees
                // a fresh baseline.
                if (next <= 0.0F) { requestKill(target, source); return true; }
                // Reached only with a positive next. The value is set back to cur so the next
                // getter starts from the original state.
                try { setter.invoke(target, cur); } catch (Throwable ignored) { /* best-effort restore */ }
            }
            return false;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth classSet exception {}", t.toString());
            return false;
        }
    }

    /**
     * Tries {@link #reduceHealthViaClassSetter} first, then walks the non-vanilla interfaces
     * implemented by the target's class hierarchy looking for float getters that match the
     * reported HP and float setters to lower them. A write is accepted only if the getter
     * or the percent field actually drops.
     */
    private static boolean reduceRealHealthViaInterface(LivingEntity target, DamageSource source, float amount, float reported) {
        // One tolerance is shared by the class-setter step and the interface getters below. For
        // example, reported 40 gives 0.5 and reported 500 gives 5.
        float tol = Math.max(0.5F, reported * 0.01F);
        try {
            // 0. Prefer the entity's own class setter before the interface-based path.
            if (reduceHealthViaClassSetter(target, source, amount, reported, tol)) return true;
            // 1. Collect the interfaces directly implemented by each class in the hierarchy.
            List<Class<?>> ifaces = new ArrayList<>();
            // Only interfaces named directly on each class are gathered. Their superinterfaces are
            // not added separately, although ifc.getMethods below also returns methods inherited
            // from them.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Class<?> ifc : c.getInterfaces()) {
                    if (ifc != null && !ifaces.contains(ifc)) ifaces.add(ifc);
                }
            }
            for (Class<?> ifc : ifaces) {
                // Skip vanilla-engine and JDK interfaces (package prefix check is cheap)
                String pkg = ifc.getPackage() == null ? "" : ifc.getPackage().getName();
                // Package-prefix filter: interfaces from the engine, from mojang and from the JDK
                // are skipped. An interface in the unnamed package has an empty prefix and is
                // kept.
                if (pkg.startsWith("net.minecraft") || pkg.startsWith("com.mojang") || pkg.startsWith("java") || pkg.startsWith("javax")) continue;
                // Collect float getters and setters in one pass.
                List<Method> floatReturners = new ArrayList<>();
                List<Method> floatSetters = new ArrayList<>();
                for (Method m : ifc.getMethods()) {
                    // Default and static methods are left out, so only the abstract methods the
                    // class must implement are considered.
                    if (m.isDefault() || Modifier.isStatic(m.getModifiers())) continue;
                    Class<?> rt = m.getReturnType();
                    if ((rt == float.class || rt == Float.class) && m.getParameterCount() == 0) {
                        floatReturners.add(m);
                    } else if (m.getParameterCount() == 1 && (m.getParameterTypes()[0] == float.class || m.getParameterTypes()[0] == Float.class) && (rt == void.class || rt == float.class || rt == Float.class)) {
                        floatSetters.add(m);
                    }
                }
                // 2. Dump the interface's abstract methods when it has float setters.
                if (!floatSetters.isEmpty()) {
                    List<String> sigs = new ArrayList<>();
                    for (Method m : ifc.getMethods()) {
                        if (m.isDefault() || Modifier.isStatic(m.getModifiers())) continue;
                        sigs.add(m.getReturnType().getSimpleName() + " " + m.getName() + "(" + Arrays.toString(m.getParameterTypes()) + ")");
                    }
                    // Only interfaces that have float setters get this signature dump.
                    SupremeSorcerer.LOGGER.debug("[supremeVital] iface-dump iface={} pkg={} methods={}", ifc.getSimpleName(), pkg, sigs);
                }
                // 3. For each float getter matching the reported HP, try the candidate setters.
                for (Method g : floatReturners) {
                    float cur;
                    try {
                        // Invoked through the interface method, so dispatch reaches the target's
                        // own implementation.
                        cur = ((Number) g.invoke(target)).floatValue();
                    } catch (Throwable t) {
                        SupremeSorcerer.LOGGER.debug("[supremeVital] iface-getter iface={} getter={} err={}", ifc.getSimpleName(), g.getName(), t);
                        continue;
                    }
                    // The getter must be positive and within tol of reported; every other reading
                    // is logged as a mismatch and skipped.
                    if (!(cur > 0.0F) || Math.abs(cur - reported) > tol) {
                        SupremeSorcerer.LOGGER.debug("[supremeVital] iface-getter iface={} getter={} cur={} report={} mismatch", ifc.getSimpleName(), g.getName(), cur, reported);
                        continue;
                    }
                    float next = Math.max(0.0F, cur - amount);
                    float before = target.m_21223_();
                    // Candidates: the same-named public setter on the concrete class,
                    // the interface's float setters, and the interface's named setter.
                    String setterName = g.getName();
                    if (setterName.startsWith("get")) setterName = "set" + setterName.substring(3);
                    else if (setterName.contains("get")) setterName = setterName.replace("get", "set");
                    List<Method> setterCandidates = new ArrayList<>();
                    // Only the first public float setter on the concrete class with the derived
                    // name is taken; the break stops after one match.
                    for (Method m : target.getClass().getMethods()) {
                        if (Modifier.isStatic(m.getModifiers())) continue;
                        if (m.getName().equals(setterName) && m.getParameterCount() == 1
                                && (m.getParameterTypes()[0] == float.class || m.getParameterTypes()[0] == Float.class)) {
                            setterCandidates.add(m);
                            break;
                        }
                    }
                    // Every health-named float setter on the interface is also tried. Each
                    // one is invoked with next and rolled back if nothing moves.
                    for (Method s : floatSetters) if (!setterCandidates.contains(s) && s.getName().toLowerCase().contains("health")) setterCandidates.add(s);
                    // Also add any setter with matching signature on the interface itself
                    try {
                        // The named setter is also looked up on the interface itself, first with a
                        // float parameter and then with Float. The contains checks keep the
                        // candidate list free of duplicates.
                        Method ifcSetter = ifc.getMethod(setterName, float.class);
                        if (!setterCandidates.contains(ifcSetter)) setterCandidates.add(ifcSetter);
                    } catch (NoSuchMethodException ignored) {
                        try {
                            Method ifcSetter = ifc.getMethod(setterName, Float.class);
                            if (!setterCandidates.contains(ifcSetter)) setterCandidates.add(ifcSetter);
                        } catch (NoSuchMethodException ignored2) { /* no interface setter either */ }
                    }
                    StringBuilder candNames = new StringBuilder();
                    for (Method s : setterCandidates) { if (candNames.length() > 0) candNames.append(','); candNames.append(s.getName()); }
                    SupremeSorcerer.LOGGER.debug("[supremeVital] iface-setters target={} getter={} setterName={} candidates=[{}]", target.m_7755_().getString(), g.getName(), setterName, candNames);
                    boolean invoked = false;
                    // Percent is read once, before any candidate runs. Each candidate is compared
                    // with that baseline, which stays valid because failed candidates are rolled
                    // back.
                    float percentBefore = readAecPercent(target, ifc);
                    for (Method setter : setterCandidates) {
                        try {
                            // invoked records that at least one candidate ran without throwing,
                            // for the log below.
                            setter.invoke(target, next);
                            invoked = true;
                        } catch (Throwable t) {
                            SupremeSorcerer.LOGGER.debug("[supremeVital] interface-invoke exception setter={} err={}", setter.getName(), t);
                            continue;
                        }
                        // Re-read getter and percent to see whether the write had an effect.
                        float afterGetter;
                        try {
                            afterGetter = ((Number) g.invoke(target)).floatValue();
                        } catch (Throwable t) {
                            // A reading of -1 fails the getterOk test, which needs a non-negative
                            // value.
                            afterGetter = -1.0F;
                        }
                        float afterHp = target.m_21223_();
                        float percentAfter = readAecPercent(target, ifc);
                        SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth iface target={} getter={} setter={} {}->{} getterAfter={} hp {}->{} percent {}->{}",
                                target.m_7755_().getString(), g.getName(), setter.getName(), cur, next, afterGetter,
                                before, afterHp, percentBefore, percentAfter);
                        // Strong signal: the getter reports the new lower value.
                        boolean getterOk = afterGetter >= 0.0F && afterGetter < cur - Math.max(0.5F, amount * 0.5F) && Math.abs(afterGetter - next) <= Math.max(1.0F, next * 0.01F);
                        // Weak signal: the percent field dropped.
                        boolean percentOk = percentBefore > 0.0F && percentAfter >= 0.0F && percentAfter < percentBefore - Math.max(0.05F, percentBefore * 0.05F);
                        // Either signal is enough. A setter that only moves the percent field
                        // still counts as a hit.
                        if (getterOk || percentOk) return true;
                        // Setter fired but state unchanged - roll back to `cur` and try the next candidate.
                        if (next <= 0.0F) { requestKill(target, source); return true; }
                        // Best-effort rollback to cur; a failure here is ignored and the next
                        // candidate is tried anyway.
                        try { setter.invoke(target, cur); } catch (Throwable ignored3) { /* best-effort */ }
                    }
                    // Logged when every candidate threw or there were none, so the cause can be
                    // told apart from writes that had no effect.
                    if (!invoked) SupremeSorcerer.LOGGER.debug("[supremeVital] iface-getter iface={} getter={} cur={} noSetterInvoked", ifc.getSimpleName(), g.getName(), cur);
                }
            }
            return false;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth iface exception {}", t.toString());
            return false;
        }
    }

    /**
     * Read a float {@code percent} field from an object returned by a zero-arg method whose
     * name hints at an EC/context holder (apollyonec, livingec, ecdata, context, expanded).
     * Methods come from {@code ifc} when given, otherwise from the target's class hierarchy.
     * Returns -1 when nothing is found.
     */
    private static float readAecPercent(Object target, Class<?> ifc) {
        // Methods come from the interface's public methods when ifc is given, otherwise from the
        // declared methods of the target's own class hierarchy.
        try {
            List<Method> pool = new ArrayList<>();
            if (ifc != null) { for (Method m : ifc.getMethods()) pool.add(m); }
            else for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) { try { for (Method m : c.getDeclaredMethods()) if (!pool.contains(m)) pool.add(m); } catch (Throwable ignored) { /* skip */ } }
            for (Method m : pool) {
                if (m.getParameterCount() != 0) continue;
                if (m.getReturnType() == void.class || m.getReturnType().isPrimitive()) continue;
                String mn = m.getName().toLowerCase();
                // Only the name fragments apollyonec, livingec, ecdata, context and expanded
                // qualify. Each such method is invoked on the target, which runs its code.
                if (!mn.contains("apollyonec") && !mn.contains("livingec") && !mn.contains("ecdata") && !mn.contains("context") && !mn.contains("expanded")) continue;
                Object ctx = m.invoke(target);
                if (ctx == null) continue;
                // Public fields, including inherited public ones, are checked first, then declared
                // fields up the holder's hierarchy. The first float field named percent wins.
                for (Field f : ctx.getClass().getFields()) {
                    if (!"percent".equals(f.getName())) continue;
                    if (f.getType() != float.class && f.getType() != Float.class) continue;
                    return ((Number) f.get(ctx)).floatValue();
                }
                for (Class<?> c = ctx.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (!"percent".equals(f.getName())) continue;
                        if (f.getType() != float.class && f.getType() != Float.class) continue;
                        f.setAccessible(true);
                        return ((Number) f.get(ctx)).floatValue();
                    }
                }
            }
            // -1 covers both cases, no matching holder and no percent field. Callers treat
            // negative values as no reading.
            return -1.0F;
        } catch (Throwable ignored) {
            return -1.0F;
        }
    }

    /**
     * Reflection-walk an object and reduce the first primitive float or double field whose
     * value equals {@code value} within tolerance (or a ratio field in (0, 1] scaled by a
     * divisor), keeping the write only when getHealth() drops.
     *
     * <p>Only follows fields whose declared type is outside the JDK, Minecraft and mojang
     * packages. {@code visited} prevents infinite recursion through cycles.
     */
    private static boolean reduceHealthField(Object obj, float value, float amount, int depth, Set<Object> visited, LivingEntity target) {
        // depth counts down. applyRealHealth starts at 2, so the entity, the objects in its fields
        // and one level below those are searched.
        if (depth < 0 || obj == null) return false;
        // Boss bars, boxed and textual values, enums, collections, maps and arrays are not walked
        // as objects here.
        if (obj instanceof BossEvent) return false;
        if (obj instanceof CharSequence || obj instanceof Number || obj instanceof Boolean || obj instanceof Enum<?>) return false;
        if (obj instanceof Collection<?> || obj instanceof Map<?, ?>) return false;
        if (obj.getClass().isPrimitive() || obj.getClass().isArray()) return false;
        // visited is a HashSet, so it uses equals and hashCode; two distinct objects that compare
        // equal are treated as one.
        if (!visited.add(obj)) return false;
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Class<?> type = f.getType();
                    // Health is sampled for each field before any write, so each candidate is
                    // judged against the health just before it was changed.
                    float before = target.m_21223_();
                    if (type == float.class) {
                        float v = f.getFloat(obj);
                        // Direct match: the field is within max(0.5, 1% of value) of value,
                        // strictly. For example, value 250 accepts readings above 247.5 and below
                        // 252.5.
                        if (Math.abs(v - value) < Math.max(0.5F, value * 0.01F)) {
                            float next = Math.max(0.0F, v - amount);
                            f.setFloat(obj, next);
                            // healthDropped needs a fall of more than max(0.5, amount / 2), or the
                            // write is undone on the next line.
                            if (healthDropped(target, before, amount)) {
                                SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth field target={} owner={} field={} {}->{}",
                                        target.m_7755_().getString(), obj.getClass().getSimpleName(), f.getName(), v, next);
                                return true;
                            }
                            f.setFloat(obj, v);
                        }
                        // Any float in (0, 1] is also tried as a ratio, whether or not it matched
                        // directly. The divisor turns HP damage into a ratio step.
                        if (v > 0.0F && v <= 1.0F) {
                            float divisor = findRatioDivisor(target, v, value);
                            // Diagnostic: lower the ratio by one HP unit, log how getHealth reacts, restore.
                            try {
                                // The probe lowers the ratio by one HP's worth. With divisor 400
                                // that is 1/400 = 0.0025, so 0.5 becomes 0.4975 and is restored
                                // right after logging.
                                float probe = Math.max(0f, v - (1f / divisor));
                                float ghBefore = target.m_21223_();
                                f.setFloat(obj, probe);
                                float ghAfter = target.m_21223_();
                                SupremeSorcerer.LOGGER.debug("[supremeVital] percent-probe owner={} field={} div={} {}->{} getHealth {}->{}",
                                    obj.getClass().getSimpleName(), f.getName(), divisor, v, probe, ghBefore, ghAfter);
                                f.setFloat(obj, v); // restore
                            } catch (Throwable t) { /* probe best-effort */ }
                            if (divisor > 0.0F) {
                                // Worked ratio step: v 0.5, divisor 400, amount 20 gives next 0.5
                                // - 20/400 = 0.45.
                                float next = Math.max(0.0F, v - amount / divisor);
                                f.setFloat(obj, next);
                                if (healthDropped(target, before, amount)) {
                                    SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth ratio target={} owner={} field={} {}->{} divisor={}",
                                            target.m_7755_().getString(), obj.getClass().getSimpleName(), f.getName(), v, next, divisor);
                                    return true;
                                }
                                f.setFloat(obj, v);
                            }
                        }
                        // Float fields never fall through to the nested-object walk.
                        continue;
                    }
                    if (type == double.class) {
                        double v = f.getDouble(obj);
                        // Same tolerance as the float case, computed in float and widened for the
                        // double comparison.
                        if (Math.abs(v - value) < Math.max(0.5F, value * 0.01F)) {
                            double next = Math.max(0.0D, v - amount);
                            f.setDouble(obj, next);
                            if (healthDropped(target, before, amount)) {
                                SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth field target={} owner={} field={} {}->{}",
                                        target.m_7755_().getString(), obj.getClass().getSimpleName(), f.getName(), v, next);
                                return true;
                            }
                            f.setDouble(obj, v);
                        }
                        if (v > 0.0D && v <= 1.0D) {
                            // The double is narrowed to float only to pick the divisor; the step
                            // itself is computed in double.
                            float divisor = findRatioDivisor(target, (float) v, value);
                            if (divisor > 0.0F) {
                                double next = Math.max(0.0D, v - amount / divisor);
                                f.setDouble(obj, next);
                                if (healthDropped(target, before, amount)) {
                                    SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth ratio target={} owner={} field={} {}->{} divisor={}",
                                            target.m_7755_().getString(), obj.getClass().getSimpleName(), f.getName(), v, next, divisor);
                                    return true;
                                }
                                f.setDouble(obj, v);
                            }
                        }
                        continue;
                    }
                    // Remaining primitives and enums cannot hold a nested pool.
                    if (type.isPrimitive() || type.isEnum()) continue;
                    // Skip walking JDK/minecraft/mojang internals.
                    if (type.getName().startsWith("java.")) continue;
                    if (type.getName().startsWith("javax.")) continue;
                    if (type.getName().startsWith("net.minecraft")) continue;
                    if (type.getName().startsWith("com.mojang")) continue;
                    Object nested = f.get(obj);
                    if (nested == null) continue;
                    // Arrays go to reduceHealthArray, which scans element values and walks object
                    // elements.
                    if (nested.getClass().isArray()) {
                        if (reduceHealthArray(nested, value, amount, depth - 1, visited, target)) return true;
                        continue;
                    }
                    // Recursion passes depth - 1 and shares visited, so cycles end.
                    if (reduceHealthField(nested, value, amount, depth - 1, visited, target)) return true;
                } catch (Exception ignored) {
                    // field not reflectable, keep walking
                }
            }
        }
        return false;
    }

    /**
     * Applies the same match, write, check and restore cycle to each matching float or double
     * element, and recurses into object elements.
     */
    private static boolean reduceHealthArray(Object arr, float value, float amount, int depth, Set<Object> visited, LivingEntity target) {
        if (depth < 0 || arr == null || !arr.getClass().isArray()) return false;
        if (arr instanceof BossEvent) return false;
        if (!visited.add(arr)) return false;
        Class<?> component = arr.getClass().getComponentType();
        try {
            if (component == float.class) {
                int len = Array.getLength(arr);
                for (int i = 0; i < len; i++) {
                    float v = Array.getFloat(arr, i);
                    // An element matches when it is within max(0.5, 1% of value) of value. For
                    // example, value 60 accepts 59.5 to 60.5.
                    if (!(Math.abs(v - value) >= Math.max(0.5F, value * 0.01F))) {
                        float next = Math.max(0.0F, v - amount);
                        float before = target.m_21223_();
                        Array.setFloat(arr, i, next);
                        if (healthDropped(target, before, amount)) {
                            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth array target={} idx={} {}->{}",
                                    target.m_7755_().getString(), i, v, next);
                            return true;
                        }
                        Array.setFloat(arr, i, v);
                    }
                }
                return false;
            }
            if (component == double.class) {
                int len = Array.getLength(arr);
                for (int i = 0; i < len; i++) {
                    double v = Array.getDouble(arr, i);
                    if (!(Math.abs(v - value) >= Math.max(0.5F, value * 0.01F))) {
                        double next = Math.max(0.0D, v - amount);
                        float before = target.m_21223_();
                        Array.setDouble(arr, i, next);
                        if (healthDropped(target, before, amount)) {
                            SupremeSorcerer.LOGGER.debug("[supremeVital] realHealth array target={} idx={} {}->{}",
                                    target.m_7755_().getString(), i, v, next);
                            return true;
                        }
                        Array.setDouble(arr, i, v);
                    }
                }
                return false;
            }
            // Arrays of other primitive types, such as int or long, are not searched.
            if (component.isPrimitive()) return false;
            int len = Array.getLength(arr);
            for (int i = 0; i < len; i++) {
                Object e = Array.get(arr, i);
                if (e == null) continue;
                if (e.getClass().isArray()) {
                    if (reduceHealthArray(e, value, amount, depth - 1, visited, target)) return true;
                } else {
                    if (reduceHealthField(e, value, amount, depth - 1, visited, target)) return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Per-class cache of {setter, getter} pairs, computed once per entity class and reused,
     * including an empty result for classes that have none.
     */
    private static final ConcurrentHashMap<Class<?>, Method[][]> COOLDOWN_PAIRS = new ConcurrentHashMap<>();

    /**
     * Reset int cooldown/limit/invulnerability counters exposed through setter/getter pairs on
     * mobs that have a custom float slot. Returns the number of counters cleared.
     */
    public static int clearGenericHitCooldowns(LivingEntity target) {
        // Returns 0 when the target is null or the level's f_46443_ flag is set.
        if (target == null || target.m_9236_().f_46443_) return 0;
        if (!SSCommonConfig.DIRECT_CLEAR_COOLDOWNS.get()) return 0;
        if (target instanceof SupremeSorcererEntity) return 0;
        // Only mobs that have some non-vanilla float data slot are touched, so mobs without one
        // keep their counters.
        if (!hasCustomHealthSlotField(target)) return 0;
        Method[][] pairs = COOLDOWN_PAIRS.computeIfAbsent(target.getClass(), SSDirectHealthDamage::scanCooldownPairs);
        if (pairs.length == 0) return 0;
        int cleared = 0;
        for (Method[] pair : pairs) {
            Method setter = pair[0];
            Method getter = pair[1];
            try {
                Object cur = getter.invoke(target);
                // Non-numeric results become -1 and, like zero, are skipped. Only positive
                // counters are reset.
                int curVal = cur instanceof Number n ? n.intValue() : -1;
                if (curVal <= 0) continue;
                setter.invoke(target, 0);
                Object after = getter.invoke(target);
                // A counter counts as cleared only when the getter reads 0 afterwards. A setter
                // that ignores or clamps the value is logged as rejected and not counted.
                if (after instanceof Number n2 && n2.intValue() == 0) {
                    cleared++;
                } else {
                    SupremeSorcerer.LOGGER.debug("[supremeVital] cooldown-clear rejected target={} setter={} after={}",
                            target.m_7755_().getString(), setter.getName(), after);
                }
            } catch (Throwable t) {
                SupremeSorcerer.LOGGER.debug("[supremeVital] cooldown-clear err target={} setter={} err={}",
                        target.m_7755_().getString(), setter.getName(), t.toString());
            }
        }
        if (cleared > 0) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] cooldown-clear target={} cleared={}/{}",
                    target.m_7755_().getString(), cleared, pairs.length);
        }
        return cleared;
    }

    /** Pairs {setter, getter} of int setters named set*cooldown*, set*limit* or set*invul* (not *death*). */
    private static Method[][] scanCooldownPairs(Class<?> cls) {
        // Getters are collected first across the whole hierarchy so that setters from any level
        // can find their partner.
        List<Method[]> found = new ArrayList<>();
        try {
            Map<String, Method> intGetters = new HashMap<>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    for (Method m : c.getDeclaredMethods()) {
                        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0) continue;
                        Class<?> rt = m.getReturnType();
                        if (rt != int.class && rt != Integer.class) continue;
                        String name = m.getName();
                        if (!name.startsWith("get") && !name.startsWith("is")) continue;
                        m.setAccessible(true);
                        // putIfAbsent keeps the getter from the most derived class when the same
                        // name appears at several levels.
                        intGetters.putIfAbsent(getterKey(m), m);
                    }
                } catch (Throwable ignored) { /* skip */ }
            }
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    for (Method m : c.getDeclaredMethods()) {
                        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
                        Class<?> pt = m.getParameterTypes()[0];
                        if ((pt != int.class && pt != Integer.class) || m.getReturnType() != void.class) continue;
                        String name = m.getName();
                        if (!name.startsWith("set")) continue;
                        String lower = name.toLowerCase();
                        // Example: setAttackCooldown pairs with getAttackCooldown or
                        // isAttackCooldown. setDeathCooldown is excluded by the death test, and
                        // setSpeed has no keyword and is ignored.
                        boolean keyword = lower.contains("cooldown") || lower.contains("limit") || lower.contains("invul");
                        if (!keyword || lower.contains("death")) continue;
                        String stem = name.substring(3);
                        Method getter = intGetters.get("get" + stem);
                        if (getter == null) getter = intGetters.get("is" + stem);
                        if (getter == null) continue;
                        m.setAccessible(true);
                        found.add(new Method[] {m, getter});
                    }
                } catch (Throwable ignored) { /* skip */ }
            }
        } catch (Throwable ignored) { /* scan failed */ }
        return found.toArray(new Method[0][]);
    }

    /**
     * Keyed by plain name. All collected getters take no arguments, so the name alone identifies
     * them.
     */
    private static String getterKey(Method m) {
        return m.getName();
    }

    /**
     * Primitive fields are read with typed getters and come back boxed. Other fields count only
     * when their value is a Number, and read errors give null.
     */
    private static Number readNumberField(Field f, Object holder) {
        try {
            Class<?> ft = f.getType();
            if (ft == float.class) return f.getFloat(holder);
            if (ft == double.class) return f.getDouble(holder);
            if (ft == int.class) return f.getInt(holder);
            if (ft == long.class) return f.getLong(holder);
            Object v = f.get(holder);
            return v instanceof Number n ? n : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Integer types receive the rounded value, for example 12.6 becomes 13. Unsupported types
     * return false so callers can skip the field.
     */
    private static boolean writeNumberField(Field f, Object holder, float value) {
        try {
            Class<?> ft = f.getType();
            if (ft == float.class) { f.setFloat(holder, value); return true; }
            if (ft == double.class) { f.setDouble(holder, value); return true; }
            if (ft == int.class) { f.setInt(holder, Math.round(value)); return true; }
            if (ft == long.class) { f.setLong(holder, Math.round(value)); return true; }
            if (ft == Float.class) { f.set(holder, value); return true; }
            if (ft == Double.class) { f.set(holder, (double) value); return true; }
            if (ft == Integer.class) { f.set(holder, Math.round(value)); return true; }
            if (ft == Long.class) { f.set(holder, (long) Math.round(value)); return true; }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Tries each numeric instance field of holder as either an absolute HP value or a ratio of
     * maxHp, keeping a write only when m_21223_ drops.
     */
    private static boolean reduceHolderNumericFields(Object holder, LivingEntity target, DamageSource source,
            float amount, float reported, float tol, float maxHp) {
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] fields;
            try { fields = c.getDeclaredFields(); } catch (Throwable ignored) { continue; }
            for (Field f : fields) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Number v = readNumberField(f, holder);
                if (v == null) continue;
                float fv = v.floatValue();
                // A value in (0, 1] that scales to the reported HP is treated as a ratio.
                boolean ratio = maxHp > 0.0F && fv > 0.0F && fv <= 1.0001F
                        && Math.abs(fv * maxHp - reported) <= Math.max(tol, maxHp * 0.01F);
                // A value that is neither a ratio match nor within tol of reported is left alone.
                if (!ratio && Math.abs(fv - reported) > tol) continue;
                // Ratio example: maxHp 400, reported 100, field 0.25. Since 0.25 * 400 = 100 it
                // matches, and amount 20 gives next (100 - 20) / 400 = 0.2.
                float next = ratio ? Math.max(0.0F, (reported - amount) / maxHp) : Math.max(0.0F, fv - amount);
                float hpBefore = target.m_21223_();
                // Field types writeNumberField cannot handle are logged and skipped before any
                // change is made.
                if (!writeNumberField(f, holder, next)) {
                    SupremeSorcerer.LOGGER.debug("[supremeVital] profile-invokeField target={} field={}.{} writeBlocked",
                            target.m_7755_().getString(), c.getSimpleName(), f.getName());
                    continue;
                }
                SupremeSorcerer.LOGGER.debug("[supremeVital] profile-invokeField target={} field={}.{} ratio={} {}->{} hp {}->{}",
                        target.m_7755_().getString(), c.getSimpleName(), f.getName(), ratio, fv, next,
                        hpBefore, target.m_21223_());
                if (healthDropped(target, hpBefore, amount)) {
                    if (next <= 0.0F) requestKill(target, source);
                    return true;
                }
                // Puts the original number back, converted to the field's type, when health did
                // not move.
                writeNumberField(f, holder, fv);
            }
        }
        return false;
    }

    /**
     * Pairs each zero-argument numeric getter with void one-argument numeric setters in the same
     * class that share its base name, then applies the same ratio-or-absolute test as the field
     * variant.
     */
    private static boolean reduceHolderMethodPairs(Object holder, LivingEntity target, DamageSource source,
            float amount, float reported, float tol, float maxHp) {
        List<Method[]> pairs = new ArrayList<>();
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Method[] methods;
            try { methods = c.getDeclaredMethods(); } catch (Throwable ignored) { continue; }
            for (Method g : methods) {
                if (Modifier.isStatic(g.getModifiers()) || g.getParameterCount() != 0 || !isNumericType(g.getReturnType())) continue;
                String gBase = numericBaseName(g.getName());
                for (Method s : methods) {
                    if (Modifier.isStatic(s.getModifiers()) || s.getParameterCount() != 1) continue;
                    if (!isNumericType(s.getParameterTypes()[0]) || s.getReturnType() != void.class) continue;
                    // Example: getShield and setShield both reduce to shield and form a pair. A
                    // getter gets one pair for each matching setter overload.
                    if (gBase.equals(numericBaseName(s.getName()))) pairs.add(new Method[] {g, s});
                }
            }
        }
        for (Method[] pair : pairs) {
            Method getter = pair[0];
            Method setter = pair[1];
            // Both methods are made accessible so that private pairs work too.
            getter.setAccessible(true);
            setter.setAccessible(true);
            Number cur;
            try { cur = (Number) getter.invoke(holder); } catch (Throwable t) { continue; }
            if (cur == null) continue;
            float fv = cur.floatValue();
            boolean ratio = maxHp > 0.0F && fv > 0.0F && fv <= 1.0001F
                    && Math.abs(fv * maxHp - reported) <= Math.max(tol, maxHp * 0.01F);
            if (!ratio && Math.abs(fv - reported) > tol) continue;
            float next = ratio ? Math.max(0.0F, (reported - amount) / maxHp) : Math.max(0.0F, fv - amount);
            float hpBefore = target.m_21223_();
            // A throwing setter skips only this pair.
            try { invokeNumericSetter(setter, holder, next); } catch (Throwable t) { continue; }
            SupremeSorcerer.LOGGER.debug("[supremeVital] profile-invokeSetter target={} method={} {}->{} hp {}->{}",
                    target.m_7755_().getString(), setter.getName(), fv, next, hpBefore, target.m_21223_());
            if (healthDropped(target, hpBefore, amount)) {
                if (next <= 0.0F) requestKill(target, source);
                return true;
            }
            // Best-effort restore of the original value through the same setter.
            try { invokeNumericSetter(setter, holder, fv); } catch (Throwable ignored) { /* best-effort restore */ }
        }
        return false;
    }

    /**
     * Accepts the four primitive numeric types used above and their boxed forms.
     */
    private static boolean isNumericType(Class<?> type) {
        return type == float.class || type == double.class || type == int.class || type == long.class
                || type == Float.class || type == Double.class || type == Integer.class || type == Long.class;
    }

    /** Strips a get/set/is prefix and lower-cases the next character. */
    private static String numericBaseName(String name) {
        // getMana gives mana and isOpen gives open. A bare get or set, or a name without such a
        // prefix, comes back unchanged.
        if (name.length() > 3 && (name.startsWith("get") || name.startsWith("set"))) {
            return Character.toLowerCase(name.charAt(3)) + name.substring(4);
        }
        if (name.length() > 2 && name.startsWith("is")) {
            return Character.toLowerCase(name.charAt(2)) + name.substring(3);
        }
        return name;
    }

    /**
     * Converts the float to the setter's parameter type, rounding for integer types. Any other
     * parameter type results in no call.
     */
    private static void invokeNumericSetter(Method setter, Object holder, float value) throws Exception {
        Class<?> pt = setter.getParameterTypes()[0];
        if (pt == float.class) setter.invoke(holder, value);
        else if (pt == double.class) setter.invoke(holder, (double) value);
        else if (pt == int.class) setter.invoke(holder, Math.round(value));
        else if (pt == long.class) setter.invoke(holder, (long) Math.round(value));
        else if (pt == Float.class) setter.invoke(holder, value);
        else if (pt == Double.class) setter.invoke(holder, (double) value);
        else if (pt == Integer.class) setter.invoke(holder, Math.round(value));
        else if (pt == Long.class) setter.invoke(holder, (long) Math.round(value));
    }

    /**
     * Scan static Map fields on the target's class hierarchy and, for each entry value (or key
     * when the value is null), lower the first float/double field matching the reported HP,
     * keeping the write only when getHealth() drops.
     */
    private static boolean reduceRealHealthViaStaticMaps(LivingEntity target, DamageSource source, float amount, float reported) {
        // Runs only when its config flag is set, and needs a positive health and amount.
        if (!SSCommonConfig.DIRECT_STATIC_MAP_SCAN.get()) return false;
        if (reported <= 0.0F || amount <= 0.0F) return false;
        // Budgets: at most 64 maps are scanned, and maps with more than 512 entries are skipped
        // outright, which bounds the cost of each hit.
        int mapBudget = 64;
        int entryBudget = 512;
        try {
            int mapsScanned = 0;
            for (Class<?> c = target.getClass(); c != null && c != Object.class && mapsScanned < mapBudget; c = c.getSuperclass()) {
                Field[] fields;
                try { fields = c.getDeclaredFields(); } catch (Throwable ignored) { continue; }
                for (Field f : fields) {
                    if (mapsScanned >= mapBudget) break;
                    if (!Modifier.isStatic(f.getModifiers()) || !Map.class.isAssignableFrom(f.getType())) continue;
                    Object raw;
                    try {
                        f.setAccessible(true);
                        raw = f.get(null);
                    } catch (Throwable ignored) { continue; }
                    if (!(raw instanceof Map<?, ?> map) || map.isEmpty() || map.size() > entryBudget) continue;
                    mapsScanned++;
                    try {
                        for (Map.Entry<?, ?> e : map.entrySet()) {
                            Object key = e.getKey();
                            Object val = e.getValue();
                            // References to the target found in a map are only logged. The target
                            // itself is never lowered here.
                            if (key == target || val == target) {
                                SupremeSorcerer.LOGGER.debug("[supremeVital] staticMap-ref target={} field={}.{}",
                                        target.m_7755_().getString(), c.getSimpleName(), f.getName());
                            }
                            // The entry value is examined, or the key when the value is null.
                            // Entities, boss bars and simple values are skipped.
                            Object candidate = val == null ? key : val;
                            if (candidate == null || candidate == target || candidate instanceof Entity
                                    || candidate instanceof BossEvent || candidate instanceof CharSequence
                                    || candidate instanceof Number || candidate instanceof Boolean
                                    || candidate instanceof Enum<?>) continue;
                            for (Class<?> oc = candidate.getClass(); oc != null && oc != Object.class; oc = oc.getSuperclass()) {
                                Field[] ofs;
                                try { ofs = oc.getDeclaredFields(); } catch (Throwable ignored2) { continue; }
                                for (Field of : ofs) {
                                    if (Modifier.isStatic(of.getModifiers())) continue;
                                    Class<?> ft = of.getType();
                                    if (ft != float.class && ft != double.class) continue;
                                    try {
                                        of.setAccessible(true);
                                        if (ft == float.class) {
                                            float v = of.getFloat(candidate);
                                            // Fields outside max(0.5, 1% of reported) are skipped.
                                            // For example, reported 100 needs 99 to 101.
                                            if (Math.abs(v - reported) > Math.max(0.5F, reported * 0.01F)) continue;
                                            float next = Math.max(0.0F, v - amount);
                                            float before = target.m_21223_();
                                            of.setFloat(candidate, next);
                                            if (healthDropped(target, before, amount)) {
                                                SupremeSorcerer.LOGGER.debug("[supremeVital] staticMap-hit target={} map={}.{} value={} field={} {}->{}",
                                                        target.m_7755_().getString(), c.getSimpleName(), f.getName(),
                                                        candidate.getClass().getSimpleName(), of.getName(), v, next);
                                                return true;
                                            }
                                            of.setFloat(candidate, v);
                                        } else {
                                            double v = of.getDouble(candidate);
                                            if (Math.abs(v - reported) > Math.max(0.5F, reported * 0.01F)) continue;
                                            double next = Math.max(0.0D, v - amount);
                                            float before = target.m_21223_();
                                            of.setDouble(candidate, next);
                                            if (healthDropped(target, before, amount)) {
                                                SupremeSorcerer.LOGGER.debug("[supremeVital] staticMap-hit target={} map={}.{} value={} field={} {}->{}",
                                                        target.m_7755_().getString(), c.getSimpleName(), f.getName(),
                                                        candidate.getClass().getSimpleName(), of.getName(), v, next);
                                                return true;
                                            }
                                            of.setDouble(candidate, v);
                                        }
                                    } catch (Throwable ignored3) { /* field not writable */ }
                                }
                            }
                        }
                    } catch (Throwable ignored) { /* map changed or unreadable */ }
                }
            }
            return false;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] staticMap exception {}", t.toString());
            return false;
        }
    }

    /**
     * Thin wrapper so every entry point applies the same SSDamageSources limit on direct damage.
     */
    private static float clampDirectAmount(LivingEntity target, float amount, DamageSource source) {
        return SSDamageSources.clampDirectHealthAmount(target, amount, source);
    }

    /**
     * Chooses the number that a normalized value in (0, 1] must be multiplied by to give reported.
     * It tries max health first, then any positive custom float slot, then reported / normalized.
     */
    private static float findRatioDivisor(LivingEntity target, float normalized, float reported) {
        float maxHp = target.m_21233_();
        // Example: normalized 0.5, m_21233_ 400, reported 200. Since 0.5 * 400 = 200, 400 is
        // returned.
        if (maxHp > 0.0F && Math.abs(normalized * maxHp - reported) < Math.max(0.5F, reported * 0.01F)) {
            return maxHp;
        }
        if (itemsByIdField != null && dataItemAccessorField != null && dataItemValueField != null) {
            int healthId = HealthDataAccess.vanillaAccessor().m_135015_();
            try {
                Object map = itemsByIdField.get(target.m_20088_());
                Iterable<?> items = toIterable(map);
                if (items != null) {
                    for (Object dataItem : items) {
                        if (dataItem == null) continue;
                        Object accRaw = dataItemAccessorField.get(dataItem);
                        if (!(accRaw instanceof EntityDataAccessor<?> acc)) continue;
                        if (acc.m_135016_() != EntityDataSerializers.f_135029_ || acc.m_135015_() == healthId) continue;
                        Object val = readRawValue(dataItem);
                        // A custom slot counts as the maximum when normalized times its value
                        // lands within tolerance of reported. For example, 0.25 * 800 = 200 for
                        // reported 200.
                        if (val instanceof Float f && f > 0.0F && Math.abs(normalized * f - reported) < Math.max(0.5F, reported * 0.01F)) {
                            return f;
                        }
                    }
                }
            } catch (Throwable ignored) {
                // no ratio divisor found through existing DataAccessors
            }
        }
        if (normalized > 0.0F) {
            // Last resort: reported 150 with normalized 0.75 gives 200. Results of 1 or less, or
            // of 100000 and above, are refused and -1 is returned.
            float derived = reported / normalized;
            if (derived > 1.0F && derived < 100000.0F) return derived;
        }
        return -1.0F;
    }

    /**
     * Needs a fall greater than max(0.5, amount / 2). For example, amount 4 needs more than 2, and
     * amount 0.2 needs more than 0.5.
     */
    private static boolean healthDropped(LivingEntity target, float before, float amount) {
        float after = target.m_21223_();
        return after < before - Math.max(0.5F, amount * 0.5F);
    }

    private static void dumpFloatFields(LivingEntity target) {
        try {
            // 1. SynchedEntityData float slots
            StringBuilder sb = new StringBuilder();
            sb.append("[supremeVital] dump target=").append(target.m_7755_().getString());
            sb.append(" reported=").append(target.m_21223_());
            // Lists every float-serializer slot, vanilla health included, with its raw value on
            // one log line.
            if (itemsByIdField != null) {
                Object iform = itemsByIdField.get(target.m_20088_());
                Iterable<?> itBase2 = toIterable(iform);
                if (itBase2 != null) {
                    for (Object dataItem : itBase2) {
                        if (dataItem == null) continue;
                        Object accRaw = dataItemAccessorField.get(dataItem);
                        if (!(accRaw instanceof EntityDataAccessor<?> acc)) continue;
                        if (acc.m_135016_() != EntityDataSerializers.f_135029_) continue;
                        Object val = readRawValue(dataItem);
                        sb.append(" slot").append(acc.m_135015_()).append("=").append(val);
                    }
                }
            }
            SupremeSorcerer.LOGGER.debug(sb.toString());
            // 2. float/double fields of the entity and its mod-owned members
            dumpObjectFloatFields(target, 0, new HashSet<>(), 40);
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] dump exception {}", t.toString());
        }
    }

    /**
     * Deep diagnostic: walk the object graph (fields, collections, maps) up to three levels
     * deep and report every float value within tolerance of the reported health. Does not
     * descend into other entities.
     */
    private static void dumpDeepHealth(LivingEntity target, float reported) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("[supremeVital] deep-dump target=").append(target.m_7755_().getString());
            List<String> hits = new ArrayList<>();
            deepSeek(target, reported, "target", new HashSet<>(), 0, hits, 0);
            if (!hits.isEmpty()) {
                for (String h : hits) {
                    // The log line is capped at roughly 2000 characters, and any remaining hits
                    // are left out.
                    if (sb.length() > 2000) break;
                    sb.append(' ').append(h);
                }
            } else {
                sb.append(" -> no float field equals reported");
            }
            SupremeSorcerer.LOGGER.debug(sb.toString());
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] deep-dump exception {}", t.toString());
        }
    }

    /**
     * Recursive search that records each positive number within max(0.5, 1% of reported) of
     * reported, with a path such as target.field[2]. Depth is capped at 3.
     */
    private static void deepSeek(Object obj, float reported, String path, Set<Object> visited, int depth, List<String> hits, int hitsSoFar) {
        if (depth > 3 || obj == null || hitsSoFar >= 8) return;
        if (obj instanceof CharSequence || obj instanceof Boolean || obj instanceof Character) return;
        // Boxed numbers reached through collections or maps are tested directly.
        if (obj instanceof Number n) {
            if (n.floatValue() > 0.0F && Math.abs(n.floatValue() - reported) <= Math.max(0.5F, reported * 0.01F)) {
                hits.add(path + "=" + n.floatValue());
            }
            return;
        }
        if (obj instanceof Enum<?>) return;
        if (!visited.add(obj)) return;
        if (obj instanceof Collection<?> coll) {
            int i = 0;
            int guard = 0;
            for (Object e : coll) {
                // Only the first 13 elements of each collection are visited: guard takes the
                // values 0 to 12 and the loop breaks at 13.
                if (guard++ > 12) break;
                deepSeek(e, reported, path + "[" + (i++) + "]", visited, depth + 1, hits, hits.size());
            }
            return;
        }
        if (obj instanceof Map<?, ?> map) {
            int i = 0;
            int guard = 0;
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (guard++ > 12) break;
                // The path embeds the key and value text through string concatenation, which calls
                // toString on both.
                deepSeek(e.getValue(), reported, path + ".get(" + e.getKey() + "=" + e.getValue() + ")", visited, depth + 1, hits, hits.size());
            }
            return;
        }
        if (obj instanceof Entity) return; // don't wander out of the mob
        Class<?> cls = obj.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                // Float fields are tested in place and never descended into.
                if (f.getType() == float.class || f.getType() == Float.class) {
                    try {
                        f.setAccessible(true);
                        Object v = f.get(obj);
                        if (v instanceof Number nn) {
                            float fv = nn.floatValue();
                            if (fv > 0.0F && Math.abs(fv - reported) <= Math.max(0.5F, reported * 0.01F)) {
                                String line = path + "." + f.getName() + "(" + obj.getClass().getSimpleName() + ")=" + fv;
                                if (!hits.contains(line)) hits.add(line + "#" + reported);
                            }
                        }
                    } catch (Throwable ignored) {}
                    continue;
                }
                Object v;
                try {
                    f.setAccessible(true);
                    v = f.get(obj);
                } catch (Throwable ignored) { continue; }
                if (v != null && v != obj) {
                    deepSeek(v, reported, path + "." + f.getName(), visited, depth + 1, hits, hits.size());
                }
            }
        }
    }

    /** Depth-limited reflection walk that prints all mod float/double fields under an object. */
    private static void dumpObjectFloatFields(Object obj, int depth, Set<Object> visited, int maxLines) {
        // Only depths 0 and 1 are visited, so the entity's own fields and one level of mod-owned
        // objects are logged.
        if (depth > 1 || obj == null || maxLines <= 0) return;
        if (obj instanceof CharSequence || obj instanceof Number || obj instanceof Boolean
            || obj instanceof Enum<?> || obj instanceof Collection<?> || obj instanceof Map<?, ?>) return;
        if (obj.getClass().isPrimitive() || obj.getClass().isArray()) return;
        if (!visited.add(obj)) return;
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Class<?> type = f.getType();
                    if (type == float.class || type == double.class) {
                        // Floats are widened to double so both types log the same way.
                        Object v = (type == float.class) ? (Object) (double) f.getFloat(obj) : f.getDouble(obj);
                        SupremeSorcerer.LOGGER.debug("[supremeVital] dump-field d={} owner={} field={} type={} value={}",
                                depth, obj.getClass().getSimpleName(), f.getName(), type.getSimpleName(), v);
                        // maxLines is passed by value, so a nested call starts with the budget
                        // left at that point, and the lines it logs are not subtracted from the
                        // caller's budget.
                        if (--maxLines <= 0) return;
                    } else if (!type.isPrimitive() && !type.isEnum()) {
                        // Only descend into mod-owned types (skip JDK/Minecraft/mojang fields
                        // so we don't flood the log).
                        String tn = type.getName();
                        if (tn.startsWith("java.") || tn.startsWith("javax.")
                            || tn.startsWith("net.minecraft") || tn.startsWith("com.mojang")) continue;
                        Object nested = f.get(obj);
                        if (nested != null) dumpObjectFloatFields(nested, depth + 1, visited, maxLines);
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Ticks left for each pending target. Weak keys let an unloaded entity drop out without
     * explicit removal, and the wrapper's lock is also taken explicitly while iterating.
     */
    private static final Map<LivingEntity, Integer> GRACIOUS_PENDING = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Targets whose grace period already ended in a hard kill. requestGraciousKill refuses them,
     * so a target is never scheduled again after execution.
     */
    private static final Set<LivingEntity> GRACIOUS_EXECUTED = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<LivingEntity, Boolean>()));

    private static final int GRACIOUS_TICKS = 100; // 5 seconds

    /**
     * Graceful force-kill request. Schedules a hard kill after a grace period; the server tick
     * hook advances it through {@link #tickGraciousKills()}. An already pending timer is not
     * reset, and a target that was already executed is not scheduled again.
     *
     * <p>If the target heals above 1 HP or unloads during the grace, the pending kill is
     * cancelled.
     *
     * @return true if a kill was scheduled (not necessarily executed yet)
     */
    public static boolean requestGraciousKill(LivingEntity target, DamageSource source) {
        // With the graceful kill disabled this returns false, and requestKill falls through to an
        // immediate hardKill.
        if (!SSCommonConfig.DIRECT_GRACIOUS_KILL.get()) return false;
        if (target == null || target.m_9236_().f_46443_) return false;
        // Removed targets, and targets for which m_6084_ is false, are refused.
        if (target.m_213877_() || !target.m_6084_()) return false;
        if (GRACIOUS_EXECUTED.contains(target)) return false;
        // Put, then put back: if a timer existed, its remaining ticks are restored. Repeated
        // requests return true without extending the grace, for example 40 ticks left stays at 40.
        Integer existed = GRACIOUS_PENDING.put(target, GRACIOUS_TICKS);
        if (existed != null) {
            GRACIOUS_PENDING.put(target, existed); // don't reset timer if already pending
        }
        SupremeSorcerer.LOGGER.debug("[supremeVital] graciousKill armed target={} ticks={} hp={}",
                target.m_7755_().getString(), existed == null ? GRACIOUS_TICKS : (int) existed, target.m_21223_());
        // Returns true both for a fresh timer and for one that was already pending.
        return true;
    }

    /** Call once per server tick to advance all pending graceful kills. */
    public static void tickGraciousKills() {
        // With either config flag off, every pending kill is dropped instead of ticked.
        if (!SSCommonConfig.DIRECT_HEALTH_ENABLED.get() || !SSCommonConfig.DIRECT_FORCE_KILL.get()) {
            GRACIOUS_PENDING.clear();
            return;
        }
        if (GRACIOUS_PENDING.isEmpty()) return;
        // Iterating the views of a synchronized map requires holding the map's own lock, which is
        // taken here.
        synchronized (GRACIOUS_PENDING) {
            Iterator<Map.Entry<LivingEntity, Integer>> it = GRACIOUS_PENDING.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<LivingEntity, Integer> entry = it.next();
                LivingEntity target = entry.getKey();
                // Timeline: armed at 100, the first tick computes 99 and stores it. The tick that
                // reads 1 computes 0 and kills, which is the 100th tick after arming if health
                // stays at or below 1.
                int left = entry.getValue() - 1;
                if (target == null || target.m_213877_() || !target.m_6084_()) {
                    it.remove();
                    continue;
                }
                // Cancel if the target is back above 1 HP (healed or changed phase).
                float hp = 0;
                // hp stays 0 if the read throws, which lets the countdown continue.
                try { hp = target.m_21223_(); } catch (Throwable ignored) {}
                if (hp > 1.0F) {
                    it.remove();
                    SupremeSorcerer.LOGGER.debug("[supremeVital] graciousKill cancel target={} hp={} (healed/phase)",
                            target.m_7755_().getString(), hp);
                    continue;
                }
                if (left > 0) {
                    entry.setValue(left);
                    continue;
                }
                // Grace expired: hard kill.
                it.remove();
                // add returns false for an entity already executed, so this path calls hardKill at
                // most once per entity.
                if (GRACIOUS_EXECUTED.add(target)) {
                    SupremeSorcerer.LOGGER.debug("[supremeVital] graciousKill expire target={} hp={} → hardKill",
                            target.m_7755_().getString(), hp);
                    // The hard kill runs with the level's generic source while the pending map's
                    // lock is still held.
                    hardKill(target, target.m_9236_().m_269111_().m_287172_());
                }
            }
        }
    }

    /** Public entry that forwards to the normal kill-request path. */
    public static void finishZeroHealth(LivingEntity target, DamageSource source) {
        // Goes through the same protection, config and threshold checks as internal zero
        // crossings.
        requestKill(target, source);
    }

    /**
     * Decision order: client-side or protected targets first, then removed ones, then the
     * force-kill flag, then the threshold, then the graceful delay, and finally an immediate hard
     * kill.
     */
    private static void requestKill(LivingEntity target, DamageSource source) {
        if (target == null || target.m_9236_().f_46443_) return;

        // Trial-protected targets are never force-killed; they only die normally at zero health.
        if (SupremeTrialManager.isProtectedFromForceKill(target)) {
            // Protected targets at positive health are left alone. At zero they go through m_6667_
            // with the given source.
            if (target.m_21223_() <= 0.0F) {
                dieNormally(target, source);
            }
            return;
        }

        // Already-removed targets need nothing more.
        if (target.m_213877_()) return;

        if (!SSCommonConfig.DIRECT_FORCE_KILL.get()) {
            // With force kill off, only targets already flagged by m_21224_ or at zero health are
            // passed to the normal death routine.
            if (target.m_21224_() || target.m_21223_() <= 0.0F) {
                dieNormally(target, source);
            }
            return;
        }

        // When kill-on-zero is off, the threshold test decides. When it is on, every call that
        // gets here goes on to a kill.
        if (!SSCommonConfig.DIRECT_FORCE_KILL_ON_ZERO.get()) {
            // Only kill mobs at or below the configured threshold.
            if (!isBelowForceKillThreshold(target)) return;
        }

        // Graceful delayed kill when enabled, otherwise an immediate hard kill.
        if (requestGraciousKill(target, source)) return;
        // Reached when the graceful path is disabled or refuses, for example for a target already
        // executed or one whose m_6084_ is false. hardKill then applies its own checks.
        hardKill(target, source);
    }

    /** Calls die() with the given source, or the generic damage source when none is given. */
    private static void dieNormally(LivingEntity target, DamageSource source) {
        try {
            // A null source is replaced by the level's source from m_269111_().m_287172_().
            // Exceptions from m_6667_ are only logged.
            DamageSource killSource = source != null ? source : target.m_9236_().m_269111_().m_287172_();
            target.m_6667_(killSource);
            SupremeSorcerer.LOGGER.debug("[supremeVital] dieNormally target={} dead={} removed={}",
                    target.m_7755_().getString(), target.m_21224_(), target.m_213877_());
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] dieNormally exception target={} {}",
                    target.m_7755_().getString(), t.toString());
        }
    }

    /**
     * Whether the target's health is at or below the configured force-kill threshold, either
     * as a fraction of max health (percentage mode) or as a fixed HP value. Always true when
     * the threshold is disabled or the health is already zero.
     */
    private static boolean isBelowForceKillThreshold(LivingEntity target) {
        // A disabled threshold lets every kill through.
        if (!SSCommonConfig.DIRECT_KILL_THRESHOLD_ENABLED.get()) return true;
        float health = 0;
        try { health = target.m_21223_(); } catch (Throwable ignored) {}
        if (health <= 0.0F) return true;
        try {
            if (SSCommonConfig.DIRECT_KILL_THRESHOLD_PERCENTAGE_MODE.get()) {
                // Max health is floored at 1 so the division never uses zero. For example, health
                // 30 of max 600 is 0.05, compared directly with the configured value, so that
                // value is a fraction and not a percent.
                float max = Math.max(1.0F, target.m_21233_());
                return (health / max) <= SSCommonConfig.DIRECT_KILL_THRESHOLD_PERCENTAGE.get().floatValue();
            }
            return health <= SSCommonConfig.DIRECT_KILL_THRESHOLD_FIXED.get().floatValue();
        } catch (Throwable ignored) {
            // A failed config read errs toward allowing the kill.
            return true;
        }
    }

    /**
     * True while a graceful kill is counting down for this target.
     */
    public static boolean isGracePeriodActive(LivingEntity target) {
        return target != null && GRACIOUS_PENDING.containsKey(target);
    }

    /**
     * Flip every true boolean data item to false and zero every int data item in (0, 2000),
     * marking them dirty. Returns whether anything changed.
     */
    private static boolean skipFinalCutscene(LivingEntity target) {
        // Any failure, including missing handles, is caught and reported as no change.
        try {
            Object map = itemsByIdField.get(target.m_20088_());
            Iterable<?> items = toIterable(map);
            if (items == null) {
                SupremeSorcerer.LOGGER.debug("[supremeVital] skip: no items map for {}", target.m_7755_().getString());
                return false;
            }
            // Health strictly between 0 and 1 only changes which log line is written. Both
            // branches write false and mark the item dirty.
            boolean cutsceneActive = target.m_21223_() < 1f && target.m_21223_() > 0f;
            SupremeSorcerer.LOGGER.debug("[supremeVital] skip: name={} getHealth={} active={}", target.m_7755_().getString(), target.m_21223_(), cutsceneActive);
            boolean changed = false;
            for (Object dataItem : items) {
                if (dataItem == null) continue;
                Object accRaw = dataItemAccessorField.get(dataItem);
                if (!(accRaw instanceof EntityDataAccessor<?> acc)) continue;
                Object v = readRawValue(dataItem);
                // Every true boolean slot on the entity is flipped, not only ones tied to a
                // cutscene.
                if (v instanceof Boolean b && b) {
                    writeRawValue(dataItem, false);
                    if (cutsceneActive) {
                        setDirtyItem(dataItem);
                        float h = target.m_21223_();
                        SupremeSorcerer.LOGGER.debug("[supremeVital] skip: bool slot id={} true->false h={}", acc.m_135015_(), h);
                    } else {
                        boolean d = setDirtyItem(dataItem);
                        SupremeSorcerer.LOGGER.debug("[supremeVital] skip: bool slot id={} true->false dirty={}", acc.m_135015_(), d);
                    }
                    changed = true;
                    continue;
                }
                if (v instanceof Integer ii) {
                    // Ints from 1 to 1999 are zeroed. Zero, negative values and values of 2000 or
                    // more are kept.
                    if (ii > 0 && ii < 2000) {
                        writeRawValue(dataItem, 0);
                        setDirtyItem(dataItem);
                        SupremeSorcerer.LOGGER.debug("[supremeVital] skip: int slot id={} {}->0", acc.m_135015_(), ii);
                        changed = true;
                    }
                }
            }
            return changed;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] skip exception {}", t.toString());
            return false;
        }
    }

    /**
     * Prefers the reflective field and falls back to Unsafe at the cached offset. Returns null
     * when neither handle exists.
     */
    private static Object readRawValue(Object dataItem) throws Throwable {
        if (dataItemValueField != null) return dataItemValueField.get(dataItem);
        if (unsafe != null && dataItemValueOffset >= 0) return unsafe.getObject(dataItem, dataItemValueOffset);
        return null;
    }

    /**
     * Prefers Unsafe at the cached offset and falls back to Field.set. Returns false when both
     * handles are missing or the write throws.
     */
    private static boolean writeRawValue(Object dataItem, Object value) {
        try {
            if (unsafe != null && dataItemValueOffset >= 0) {
                unsafe.putObject(dataItem, dataItemValueOffset, value);
                return true;
            }
            if (dataItemValueField != null) {
                dataItemValueField.set(dataItem, value);
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns false both when setDirty was not resolved and when calling it throws.
     */
    private static boolean setDirtyItem(Object dataItem) {
        try {
            if (dataItemSetDirty != null) {
                dataItemSetDirty.invoke(dataItem);
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Reads the vanilla health entry through the normal accessor. Both an unreadable and a
     * non-numeric entry give 0, which apply treats as not being health.
     */
    public static float readHealthSlot(SynchedEntityData data) {
        try {
            Object raw = data.m_135370_(HealthDataAccess.vanillaAccessor());
            return raw instanceof Number n ? n.floatValue() : 0.0F;
        } catch (Throwable ignored) {
            return 0.0F;
        }
    }

    /**
     * Written only by ensureReady under the class lock. It is volatile so that the unlocked
     * fast-path check sees handles published by another thread.
     */
    private static volatile boolean initialized;

    /**
     * Obtained reflectively during initialization; null when that lookup fails, in which case the
     * field-based paths are used.
     */
    private static Unsafe unsafe;
    /**
     * Field on SynchedEntityData holding its data items, read on each scan rather than cached per
     * entity.
     */
    private static Field itemsByIdField;
    private static Field dataItemValueField;
    private static Field dataItemAccessorField;
    /**
     * -1 means no offset is known, and the Unsafe paths check for this before use.
     */
    private static long dataItemValueOffset = -1L;
    /**
     * Null when DataItem has no declared no-argument setDirty. Raw writes are then not marked.
     */
    private static Method dataItemSetDirty;

    /**
     * Finds the item with the accessor's id by scanning and writes through writeValue; the first
     * match ends the scan. The value field is not required when Unsafe has an offset.
     */
    public static boolean writeAccessor(SynchedEntityData data, EntityDataAccessor<Float> accessor, float value) {
        ensureReady(data);
        if (itemsByIdField == null || dataItemAccessorField == null || accessor == null) return false;
        try {
            Object map = itemsByIdField.get(data);
            Iterable<?> items = toIterable(map);
            SupremeSorcerer.LOGGER.debug("[supremeVital] write target accessorId={} items={}", accessor.m_135015_(), items == null ? "null" : (items instanceof Collection<?> c ? c.size() + "" : "iterable"));
            if (items == null) return false;
            int id = accessor.m_135015_();
            for (Object dataItem : items) {
                if (dataItem == null) continue;
                Object candidate = dataItemAccessorField.get(dataItem);
                if (!(candidate instanceof EntityDataAccessor<?> dataAccessor)) continue;
                if (dataAccessor.m_135015_() != id) continue;
                boolean ok = writeValue(dataItem, value);
                SupremeSorcerer.LOGGER.debug("[supremeVital] matched id={} ok={}", id, ok);
                return ok;
            }
            SupremeSorcerer.LOGGER.debug("[supremeVital] no item matched id={}", id);
            return false;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] exception id={} msg={}", accessor == null ? -1 : accessor.m_135015_(), t.toString());
            return false;
        }
    }

    /**
     * Any missing handle, missing item or read failure returns fallback rather than throwing.
     */
    public static float readAccessor(SynchedEntityData data, EntityDataAccessor<Float> accessor, float fallback) {
        ensureReady(data);
        if (itemsByIdField == null || dataItemAccessorField == null || dataItemValueField == null || accessor == null) return fallback;
        try {
            Object map = itemsByIdField.get(data);
            Iterable<?> items = toIterable(map);
            if (items == null) return fallback;
            int id = accessor.m_135015_();

            for (Object dataItem : items) {
                if (dataItem == null) continue;
                Object candidate = dataItemAccessorField.get(dataItem);
                if (!(candidate instanceof EntityDataAccessor<?> dataAccessor)) continue;
                if (dataAccessor.m_135015_() != id) continue;
                Object value = dataItemValueField.get(dataItem);
                // A matched item holding a non-numeric value also returns fallback.
                return value instanceof Number number ? number.floatValue() : fallback;
            }
        } catch (Throwable ignored) {
            return fallback;
        }
        return fallback;
    }

    /**
     * Zeroes each float-serializer item below 0, vanilla health included, and counts them. An
     * exception partway through returns 0 even if some items were already written.
     */
    public static int clearNegativeFloatSlots(LivingEntity target) {
        ensureReady(target.m_20088_());
        if (itemsByIdField == null || dataItemAccessorField == null || dataItemValueField == null) return 0;
        int cleared = 0;
        try {
            Object map = itemsByIdField.get(target.m_20088_());
            Iterable<?> items = toIterable(map);
            if (items == null) return cleared;
            for (Object dataItem : items) {
                if (dataItem == null) continue;
                Object accRaw = dataItemAccessorField.get(dataItem);
                if (!(accRaw instanceof EntityDataAccessor<?> acc)) continue;
                if (acc.m_135016_() != EntityDataSerializers.f_135029_) continue;
                Object val = readRawValue(dataItem);
                if (val instanceof Float f && f < 0.0F) {
                    writeRawValue(dataItem, 0.0F);
                    setDirtyItem(dataItem);
                    cleared++;
                }
            }
        } catch (Throwable ignored) {
            return 0;
        }
        return cleared;
    }

    /**
     * Wrapper around hardKill that adds a level check and logs the outcome.
     */
    public static boolean forceKill(LivingEntity target, DamageSource source) {
        if (target == null || target.m_9236_().f_46443_) return false;
        boolean changed = hardKill(target, source);
        SupremeSorcerer.LOGGER.debug("[supremeVital] forceKill target={} changed={} dead={} removed={}",
                target.m_7755_().getString(), changed, target.m_21224_(), target.m_213877_());
        return changed;
    }

    /**
     * Immediate kill: clears invulnerability, zeroes every float data slot, marks the entity
     * dead, calls kill(), then drops death loot once and removes the entity. Trial-protected
     * targets are never hard-killed.
     */
    public static boolean hardKill(LivingEntity target, DamageSource source) {
        // Protected targets and a disabled force-kill flag both stop the kill before any state is
        // touched.
        if (target == null || !SSCommonConfig.DIRECT_FORCE_KILL.get()
                || SupremeTrialManager.isProtectedFromForceKill(target)) return false;
        if (target.m_9236_().f_46443_) return false;

        ensureReady(target.m_20088_());

        boolean changed = false;
        try {
            // Counters are cleared, float slots zeroed and the dead flag set before m_6074_ runs,
            // so that call sees the entity already at zero.
            clearInvulnerability(target);
            changed |= zeroHealthFloatSlots(target);
            markDead(target);
            // m_6074_ is called only on an entity that is still present and for which m_6084_
            // holds; anything it throws is ignored.
            if (!target.m_213877_() && target.m_6084_()) {
                try { target.m_6074_(); } catch (Throwable ignored) { /* already dying */ }
            }
            // If the entity is still present after m_6074_, loot is dropped once and the entity is
            // removed as KILLED. That counts as a change whatever the earlier steps did.
            if (!target.m_213877_()) {
                if (SSCommonConfig.DIRECT_GRACIOUS_KILL.get()) {
                    changed |= skipFinalCutscene(target);
                }
                dropDeathLoot(target, source);
                target.m_142687_(Entity.RemovalReason.KILLED);
                changed = true;
            }
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] hardKill exception {}", t.toString());
        }

        SupremeSorcerer.LOGGER.debug("[supremeVital] hardKill target={} changed={} dead={} removed={}",
                target.m_7755_().getString(), changed, target.m_21224_(), target.m_213877_());
        return changed;
    }

    /**
     * Writes 0 into every nonzero float item, vanilla health included, and marks each one dirty.
     */
    private static boolean zeroHealthFloatSlots(LivingEntity target) {
        if (itemsByIdField == null || dataItemAccessorField == null || dataItemValueField == null) return false;
        boolean changed = false;
        try {
            Object map = itemsByIdField.get(target.m_20088_());
            Iterable<?> items = toIterable(map);
            if (items == null) return changed;

            for (Object dataItem : items) {
                if (dataItem == null) continue;
                Object accRaw = dataItemAccessorField.get(dataItem);
                if (!(accRaw instanceof EntityDataAccessor<?> acc)) continue;
                if (acc.m_135016_() != EntityDataSerializers.f_135029_) continue;
                Object val = readRawValue(dataItem);
                if (val instanceof Float f && f != 0.0F) {
                    writeRawValue(dataItem, 0.0F);
                    setDirtyItem(dataItem);
                    changed = true;
                }
            }
        } catch (Throwable ignored) {
            return false;
        }
        return changed;
    }

    /**
     * Resolved on the first markDead call and reused for every later target, including a field
     * found by the name scan on that first target's class.
     */
    private static Field deadField;
    private static Method dropAllDeathLootMethod;
    /**
     * Weak set that limits death loot to one drop per entity.
     */
    private static final java.util.Set<LivingEntity> LOOTED_ENTITIES =
            java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<LivingEntity, Boolean>()));

    private static void markDead(LivingEntity target) {
        try {
            if (deadField == null) {
                // Known names on LivingEntity are tried first. The name scan below runs only when
                // neither exists.
                deadField = findFieldUpHierarchy(LivingEntity.class, "dead", "f_20890_");
                if (deadField == null) {
                    // fallback: scan hierarchy for a boolean whose name contains "dead"
                    for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                        for (Field f : c.getDeclaredFields()) {
                            if (Modifier.isStatic(f.getModifiers())) continue;
                            if (f.getType() != boolean.class) continue;
                            String n = f.getName();
                            if (n.toLowerCase().contains("dead")) {
                                f.setAccessible(true);
                                deadField = f;
                                break;
                            }
                        }
                        if (deadField != null) break;
                    }
                }
            }
            if (deadField != null) {
                deadField.setAccessible(true);
                deadField.setBoolean(target, true);
                SupremeSorcerer.LOGGER.debug("[supremeVital] markDead ok field={} target={}",
                        deadField.getName(), target.m_7755_().getString());
            }
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug("[supremeVital] markDead exception {}", t.toString());
        }
    }

    private static void clearInvulnerability(LivingEntity target) {
        try {
            // Direct field plus two reflective counters, each set only when its field is found.
            target.f_19802_ = 0;
            Field ht = findFieldUpHierarchy(LivingEntity.class, "hurtTime", "f_20916_");
            if (ht != null) { ht.setAccessible(true); ht.setInt(target, 0); }
            Field hd = findFieldUpHierarchy(LivingEntity.class, "hurtDuration", "f_20917_");
            if (hd != null) { hd.setAccessible(true); hd.setInt(target, 0); }
        } catch (Throwable ignored) { /* field may not exist */ }
    }

    private static void dropDeathLoot(LivingEntity target, DamageSource source) {
        // add returns false for an entity seen before, so later calls for the same entity drop
        // nothing.
        if (!LOOTED_ENTITIES.add(target)) return;
        try {
            if (dropAllDeathLootMethod == null) {
                // Looked up once by either name with a single DamageSource parameter, then cached.
                dropAllDeathLootMethod = findMethodUpHierarchy(LivingEntity.class, "dropAllDeathLoot", "m_6668_");
            }
            if (dropAllDeathLootMethod != null) {
                try {
                    dropAllDeathLootMethod.invoke(target, source);
                } catch (InvocationTargetException ite) {
                    // Unwraps the invocation exception so the cause reaches the catch below, where
                    // every loot error is discarded.
                    throw ite.getCause() == null ? ite : ite.getCause();
                }
            }
        } catch (Throwable ignored) { /* loot errors are ignored */ }
    }

    /**
     * Double-checked: the volatile flag avoids locking once set. A failed initialize leaves it
     * false, so the next call tries again with its own source.
     */
    private static void ensureReady(Object source) {
        if (initialized) return;
        synchronized (SSDirectHealthDamage.class) {
            if (initialized) return;
            initialized = initialize(source);
        }
    }

    /**
     * Accepts either a SynchedEntityData or an Entity whose data field is found by name. It
     * resolves the items-map field, then the value and accessor fields of the nested DataItem
     * class, and its setDirty method.
     */
    private static boolean initialize(Object source) {
        try {
            // Unsafe is fetched first so the value-field offset can be cached as soon as that
            // field is found.
            unsafe = getUnsafe();
            SynchedEntityData data;
            if (source instanceof SynchedEntityData synced) {
                data = synced;
            } else {
                Entity entity = source instanceof Entity e ? e : null;
                if (entity == null) return false;
                Field f = findFieldOnType(Entity.class, "entityData", "f_19820_");
                if (f == null) return false;
                Object v = f.get(entity);
                if (!(v instanceof SynchedEntityData d)) {
                    SupremeSorcerer.LOGGER.debug(
                        "[supremeVital] init fail: entityData field returned {} not SynchedEntityData",
                        v == null ? "null" : v.getClass());
                    return false;
                }
                data = d;
            }
            // Tries known names first, then falls back to a type-based search on SynchedEntityData
            // and then on the runtime class.
            itemsByIdField = findFieldUpHierarchy(data.getClass(), "itemsById", "f_36124_", "f_135345_");
            // Name lookup failed: fall back to finding the map field by type.
            if (itemsByIdField == null) itemsByIdField = findItemsByIdByType(SynchedEntityData.class);
            if (itemsByIdField == null) itemsByIdField = findItemsByIdByType(data.getClass());
            if (itemsByIdField == null) {
                SupremeSorcerer.LOGGER.debug(
                    "[supremeVital] init fail: itemsByIdField null on {}", data.getClass());
                return false;
            }

            Class<?> dataItemClass = null;
            // DataItem is found among SynchedEntityData's nested classes by its simple name.
            for (Class<?> inner : SynchedEntityData.class.getDeclaredClasses()) {
                if ("DataItem".equals(inner.getSimpleName())) {
                    dataItemClass = inner;
                    break;
                }
            }
            if (dataItemClass == null) {
                SupremeSorcerer.LOGGER.debug(
                    "[supremeVital] init fail: DataItem class not found");
                return false;
            }

            for (Field field : dataItemClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                // The first Object-typed instance field is taken as the value and the first
                // accessor-typed field as the accessor. With Unsafe available, the value field's
                // offset is cached too.
                if (field.getType() == Object.class && dataItemValueField == null) {
                    dataItemValueField = field;
                    if (unsafe != null) dataItemValueOffset = unsafe.objectFieldOffset(field);
                } else if (EntityDataAccessor.class.isAssignableFrom(field.getType()) && dataItemAccessorField == null) {
                    dataItemAccessorField = field;
                }
            }
            dataItemSetDirty = findMethod(dataItemClass, "setDirty");
            SupremeSorcerer.LOGGER.debug(
                "[supremeVital] init ok itemsByIdField={} valueField={} accessorField={} setDirty={}",
                itemsByIdField != null, dataItemValueField != null, dataItemAccessorField != null,
                dataItemSetDirty != null);
            // Success needs the items map (checked above) plus the value and accessor fields;
            // setDirty is optional.
            return dataItemAccessorField != null && dataItemValueField != null;
        } catch (Throwable t) {
            SupremeSorcerer.LOGGER.debug(
                "[supremeVital] init exception {}", t.toString());
            return false;
        }
    }

    /**
     * Tries each name on this one class only, with no walk up the hierarchy.
     */
    private static Field findFieldOnType(Class<?> type, String... names) {
        for (String name : names) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /** Finds the Int2ObjectMap field holding DataItem entries by scanning
     *  declared field types on the hierarchy rather than by explicit name. */
    private static Field findItemsByIdByType(Class<?> type) {
        // A field declared as Int2ObjectMap or a subtype wins. Otherwise the first field whose
        // type name ends in Map and whose name mentions item or data is used.
        Class<?> int2obj = null;
        try { int2obj = Class.forName("it.unimi.dsi.fastutil.ints.Int2ObjectMap"); } catch (Throwable ignored) {}
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                String tn = field.getType().getName();
                if ("it.unimi.dsi.fastutil.ints.Int2ObjectMap".equals(tn) || (int2obj != null && int2obj.isAssignableFrom(field.getType()))) {
                    field.setAccessible(true);
                    return field;
                }
                // Otherwise accept any *Map field whose name mentions item or data.
                if (field.getType().getName().endsWith("Map")) {
                    String sn = field.getName().toLowerCase();
                    if (sn.contains("item") || sn.contains("itemlist") || sn.contains("data")) {
                        field.setAccessible(true);
                        return field;
                    }
                }
            }
        }
        return null;
    }

    /**
     * For each class, all names are tried before moving to the superclass, so a nearer class wins
     * over an earlier name.
     */
    private static Field findFieldUpHierarchy(Class<?> type, String... names) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (String name : names) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Declared no-argument method on this exact class; null on any failure.
     */
    private static Method findMethod(Class<?> type, String name) {
        try {
            Method method = type.getDeclaredMethod(name);
            method.setAccessible(true);
            return method;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Method findMethodUpHierarchy(Class<?> type, String... names) {
        // Look up a method taking a single DamageSource by any of the given names.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (String name : names) {
                try {
                    Method m = c.getDeclaredMethod(name, DamageSource.class);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException ignored) { /* try next class/name */ }
            }
        }
        return null;
    }

    /**
     * Returns null when the static instance field cannot be read, which turns off every Unsafe
     * path.
     */
    private static Unsafe getUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same write order as writeRawValue, but it takes a float, boxes it, and marks the item dirty
     * in the same step.
     */
    private static boolean writeValue(Object dataItem, float value) {
        try {
            if (unsafe != null && dataItemValueOffset >= 0) {
                unsafe.putObject(dataItem, dataItemValueOffset, value);
            } else {
                if (dataItemValueField == null) {
                    return false;
                }
                dataItemValueField.set(dataItem, value);
            }
            if (dataItemSetDirty != null) {
                dataItemSetDirty.invoke(dataItem);
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Iterable<?> toIterable(Object values) {
        if (values instanceof Iterable<?> iterable) {
            return iterable;
        }
        if (values instanceof Map<?, ?> map) {
            return map.values();
        }
        if (values == null) {
            return null;
        }
        try {
            Method method = values.getClass().getMethod("values");
            Object result = method.invoke(values);
            return result instanceof Iterable<?> resultIterable ? resultIterable : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Diagnostic-only: breadth-first walk (six levels) of the target's object graph looking for
     * float/int/double fields close to the reported HP. Each match is lowered by one unit,
     * getHealth() is read, and the value is restored; matches that moved getHealth() are
     * logged as confirmed, the rest as candidates.
     */
    private static void locateHealthSourceProbe(LivingEntity target, float reported) {
        // The tolerance here is at least 1.0 rather than 0.5. For example, reported 60 accepts 59
        // to 61.
        float tol = Math.max(1.0F, reported * 0.01F);
        Set<Object> visited = new HashSet<>();
        List<String> hits = new ArrayList<>();
        List<String> candidates = new ArrayList<>();
        ArrayDeque<Object[]> stack = new ArrayDeque<>();
        // Queue entries hold the object, its path and, in slot 3, its depth. poll takes from the
        // head, so the walk is breadth-first.
        stack.add(new Object[] {target, null, null, 0});
        while (!stack.isEmpty()) {
            Object[] pair = stack.poll();
            Object obj = pair[0];
            String path = (String) pair[1];
            int depth = (int) pair[3];
            if (obj == null) continue;
            if (depth > 6) continue;
            // visited stops cycles and repeated objects from being probed twice.
            if (!visited.add(obj)) continue;
            Class<?> cls = obj.getClass();
            boolean isContainerish = obj instanceof Iterable || obj instanceof Map || obj.getClass().isArray();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                Field[] fields;
                try { fields = c.getDeclaredFields(); } catch (Throwable ignored) { continue; }
                for (Field f : fields) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    try {
                        f.setAccessible(true);
                        Class<?> type = f.getType();
                        String childPath = (path == null ? "" : path + ".") + cls.getSimpleName() + "." + f.getName();
                        if (type == float.class || type == int.class || type == double.class) {
                            double raw;
                            if (type == float.class) raw = (double) f.getFloat(obj);
                            else if (type == int.class) raw = (double) f.getInt(obj);
                            else raw = f.getDouble(obj);
                            // Int fields are tested too; for example an int 60 matches reported
                            // 60.3.
                            if (raw > 0 && Math.abs(raw - reported) <= tol) {
                                // truth-probe: lower this candidate by 1 unit, read getHealth(),
                                // then restore. If getHealth() drops -> this field IS the truth.
                                float ghBefore = target.m_21223_();
                                Object wrote;
                                try {
                                    // Lowers by exactly one unit and reads m_21223_, which is
                                    // boxed as a Float. That lets ghAfter tell a successful read
                                    // apart from a failed write, which yields -1.
                                    if (type == float.class) { f.setFloat(obj, (float) raw - 1.0F); wrote = target.m_21223_(); }
                                    else if (type == int.class) { f.setInt(obj, (int) raw - 1); wrote = target.m_21223_(); }
                                    else { f.setDouble(obj, raw - 1.0); wrote = target.m_21223_(); }
                                } catch (Throwable t) { wrote = -1; }
                                float ghAfter = (wrote instanceof Float ft) ? ft : -1.0F;
                                String line = childPath + " raw=" + raw
                                        + (ghAfter >= 0 ? " getHealth " + ghBefore + "->" + ghAfter : " write-err");
                                // Confirmed when health fell by more than 0.4 after the one-unit
                                // change.
                                if (ghAfter >= 0 && ghAfter < ghBefore - 0.4F) {
                                    hits.add(line);
                                } else {
                                    candidates.add(line + (ghAfter >= 0 ? " (NO-effect)" : ""));
                                }
                                // restore
                                try {
                                    if (type == float.class) f.setFloat(obj, (float) raw);
                                    else if (type == int.class) f.setInt(obj, (int) raw);
                                    else f.setDouble(obj, raw);
                                } catch (Throwable ignored) {}
                            }
                        }
                        // Only reference fields are followed, and objects that are CharSequences
                        // are not expanded.
                        if (type.isPrimitive() || type.isEnum() || obj instanceof CharSequence) continue;
                        Object child;
                        try { child = f.get(obj); } catch (Throwable ignored) { continue; }
                        if (child == null || child == obj) continue;
                        // Children are queued below depth 6, or at any depth from containers. The
                        // depth > 6 check when dequeuing still drops anything deeper.
                        if (isContainerish || depth < 6) {
                            stack.add(new Object[] {child, childPath, null, depth + 1});
                        }
                    } catch (Throwable ignored) {}
                }
            }
        }
        SupremeSorcerer.LOGGER.debug("[supremeVital] locateProbe target={} reported={} confirmed={} candidatesTotal={}",
                target.m_7755_().getString(), reported, hits.size(), candidates.size());
        for (String h : hits) SupremeSorcerer.LOGGER.debug("[supremeVital]   PROBE-CONFIRMED {}", h);
        int shown = 0;
        for (String cnd : candidates) {
            // At most 30 candidates are listed; the rest are reported as a count.
            if (shown >= 30) { SupremeSorcerer.LOGGER.debug("[supremeVital]   ... and {} more", candidates.size() - shown); break; }
            SupremeSorcerer.LOGGER.debug("[supremeVital]   PROBE-CANDIDATE {}", cnd);
            shown++;
        }
    }
}
