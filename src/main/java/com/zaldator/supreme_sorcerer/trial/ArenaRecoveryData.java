/*
 * Keeps per-level saved data that maps an arena UUID to a list of block snapshots, so those blocks
 * can be put back later, including after a restart. store and clear edit the map and mark it for
 * saving. recover replays every stored list through restore and then empties the map. restore can
 * also be called directly with any snapshot list.
 */
package com.zaldator.supreme_sorcerer.trial;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

public final class ArenaRecoveryData extends SavedData {
    /**
     * Keys are UUID strings; values are ListTags of compounds holding Pos, State and an optional
     * BlockEntity tag.
     */
    private CompoundTag arenas = new CompoundTag();

    public static ArenaRecoveryData get(ServerLevel level) {
        // Loads this data from the level's storage under supreme_arena_recovery, or creates an
        // empty instance when none has been saved.
        return level.m_8895_().m_164861_(ArenaRecoveryData::load, ArenaRecoveryData::new, "supreme_arena_recovery");
    }

    private static ArenaRecoveryData load(CompoundTag tag) {
        ArenaRecoveryData data = new ArenaRecoveryData();
        data.arenas = tag.m_128469_("Arenas");
        return data;
    }

    public void store(UUID id, ListTag snapshots) {
        // Replaces any earlier list stored under the same id.
        this.arenas.m_128365_(id.toString(), snapshots);
        this.m_77762_();
    }

    public void clear(UUID id) {
        this.arenas.m_128473_(id.toString());
        this.m_77762_();
    }

    public void recover(ServerLevel level) {
        for (String id : this.arenas.m_128431_()) {
            ListTag blocks = this.arenas.m_128437_(id, 10);
            restore(level, blocks);
        }

        // The map is replaced only after every list has been restored, then marked dirty so the
        // emptied map is what gets saved.
        this.arenas = new CompoundTag();
        this.m_77762_();
    }

    // Restores in reverse order: block states first, then block entity data, then neighbour updates.
    public static void restore(ServerLevel level, ListTag blocks) {
        // Iterating from the last entry means that if a position appears twice, the entry nearer
        // index 0 is written last and wins. The block lookup is fetched again for each entry.
        for (int i = blocks.size() - 1; i >= 0; i--) {
            CompoundTag entry = blocks.m_128728_(i);
            BlockPos pos = BlockPos.m_122022_(entry.m_128454_("Pos"));
            var blockLookup = level.m_246945_(Registries.f_256747_);
            BlockState state = NbtUtils.m_247651_(blockLookup, entry.m_128469_("State"));
            // Empties a Clearable block entity at the position before its state is overwritten.
            Clearable.m_18908_(level.m_7702_(pos));
            level.m_7731_(pos, state, 18);
        }

        for (int i = blocks.size() - 1; i >= 0; i--) {
            CompoundTag entry = blocks.m_128728_(i);
            BlockPos pos = BlockPos.m_122022_(entry.m_128454_("Pos"));
            if (entry.m_128441_("BlockEntity")) {
                BlockEntity entity = level.m_7702_(pos);
                // Saved data is applied only if the restored state produced a block entity at that
                // position.
                if (entity != null) {
                    entity.m_142466_(entry.m_128469_("BlockEntity"));
                    entity.m_6596_();
                }
            }
        }

        for (int i = blocks.size() - 1; i >= 0; i--) {
            CompoundTag entry = blocks.m_128728_(i);
            BlockPos pos = BlockPos.m_122022_(entry.m_128454_("Pos"));
            BlockState state = level.m_8055_(pos);
            level.m_7260_(pos, state, state, 3);
            level.m_46672_(pos, state.m_60734_());
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128365_("Arenas", this.arenas);
        return tag;
    }
}
