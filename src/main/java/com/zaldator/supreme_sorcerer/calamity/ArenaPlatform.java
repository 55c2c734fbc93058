/*
 * Spreads arena ground replacement over many ticks and saves what it replaced. prepare gives each
 * trial object a Plan in PLANS, read once through TrialBridge; tick then replaces square rings of
 * columns under a per-tick column budget. ready tells boss code whether growth has finished, and
 * clear drops the plan and its stored recovery data. Original blocks are captured by reflectively
 * calling SupremeTrialManager's private snapshot before each change, and persist copies the
 * trial's snapshot map into ArenaRecoveryData.
 */
package com.zaldator.supreme_sorcerer.calamity;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import com.zaldator.supreme_sorcerer.trial.ArenaRecoveryData;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Grows the trial floor outward from the arena centre and records the replaced blocks for recovery. */
public final class ArenaPlatform {
    private ArenaPlatform() {}
    /**
     * The target radius rises linearly to the trial radius over 120 ticks, but tick also advances
     * at least one ring per call, so small arenas finish sooner.
     */
    private static final int EXPAND_TICKS = 120;
    private static final int BLOCKS_PER_COLUMN = 15;
    private static final int BLOCKS_PER_TICK = 900;
    /**
     * 900 / 15 = 60 columns per tick; 15 matches one column's writes when clearing: 14 cleared
     * heights plus the floor block.
     */
    private static final int COLUMNS_PER_TICK = Math.max(1, BLOCKS_PER_TICK / BLOCKS_PER_COLUMN);
    /**
     * Keyed by trial object identity, not equals; entries stay until clear removes them.
     */
    private static final Map<Object, Plan> PLANS = new IdentityHashMap<>();

    private static final Method SNAPSHOT;
    private static final Method STATE;
    private static final Method TAG;
    static {
        // Resolves the private nested types and the snapshot method by name; if any is missing,
        // class initialisation fails with ExceptionInInitializerError and no ArenaPlatform method
        // can run.
        try {
            Class<?> trial = Class.forName("com.zaldator.supreme_sorcerer.trial.SupremeTrialManager$Trial");
            Class<?> snapshot = Class.forName("com.zaldator.supreme_sorcerer.trial.SupremeTrialManager$BlockSnapshot");
            SNAPSHOT = SupremeTrialManager.class.getDeclaredMethod("snapshot", trial, BlockPos.class);
            STATE = snapshot.getDeclaredMethod("state");
            TAG = snapshot.getDeclaredMethod("blockEntity");
            SNAPSHOT.setAccessible(true);
            STATE.setAccessible(true);
            TAG.setAccessible(true);
        } catch (ReflectiveOperationException e) { throw new ExceptionInInitializerError(e); }
    }
    private static Object call(Method m, Object receiver, Object... args) {
        // Exceptions thrown inside the invoked method arrive as InvocationTargetException, so they
        // are also rethrown wrapped in IllegalStateException.
        try { return m.invoke(receiver, args); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException("平台恢复桥接失败", e); }
    }
    @SuppressWarnings("unchecked")
    private static Map<BlockPos, Object> snapshots(Object trial) { return (Map<BlockPos, Object>) TrialBridge.get(trial, "blocks"); }

    private static final class Plan {
        final Object trial;
        final ServerLevel level;
        final SupremeSorcererEntity boss;
        final int ground, cx, cz, oldRadius;
        final boolean floor, clear;
        final BattleRules.Footprint maximum;
        final Set<BlockPos> placed = new HashSet<>();
        boolean persisted;
        int expandedRadius = -1;
        // Ring being replaced, cursor into it, and the radius already covered before it.
        int ringRadius = -1, ringCursor, ringPrevious = -1;
        boolean done;
        int floorTicks;

        Plan(Object trial) {
            // Trial fields are copied once here, so later changes to them on the trial are not
            // seen by this plan.
            this.trial = trial;
            this.level = (ServerLevel) TrialBridge.get(trial, "level");
            this.boss = (SupremeSorcererEntity) TrialBridge.get(trial, "sorcerer");
            this.ground = (Integer) TrialBridge.get(trial, "ground");
            this.cx = (Integer) TrialBridge.get(trial, "cx");
            this.cz = (Integer) TrialBridge.get(trial, "cz");
            this.oldRadius = (Integer) TrialBridge.get(trial, "radius");
            this.floor = (Boolean) TrialBridge.get(trial, "replaceGround");
            this.clear = (Boolean) TrialBridge.get(trial, "clearBlocks");
            Vec3 center = Combat.center(boss);
            this.maximum = BattleRules.platform(center.f_82479_, center.f_82481_, BattleRules.arena(3, false).horizontal());
        }

        boolean core(int x, int z) { return clear && Math.abs(x - cx) <= oldRadius && Math.abs(z - cz) <= oldRadius; }
    }

    private static void addChunks(Set<ChunkPos> out, BattleRules.Footprint area) {
        for (int x = area.minX() >> 4; x <= area.maxX() >> 4; x++)
            for (int z = area.minZ() >> 4; z <= area.maxZ() >> 4; z++) out.add(new ChunkPos(x, z));
    }

    private static List<ChunkPos> sorted(Set<ChunkPos> chunks, int cx, int cz) {
        List<ChunkPos> result = new ArrayList<>(chunks);
        result.sort(Comparator.comparingLong(c -> {
            long x = c.f_45578_ * 16L + 8L - cx;
            long z = c.f_45579_ * 16L + 8L - cz;
            return x * x + z * z;
        }));
        return result;
    }

    private static CompoundTag entry(BlockPos pos, Object snapshot) {
        CompoundTag entry = new CompoundTag();
        // Each entry holds the packed position, the original state and, when present, a copy of
        // the block entity tag; persist stores this form for recovery.
        entry.m_128356_("Pos", pos.m_121878_());
        entry.m_128365_("State", NbtUtils.m_129202_((BlockState) call(STATE, snapshot)));
        CompoundTag blockEntityTag = (CompoundTag) call(TAG, snapshot);
        if (blockEntityTag != null) entry.m_128365_("BlockEntity", blockEntityTag.m_6426_());
        return entry;
    }
    public static void prepare(Object trial) { PLANS.put(trial, new Plan(trial)); }
    public static boolean ready(SupremeSorcererEntity boss) {
        // Returns the state of the first plan found for this boss; with no plan, growth counts as
        // finished.
        for (Plan p : PLANS.values()) if (p.boss == boss) return p.done;
        return true;
    }
    public static void tick(Object trial) {
        Plan p = PLANS.get(trial);
        if (p == null) return;
        p.floorTicks++;
        if (p.done) {
            if (!p.persisted) {
                persist(p);
                p.persisted = true;
            }
            return;
        }
        double progress = Math.min(1.0, p.floorTicks / (double) EXPAND_TICKS);
        int requestedRadius = (int) Math.ceil(p.oldRadius * progress);
        // Finish any ring already started before accepting a larger target radius.
        if (p.ringRadius >= 0 && p.ringCursor < ringSize(p.ringRadius)) {
            if (!drainRing(p)) return;
            p.expandedRadius = Math.max(p.expandedRadius, p.ringRadius);
        }

        // Trace with oldRadius 20: the first tick requests ceil(20 * 1/120) = 1, so the whole 3x3
        // square, centre included, is done. The second tick requests 1 again, but
        // max(expandedRadius + 1, 1) = 2 forces the next ring.
        int currentRadius = Math.min(p.oldRadius, Math.max(p.expandedRadius + 1, requestedRadius));
        if (currentRadius <= p.expandedRadius) {
            if (p.expandedRadius >= p.oldRadius) {
                p.done = true;
                persist(p);
                p.persisted = true;
            }
            return;
        }

        int previous = p.expandedRadius;
        p.expandedRadius = currentRadius;
        if (currentRadius != p.ringRadius) {
            p.ringRadius = currentRadius;
            p.ringCursor = 0;
        }
        // Columns within ringPrevious were done by earlier rings, so drainRing skips them; a jump
        // from 10 to 15 covers Chebyshev distances 11 to 15 in one pass.
        p.ringPrevious = previous;
        drainRing(p);
        // Completion also needs the last ring fully drained; otherwise the next tick resumes that
        // ring first.
        if (p.ringCursor >= ringSize(currentRadius) && currentRadius >= p.oldRadius) {
            p.done = true;
            persist(p);
            p.persisted = true;
        }
    }

    /**
     * Cell count of the full square, not just the ring, since drainRing walks the whole square and
     * skips inner cells.
     */
    private static int ringSize(int radius) {
        int w = radius * 2 + 1;
        return w * w;
    }

    /** @return true when the current ring has no unreplaced columns left. */
    private static boolean drainRing(Plan p) {
        int radius = p.ringRadius;
        int width = radius * 2 + 1;
        int total = width * width;
        int budget = COLUMNS_PER_TICK;
        int idx = p.ringCursor;
        // The budget counts only replaced columns, so skipped inner cells cost nothing. For radius
        // 2 after radius 1, index 6 maps to (-1,-1) and is skipped, leaving 16 of 25 cells to
        // replace.
        while (idx < total && budget > 0) {
            int x = (idx % width) - radius;
            int z = (idx / width) - radius;
            if (p.ringPrevious < 0 || Math.max(Math.abs(x), Math.abs(z)) > p.ringPrevious) {
                replaceColumn(p, p.cx + x, p.cz + z);
                budget--;
            }
            idx++;
        }
        p.ringCursor = idx;
        return idx >= total;
    }

    private static void persist(Plan p) {
        ListTag recovery = new ListTag();
        snapshots(p.trial).forEach((pos, s) -> recovery.add(entry(pos, s)));
        ArenaRecoveryData.get(p.level).store(p.boss.m_20148_(), recovery);
    }

    private static void replaceColumn(Plan p, int x, int z) {
        BlockPos floorPos = new BlockPos(x, p.ground, z);
        if (p.clear) {
            // Clears heights ground through ground + 13, or fewer if the level's m_151558_ value
            // is lower.
            int ceiling = Math.min(p.ground + 14, p.level.m_151558_());
            for (int y = p.ground; y < ceiling; y++) {
                BlockPos pos = new BlockPos(x, y, z);
                // The snapshot is taken before clearContainerDrops, so the recorded block entity
                // data still holds the container's contents.
                call(SNAPSHOT, null, p.trial, pos);
                clearContainerDrops(p, pos);
                p.level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 2);
            }
        }
        if (p.floor) {
            call(SNAPSHOT, null, p.trial, floorPos);
            clearContainerDrops(p, floorPos);
            p.level.m_7731_(floorPos,
                    SSBlockRegistry.TRIAL_FLOOR.get().m_49966_(), 3);
            p.placed.add(floorPos);
        }
    }

    private static void clearContainerDrops(Plan p, BlockPos pos) {
        BlockEntity blockEntity = p.level.m_7702_(pos);
        if (blockEntity == null) return;
        // Empties the container, then discards item entities within 1.75 of the block's box before
        // the block is changed.
        Clearable.m_18908_(blockEntity);
        for (ItemEntity item : p.level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(1.75)))
            item.m_146870_();
    }

    /**
     * True unless the trial is finishing while snapshots are still outstanding.
     */
    public static boolean finishReady(Object trial) { return !(Boolean) TrialBridge.get(trial, "finishing") || snapshots(trial).isEmpty(); }
    public static void clear(Object trial) {
        PLANS.remove(trial);
        ServerLevel level = (ServerLevel) TrialBridge.get(trial, "level");
        SupremeSorcererEntity boss = (SupremeSorcererEntity) TrialBridge.get(trial, "sorcerer");
        // Drops the stored recovery list for this boss along with the in-memory plan.
        ArenaRecoveryData.get(level).clear(boss.m_20148_());
        level.m_8895_().m_78151_(); }
}
