/*
 * Summons the boss with the mod command and follows how its arena floor is built tick by tick. It
 * checks for a gradual build, the block cleared above the floor, the recovery snapshot stored in
 * world save data, and the walls that appear once the floor is done.
 */
package com.zaldator.supreme_sorcerer.calamity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import com.zaldator.supreme_sorcerer.trial.ArenaRecoveryData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ArenaPlatformTest extends HostedTest {
    private static Block at(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    // J6: the floor grows ring by ring from the centre, clears above it, keeps every replaced block for recovery, and the arena gets its six walls.
    @Test
    void floorGrowsWithRecoverySnapshots() {
        // A block placed above floor height at (2, 65, 0) is expected to be cleared a few ticks
        // later.
        level.m_7731_(new BlockPos(2, 65, 0), Blocks.f_50134_.m_49966_(), 3);
        host.command("/supreme_sorcerer summon");
        SupremeSorcererEntity boss = boss();
        host.tick(3);
        Block floor = SSBlockRegistry.TRIAL_FLOOR.get();
        assertEquals(floor, at(3, 63, -3));
        // After only three ticks, x = 40 still holds its original block, which shows the floor is
        // not laid all at once.
        assertEquals(Blocks.f_50069_, at(40, 63, 0));
        assertEquals(Blocks.f_50016_, at(2, 65, 0));
        // Waits up to 300 ticks for the platform to report ready; the cap stops a stuck build from
        // hanging the run, and the corner check after it then fails.
        for (int i = 0; i < 300 && !ArenaPlatform.ready(boss); i++) host.tick(1);
        assertEquals(floor, at(48, 63, -48));
        CompoundTag saved = ArenaRecoveryData.get(level).m_7176_(new CompoundTag()).m_128469_("Arenas");
        // The list is keyed by the boss UUID and holds compound tags (NBT type 10). Its size is 97
        // × 97 × 14 = 131,726, where 97 covers x and z from -48 to 48.
        assertEquals(97 * 97 * 14, saved.m_128437_(boss.m_20148_().toString(), 10).size());
        host.tick(5);
        assertEquals(6, entities(ArenaWall.class).size());
    }
}
