/*
 * Plays trials to their end and checks what remains afterwards: the floor at CENTRE and CORNER,
 * the player's messages, the advancement, rune drops, runs of a registered command, and the saved
 * recovery record. win drives a victory by setting the boss to 1 health and ticking until
 * SupremeTrialManager reports it inactive, running a callback after each tick so the caller can
 * watch. The abort test ends three trials in turn, by death, server stopping and logout. Config
 * values and player state changed for a test are restored in finally.
 */
package com.zaldator.supreme_sorcerer.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import host.Host;
import java.util.List;
import net.minecraft.advancements.Advancement;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class TrialEndTest extends HostedTest {
    /**
     * Both points are at floor height 63. While the arena is being restored, CORNER changing back
     * before CENTRE shows the work is done in batches.
     */
    private static final BlockPos CENTRE = new BlockPos(0, 63, 0), CORNER = new BlockPos(-48, 63, -48);
    /**
     * Incremented by the t2mark command. It is compared against a snapshot taken before the fight
     * because it keeps counting across runs.
     */
    private static int commandRuns;

    private static Block floor(BlockPos pos) {
        return level.m_8055_(pos).m_60734_();
    }

    /** Brings the fighting boss to 1 health and ticks until its trial is over, running eachTick after every tick. */
    private static int win(SupremeSorcererEntity boss, Runnable eachTick) {
        // FORTIFIED_DEFENSE is turned off only around the health change, so it cannot stop the
        // boss being set to 1. Its earlier value is restored straight after.
        boolean fortified = SSCommonConfig.FORTIFIED_DEFENSE.get();
        SSCommonConfig.FORTIFIED_DEFENSE.set(false);
        try {
            boss.m_21153_(1F);
        } finally {
            SSCommonConfig.FORTIFIED_DEFENSE.set(fortified);
        }
        int ticks = 0;
        // Capped at 1000 ticks, so a trial that never ends makes the assertions fail instead of
        // looping forever. The number of ticks run is returned.
        while (SupremeTrialManager.isActive(boss) && ticks < 1000) {
            host.tick(1);
            ticks++;
            eachTick.run();
        }
        return ticks;
    }

    /** J15: at 1 health the boss plays Combat's ending before its exit, staying over the floor; victory rewards, restores the arena in batches and leaves no recovery record. */
    @Test
    void victoryAfterTheEndingRewardsAndRestoresTheArena() {
        Advancement advancement = host.server.m_129889_().m_136041_(new ResourceLocation("supreme_sorcerer", "stained_brutal_calamity"));
        // Revokes the advancement first so the later check proves this victory granted it.
        for (String criterion : advancement.m_138325_().keySet()) player.m_8960_().m_135998_(advancement, criterion);
        // Registers "t2mark Player", whose run increments commandRuns. The configured "/t2mark
        // {player}" only reaches it if {player} is filled in with the name Player.
        host.server.m_129892_().m_82094_().register(Commands.m_82127_("t2mark").then(Commands.m_82127_("Player").executes(c -> ++commandRuns)));
        List<? extends String> commands = SSCommonConfig.SUPREME_SORCERER_COMMANDS.get();
        SSCommonConfig.SUPREME_SORCERER_COMMANDS.set(List.of("/t2mark {player}"));
        player.m_150110_().f_35934_ = true;
        try {
            SupremeSorcererEntity boss = summonAndFight();
            player.m_6034_(20.5, 64, 20.5);
            assertEquals(SSBlockRegistry.TRIAL_FLOOR.get(), floor(CENTRE));
            int before = player.systemMessages().size(), runs = commandRuns;
            // tick[0] counts the callback's ticks, and tick[1] records the first tick in combat
            // mode 6 or stays −1. Arrays are used because the lambda can only capture effectively
            // final locals.
            int[] tick = {0, -1};
            // seen[0] turns true once the exit timer has run. seen[1] turns true once CORNER is
            // back to its old block while CENTRE is still trial floor, which only a restore done
            // in parts produces.
            boolean[] seen = {false, false};
            // Tracks the lowest y the boss reaches while its exit timer is positive.
            double[] exitLowest = {Double.MAX_VALUE};
            int ticks = win(boss, () -> {
                if (boss.getSupremeExitTicks() > 0) exitLowest[0] = Math.min(exitLowest[0], boss.m_20186_());
                tick[0]++;
                if (tick[1] < 0 && Host.combatMode(boss) == 6) tick[1] = tick[0];
                seen[0] |= boss.getSupremeExitTicks() > 0;
                seen[1] |= floor(CORNER) == Blocks.f_50069_ && floor(CENTRE) == SSBlockRegistry.TRIAL_FLOOR.get();
            });
            // At least 190 ticks must pass between the first mode-6 tick and the end of the trial.
            assertTrue(tick[1] >= 0 && ticks - tick[1] >= 190, "ending at " + tick[1] + ", victory at " + ticks);
            assertTrue(seen[0] && seen[1], "exit animation, restored in batches");
            assertTrue(exitLowest[0] >= 64.0, "the boss stays over the floor during its exit, lowest y " + exitLowest[0]);
            assertTrue(messagesSince(before).stream().anyMatch(m -> m.contains("You have passed the trial.")), messagesSince(before).toString());
            assertTrue(player.m_8960_().m_135996_(advancement).m_8193_());
            Item rune = ForgeRegistries.ITEMS.getValue(new ResourceLocation("supreme_sorcerer", "supreme_rune"));
            // Rune counts are summed over stacks because the four runes may be split across
            // several item entities.
            assertEquals(4, entities(ItemEntity.class).stream().filter(e -> e.m_32055_().m_41720_() == rune).mapToInt(e -> e.m_32055_().m_41613_()).sum());
            // The configured command ran exactly once.
            assertEquals(runs + 1, commandRuns);
            assertTrue(boss.m_213877_());
            assertEquals(Blocks.f_50069_, floor(CENTRE));
            // A different block goes at CENTRE. If a recovery record had survived the victory, the
            // second start would overwrite it.
            level.m_7731_(CENTRE, Blocks.f_50134_.m_49966_(), 3);
            level.m_8895_().reloadFromSaved();
            host.server.started();
            assertEquals(Blocks.f_50134_, floor(CENTRE), "a second server start changes no block");
        } finally {
            SSCommonConfig.SUPREME_SORCERER_COMMANDS.set(commands);
            player.m_150110_().f_35934_ = false;
        }
    }

    /** J15: the trial aborts at once, arena restored and no verdict, when the boss is killed, the initiator logs out, or the server stops. */
    @Test
    void bossDeathLogoutAndServerStoppingAbortTheTrial() {
        boolean endOnLogout = SSCommonConfig.SUPREME_SORCERER_END_TRIAL_ON_PLAYER_LOGOUT.get();
        SSCommonConfig.SUPREME_SORCERER_END_TRIAL_ON_PLAYER_LOGOUT.set(true);
        int before = player.systemMessages().size();
        try {
            // Way 0 kills the boss, way 1 posts ServerStoppingEvent, and way 2 removes the player
            // from the list with end-on-logout turned on.
            for (int way = 0; way < 3; way++) {
                host.command("/supreme_sorcerer summon");
                SupremeSorcererEntity boss = boss();
                host.tick(5);
                assertEquals(SSBlockRegistry.TRIAL_FLOOR.get(), floor(CENTRE));
                if (way == 0) boss.m_6074_();
                else if (way == 1) MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(host.server));
                else host.server.m_6846_().m_11286_(player);
                assertFalse(SupremeTrialManager.isActive(boss), "way " + way);
                assertEquals(Blocks.f_50069_, floor(CENTRE));
                // After a logout the boss is not required to be removed, so way 2 skips that
                // check.
                assertTrue(way == 2 || boss.m_213877_());
            }
            // No message at all arrived during the three aborts, so none of them gave a verdict.
            assertEquals(List.of(), messagesSince(before));
        } finally {
            SSCommonConfig.SUPREME_SORCERER_END_TRIAL_ON_PLAYER_LOGOUT.set(endOnLogout);
            // Puts the player back in the list if way 2 left it out.
            if (host.server.m_6846_().m_11259_(player.m_20148_()) == null) host.server.m_6846_().placeNewPlayer(player);
        }
    }
}
