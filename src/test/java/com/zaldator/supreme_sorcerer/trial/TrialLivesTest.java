package com.zaldator.supreme_sorcerer.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import org.junit.jupiter.api.Test;

class TrialLivesTest extends HostedTest {
    private static void bossHits(SupremeSorcererEntity boss, LivingEntity target, float amount) {
        target.m_6469_(boss.m_269291_().m_269333_(boss), amount);
    }

    /** J13: a lethal boss hit leaves 2 health, costs an attempt, respawns the player under a seal that blocks teleports. */
    @Test
    void defeatCostsAnAttemptAndSealsTheRespawnedPlayer() {
        SupremeSorcererEntity boss = summonAndFight();
        bossHits(boss, player, 100F);
        assertEquals(2F, player.m_21223_());
        host.tick(1);
        assertEquals(2, SupremeTrialManager.remainingAttempts(boss, player.m_20148_()));
        assertEquals(level.m_220360_().m_123342_() + 1.0, player.m_20186_(), 1e-6);
        PrismSealEntity seal = entities(PrismSealEntity.class).get(0);
        assertTrue(seal.isSealing(player.m_20148_()));
        assertEquals(2, seal.getAttemptsLeft());
        assertTrue(MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent(player, 10, 64, 10)));
    }

    /** J13 rules: the clamp at 2 health, and a player whose attempts run out is sealed for good at the arena edge, not respawned. */
    @Test
    void lastAttemptSealsThePlayerAtTheArenaEdge() {
        int old = SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.get();
        SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.set(1);
        try {
            SupremeSorcererEntity boss = summonAndFight();
            player.m_21153_(10F);
            bossHits(boss, player, 15F);
            assertEquals(2F, player.m_21223_());
            host.tick(1);
            assertEquals(0, SupremeTrialManager.remainingAttempts(boss, player.m_20148_()));
            assertTrue(PrismSealEntity.isSealed(player.m_20148_()));
            assertEquals(0, entities(PrismSealEntity.class).get(0).getRemainingTicks());
            assertEquals(SSCommonConfig.SUPREME_SORCERER_ARENA_RADIUS.get() + 3.0, Math.hypot(player.m_20185_() - .5, player.m_20189_() - .5), 1e-6);
            assertEquals(63 + SSCommonConfig.SUPREME_SORCERER_SEAL_HEIGHT.get(), player.m_20186_(), 1e-6);
        } finally {
            SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.set(old);
        }
    }

    /** J13 rule: a participant's summon struck down is kept at 2 health and sealed at the arena edge. */
    @Test
    void summonIsEliminatedNotKilled() {
        SupremeSorcererEntity boss = summonAndFight();
        Wolf wolf = EntityType.f_20499_.m_20615_(level);
        wolf.m_7105_(true);
        wolf.m_21816_(player.m_20148_());
        wolf.m_6034_(5.5, 64, 0.5);
        level.m_7967_(wolf);
        bossHits(boss, wolf, 1000F);
        host.tick(1);
        assertTrue(wolf.m_6084_());
        assertEquals(2F, wolf.m_21223_());
        assertTrue(PrismSealEntity.isSealed(wolf.m_20148_()));
        assertEquals(SSCommonConfig.SUPREME_SORCERER_ARENA_RADIUS.get() + 3.0, Math.hypot(wolf.m_20185_() - .5, wolf.m_20189_() - .5), 1e-6);
    }

    /** J13 rule: players in the arena are immune while the boss prepares, and not once the fight is on. */
    @Test
    void preparationMakesPlayersImmune() {
        host.command("/supreme_sorcerer summon");
        host.tick(100);
        assertFalse(player.m_6469_(player.m_269291_().m_269264_(), 5F));
        assertEquals(20F, player.m_21223_());
        for (int i = 0; i < 300 && !SupremeTrialManager.isCombatReady(boss()); i++) host.tick(1);
        host.tick(5);
        assertTrue(player.m_6469_(player.m_269291_().m_269264_(), 5F));
        assertEquals(15F, player.m_21223_());
    }
}
