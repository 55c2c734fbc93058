/*
 * Drives the trial rules through the shared host. Each test calls summonAndFight, puts the player
 * into some state, ticks, and checks how the trial reacts. Any config value a test changes is
 * saved first and restored in a finally block, so later tests see the old value. The trial is
 * brought to its end either by setting peaceful difficulty or by leaving the arena without
 * participants.
 */
package com.zaldator.supreme_sorcerer.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class TrialRulesTest extends HostedTest {
    /**
     * Ticks until the trial is no longer active, for at most 400 ticks. A trial that never ends
     * then fails the asserts that follow instead of hanging the run.
     */
    private static void tickUntilOver(SupremeSorcererEntity boss) {
        for (int i = 0; i < 400 && SupremeTrialManager.isActive(boss); i++) host.tick(1);
    }

    /** J14: a flying player in the arena gets night vision and loses flight, and flies again after the trial. */
    @Test
    void arenaTakesFlightAndGivesItBackAfterTheTrial() {
        // The night-vision switch is forced on so the effect check below is meaningful, whatever
        // the saved setting was.
        boolean nightVision = SSCommonConfig.ARENA_NIGHT_VISION_ENABLED.get();
        SSCommonConfig.ARENA_NIGHT_VISION_ENABLED.set(true);
        try {
            SupremeSorcererEntity boss = summonAndFight();
            // Both ability flags are set to true. After 40 arena ticks both must be false, and
            // only the first is checked again once the trial is over.
            player.m_150110_().f_35936_ = true;
            player.m_150110_().f_35935_ = true;
            host.tick(40);
            assertFalse(player.m_150110_().f_35936_);
            assertFalse(player.m_150110_().f_35935_);
            assertTrue(player.m_21023_(MobEffects.f_19611_));
            // Peaceful difficulty is what this test relies on to end the trial inside
            // tickUntilOver.
            level.setDifficulty(Difficulty.PEACEFUL);
            tickUntilOver(boss);
            assertTrue(player.m_150110_().f_35936_);
            assertFalse(player.m_21023_(MobEffects.f_19611_));
        } finally {
            SSCommonConfig.ARENA_NIGHT_VISION_ENABLED.set(nightVision);
        }
    }

    /** J14: gravity grounding pulls an airborne participant down from the first tick. */
    @Test
    void airbornePlayerIsPulledDown() {
        summonAndFight();
        // The player is placed at 66, two above the 64 used elsewhere, with zero motion and a
        // stored f_19789_ of 2.
        player.m_6034_(0.5, 66.0, 0.5);
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 2F;
        host.tick(1);
        // A single tick must produce a vertical speed of at most -1.25, and f_19789_ must be reset
        // to 0.
        assertTrue(player.m_20184_().f_82480_ <= -1.25, "vy " + player.m_20184_());
        assertEquals(0F, player.f_19789_);
    }

    /** J14 rule: effects on the arena cleanse list (Iron's true invisibility by default) are removed, with a message. */
    @Test
    void listedEffectsAreCleansed() {
        ResourceLocation id = new ResourceLocation("irons_spellbooks", "true_invisibility");
        // The effect is registered only when the id is absent, so the test works whether or not
        // something else has already registered that id.
        if (!BuiltInRegistries.f_256974_.m_7804_(id)) BuiltInRegistries.f_256974_.register(id, new MobEffect(MobEffectCategory.BENEFICIAL, 0) {});
        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(id);
        summonAndFight();
        // The message count is taken before the effect is applied, so only messages sent during
        // this test are searched. The failure text prints those messages.
        int before = player.systemMessages().size();
        player.m_7292_(new MobEffectInstance(effect, 1000));
        host.tick(20);
        assertFalse(player.m_21023_(effect));
        assertTrue(messagesSince(before).stream().anyMatch(m -> m.contains("Your effects are cleansed.")), messagesSince(before).toString());
    }

    /** J14 rules: an arena without participants fails the trial, and so does a defeated player's return grace running out. */
    @Test
    void emptyArenaAndReturnGraceTimeoutFailTheTrial() {
        SupremeSorcererEntity boss = summonAndFight();
        int before = player.systemMessages().size();
        // Spectator mode is how the test takes away the only participant.
        player.m_143403_(GameType.SPECTATOR);
        // Ticking to two short of the empty-exit limit and then two more pins the failure to
        // within the last two ticks of the configured count.
        host.tick(SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.get() - 2);
        assertTrue(SupremeTrialManager.isCombatReady(boss));
        host.tick(2);
        assertFalse(SupremeTrialManager.isCombatReady(boss));
        tickUntilOver(boss);
        assertTrue(messagesSince(before).stream().anyMatch(m -> m.contains("You have failed the trial.")), messagesSince(before).toString());

        // The player returns to survival before the second trial, or it would start with an empty
        // arena again.
        player.m_143403_(GameType.SURVIVAL);
        int old = SSCommonConfig.DEFEAT_RETURN_GRACE_TICKS.get();
        // With the grace set to 100 ticks, the fight is still on after 90 ticks and has failed by
        // 105. The margin of 5 covers the tick on which the defeat is handled.
        SSCommonConfig.DEFEAT_RETURN_GRACE_TICKS.set(100);
        try {
            boss = summonAndFight();
            player.m_6469_(boss.m_269291_().m_269333_(boss), 100F);
            host.tick(90);
            assertTrue(SupremeTrialManager.isCombatReady(boss));
            host.tick(15);
            assertFalse(SupremeTrialManager.isCombatReady(boss));
        } finally {
            SSCommonConfig.DEFEAT_RETURN_GRACE_TICKS.set(old);
        }
    }
}
