/*
 * Fills a chest, starts a fight over the area, and adds a boss that belongs to no trial. It then
 * reloads the saved arena data and calls the server start hook as a restart would. The block at
 * (−30, 63, 20), the chest and the count in its first slot are read back to show each was
 * recovered.
 */
package com.zaldator.supreme_sorcerer.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

class ArenaRecoveryDataTest extends HostedTest {
    // J16: on server start the saved arena record puts replaced blocks and container contents back; bosses without a trial are discarded.
    @Test
    void serverStartRecoversArena() {
        BlockPos chest = new BlockPos(4, 64, 4);
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        ((ChestBlockEntity) level.m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42415_, 3));
        summonAndFight();
        SupremeSorcererEntity stray = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        level.m_7967_(stray);
        // Reloading from saved data before started() makes recovery work from the stored record
        // rather than the live trial.
        level.m_8895_().reloadFromSaved();
        host.server.started();
        assertTrue(stray.m_213877_());
        assertEquals(Blocks.f_50069_, level.m_8055_(new BlockPos(-30, 63, 20)).m_60734_());
        assertEquals(Blocks.f_50087_, level.m_8055_(chest).m_60734_());
        assertEquals(3, ((ChestBlockEntity) level.m_7702_(chest)).m_8020_(0).m_41613_());
    }
}
