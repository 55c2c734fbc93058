/*
 * Sends ground warnings, particle bursts and sparks from the server side, ticks the host, and
 * counts what reaches the client. Live particles are counted by class through the particle engine,
 * and ray warnings through GroundRectWarningEntity instances. Warnings are grouped by source.
 * Cancelling the player's group leaves the boss's, and relogClient resets the per-source state.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.calamity.client.VoidParticle;
import com.zaldator.supreme_sorcerer.client.ClientTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.vfx.GroundRectWarningEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.registries.SSParticleRegistry;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WarningVfxTest extends ClientTest {
    /**
     * Counts particles of exactly the given class, or its subclasses, that pass m_107276_. That
     * check serves here as the still-alive filter.
     */
    private static long alive(Class<?> type) {
        return host.mc.f_91061_.particles().stream().filter(p -> type.isInstance(p) && p.m_107276_()).count();
    }

    // J27: circle particles and ray entities are kept per source; cancelling one source clears only its warnings.
    @Test
    void warningsAreDrawnAndCancelledPerSource() {
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        boss.m_6034_(0.5, 64, 20.5);
        level.m_7967_(boss);
        Vec3 ahead = new Vec3(0.5, 64, 6.5);
        // Adds two circles from two different sources and one ray from the player. Cancelling by
        // source can then be told apart per owner.
        GroundWarningVfx.circle(player, ahead, 40, 2.0, WarningColor.RED);
        GroundWarningVfx.circle(boss, ahead.m_82520_(3, 0, 0), 40, 2.0, WarningColor.PURPLE);
        GroundWarningVfx.ray(player, ahead, new Vec3(1, 0, 0), 6.0, 1.0, 40, WarningColor.RED);
        // Two ticks let the packets arrive and the particles draw on the translucent particle
        // sheet.
        host.tick(2);
        assertEquals(2, alive(GroundWarningCircleParticle.class));
        assertTrue(frame().vertexCount("particle_sheet_translucent") > 0);
        assertEquals(1, entities(GroundRectWarningEntity.class).size());
        GroundWarningVfx.cancel(player);
        host.tick(1);
        // Only the player's circle and ray go. The boss's circle, from another source, stays
        // alive.
        assertEquals(1, alive(GroundWarningCircleParticle.class), "the boss's circle stays");
        assertEquals(0, entities(GroundRectWarningEntity.class).size());
    }

    // J27: a source keeps at most 96 circles, and logging out clears the state so new circles live again.
    @Test
    void perSourceCapAndLogoutClear() {
        // Makes 97 circles from one source, one more than the cap. After two ticks exactly 96 are
        // alive.
        for (int i = 0; i < 97; i++) GroundWarningVfx.circle(player, new Vec3(0.5, 64, 6.5), 200, 1.0, WarningColor.YELLOW);
        host.tick(2);
        assertEquals(96, alive(GroundWarningCircleParticle.class));
        relogClient();
        GroundWarningVfx.circle(player, new Vec3(0.5, 64, 6.5), 200, 1.0, WarningColor.YELLOW);
        host.tick(2);
        // After the relog, a single new circle gives a count of one. The old 96 are gone and the
        // full source no longer blocks new circles.
        assertEquals(1, alive(GroundWarningCircleParticle.class));
    }

    // J27: red portal and void spark particles sent by the server are drawn, then fade out within their lifetimes.
    @Test
    void redPortalAndVoidSparkParticles() {
        // Sends 30 red portal particles. The count asserted after two ticks matches that particle
        // count.
        level.m_8767_(SSParticleRegistry.RED_PORTAL.get(), 0.5, 65, 6.5, 30, 0.25, 0.5, 0.25, 0.02);
        Combat.spark(level, new Vec3(0.5, 65, 6.5), 8, 0.2);
        host.tick(2);
        assertEquals(30, alive(RedPortalParticle.class));
        assertEquals(8, alive(VoidParticle.class));
        assertTrue(frame().vertexCount("particle_sheet_translucent") > 0);
        // Thirty more ticks are enough for every red portal and void particle to fade out.
        host.tick(30);
        assertEquals(0, alive(RedPortalParticle.class) + alive(VoidParticle.class));
    }
}
