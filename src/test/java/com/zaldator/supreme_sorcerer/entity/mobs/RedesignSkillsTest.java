/*
 * Summons the boss with the opening transition off and watches its airborne phase over fixed tick
 * windows. It records the boss's position, the single shadow and when each beam volley first
 * appears. The grid rounds and cooldown are set to known values and restored in finally, along
 * with the player attribute raised to 1000.
 */
package com.zaldator.supreme_sorcerer.entity.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.RedesignConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.supreme.BeamVolleyEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeShadowEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RedesignSkillsTest extends HostedTest {
    // J8: airborne at the hover anchor with one ground shadow that dashes; grid and sweep volleys cast on their cooldowns.
    @Test
    void airborneShadowDashesAndVolleysFollowCooldowns() {
        var opening = SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled;
        var rounds = RedesignConfig.GRID_ROUNDS.get();
        int cooldown = RedesignConfig.GRID_COOLDOWN.get();
        opening.set(false);
        // A 60-tick grid cooldown gives the cast spacing checked at the end.
        RedesignConfig.GRID_ROUNDS.set(List.of(1, 3, 5, 7, 9));
        RedesignConfig.GRID_COOLDOWN.set(60);
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        try {
            host.command("/supreme_sorcerer summon");
            // 100 ticks after the summon the boss is still grounded and has no shadow.
            host.tick(100);
            assertFalse(boss().isAirborne());
            assertTrue(entities(SupremeShadowEntity.class).isEmpty());
            SupremeSorcererEntity boss = boss();
            // The wait for combat readiness is capped at 300 ticks. The airborne assertions follow
            // it.
            for (int i = 0; i < 300 && !SupremeTrialManager.isCombatReady(boss); i++) host.tick(1);
            assertTrue(boss.isAirborne());
            // The hover anchor is three blocks above the ground point where the shadow stands.
            assertEquals(new Vec3(0.5, 67, 0.5), boss.m_20182_());
            assertEquals(List.of(new Vec3(0.5, 64, 0.5)), entities(SupremeShadowEntity.class).stream().map(s -> s.m_20182_()).toList());
            // Moves the player ten blocks along the first axis from the anchor column.
            player.m_6021_(10.5, 64, 0.5);
            Set<BeamVolleyEntity> seen = new HashSet<>();
            List<Integer> grids = new ArrayList<>();
            List<Integer> sweeps = new ArrayList<>();
            double shadowTravel = 0;
            // Heals the player every tick so the 300-tick window runs to the end. The first
            // sighting of each volley records the boss's tick count, with kind 0 counted as a grid
            // and any other kind as a sweep.
            for (int i = 0; i < 300; i++) {
                player.m_21153_(player.m_21233_());
                host.tick(1);
                List<SupremeShadowEntity> shadows = entities(SupremeShadowEntity.class);
                assertEquals(1, shadows.size());
                // Tracks the shadow's furthest distance from its spawn point. The shadow must move
                // more than 5 blocks away.
                shadowTravel = Math.max(shadowTravel, shadows.get(0).m_20182_().m_82554_(new Vec3(0.5, 64, 0.5)));
                for (BeamVolleyEntity v : entities(BeamVolleyEntity.class))
                    if (seen.add(v)) (v.kind == 0 ? grids : sweeps).add(boss.f_19797_);
            }
            assertTrue(shadowTravel > 5, "shadow dashed " + shadowTravel);
            assertTrue(grids.size() >= 2, "grids " + grids);
            for (int i = 1; i < grids.size(); i++) assertTrue(grids.get(i) - grids.get(i - 1) >= 60, "grids " + grids);
            // Besides every gap being at least 60, the first two grids must be exactly 60 ticks
            // apart.
            assertEquals(60, grids.get(1) - grids.get(0), "grids " + grids);
            assertFalse(sweeps.isEmpty());
        } finally {
            opening.set(true);
            RedesignConfig.GRID_ROUNDS.set(rounds);
            RedesignConfig.GRID_COOLDOWN.set(cooldown);
            player.m_21051_(Attributes.f_22276_).m_22100_(20);
        }
    }
}
