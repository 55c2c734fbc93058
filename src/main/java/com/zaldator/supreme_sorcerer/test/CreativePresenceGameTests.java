/*
 * Checks that a creative-mode player near the boss keeps a trial encounter alive after the
 * initiator leaves, while a spectator does not. The test shortens both retreat timers in the
 * shared config and spawns the boss with an initiator and an observer beside it. It then starts
 * the trial, moves the initiator away, calls SupremeTrialManager.tick by hand, and checks the exit
 * countdown and opponent status. The finally block restores the config values.
 */
package com.zaldator.supreme_sorcerer.test;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("supreme_sorcerer")
@PrefixGameTestTemplate(false)
public final class CreativePresenceGameTests {
    @GameTest(m_177046_ = "empty", m_177043_ = "creative-presence", m_177042_ = 40)
    public static void creativeObserverPreventsRetreat(GameTestHelper h) {
        // The old values are saved before they are overwritten because the config is global, and
        // later tests would otherwise run with the 2-tick timers.
        int oldEmptyExit = SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.get();
        int oldOutside = SSCommonConfig.SUPREME_SORCERER_OUTSIDE_TICKS.get();
        FakePlayer observer = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "creative-observer"));
        FakePlayer initiator = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "trial-initiator"));
        var entityType = SSEntityRegistry.SUPREME_SORCERER.get();
        SupremeSorcererEntity boss = entityType.m_20615_(h.m_177100_());
        try {
            // With two-tick timers a short loop is enough: five manager ticks outrun both timers,
            // so an exit count still at zero afterwards points to the observer's presence.
            SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(2);
            SSCommonConfig.SUPREME_SORCERER_OUTSIDE_TICKS.set(2);
            BlockPos origin = h.m_177449_(new BlockPos(20, 2, 20));
            boss.m_6027_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
            boss.m_21557_(true);
            initiator.m_6027_(origin.m_123341_() + 1, origin.m_123342_(), origin.m_123343_());
            observer.m_6027_(origin.m_123341_() + 2, origin.m_123342_(), origin.m_123343_());
            observer.m_143403_(GameType.CREATIVE);
            h.m_177100_().m_8834_(initiator);
            h.m_177100_().m_8834_(observer);
            h.m_177100_().m_7967_(boss);

            h.m_246336_(SupremeTrialManager.startOnDamage(initiator, boss), "Start trial");
            // Moving the initiator 200 blocks away leaves the creative observer as the only player
            // near the boss.
            initiator.m_6027_(origin.m_123341_() + 200, origin.m_123342_(), origin.m_123343_());
            for (int i = 0; i < 5; i++) {
                SupremeTrialManager.tick(h.m_177100_().m_7654_());
            }
            h.m_246336_(boss.getSupremeExitTicks() == 0 && SupremeTrialManager.isCombatReady(boss),
                    "Creative observer blocks both retreat timers");
            h.m_277053_(SupremeTrialManager.isTrialOpponent(boss, observer),
                    "Creative observer must not become attack target");

            // Three ticks after the switch to spectator exceed the 2-tick timer, so the exit count
            // is expected to have started rising.
            observer.m_143403_(GameType.SPECTATOR);
            for (int i = 0; i < 3; i++) {
                SupremeTrialManager.tick(h.m_177100_().m_7654_());
            }
            h.m_246336_(boss.getSupremeExitTicks() > 0,
                    "Spectator must not keep encounter active");
            h.m_177412_();
        } finally {
            // Cleanup runs even when a check throws, and removes all three entities before the
            // config is restored.
            boss.m_6074_();
            observer.m_146870_();
            initiator.m_146870_();
            SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(oldEmptyExit);
            SSCommonConfig.SUPREME_SORCERER_OUTSIDE_TICKS.set(oldOutside);
        }
    }
}
