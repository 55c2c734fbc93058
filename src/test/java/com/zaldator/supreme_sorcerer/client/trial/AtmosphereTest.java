/*
 * Drives a hosted client through a trial with the summon command and host.tick, and checks what
 * the frame and the GameRenderer show. The checks cover the fog, sky and cloud colours and the fog
 * start and end, plus vertex counts in the frame's builders. tickToEntrance steps the boss's
 * entrance to a chosen tick. The two rgb helpers turn a packed int tint and a colour vector into
 * float triples, so both compare with assertArrayEquals. The fog test saves each config value it
 * changes and puts it back in a finally block, so later tests see the usual settings.
 */
package com.zaldator.supreme_sorcerer.client.trial;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.calamity.client.EffectRenderTypes;
import com.zaldator.supreme_sorcerer.client.ClientTest;
import com.zaldator.supreme_sorcerer.config.AtmosphereConfig;
import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AtmosphereTest extends ClientTest {
    /**
     * Ticks one at a time, so it stops at the first tick at or past the target. It also stops
     * early if the entrance ends first, so returning does not prove the target tick was reached.
     */
    private static void tickToEntrance(SupremeSorcererEntity boss, int entranceTick) {
        while (boss.isEntranceActive() && boss.getEntranceTick() < entranceTick) host.tick(1);
    }

    /**
     * Unpacks a 0xRRGGBB int into 0..1 floats, since >> binds tighter than &. For example,
     * 0xFF8000 gives {1.0, 0.502, 0.0}. Bits above 23 are masked off.
     */
    private static float[] rgb(int tint) {
        return new float[] {(tint >> 16 & 255) / 255F, (tint >> 8 & 255) / 255F, (tint & 255) / 255F};
    }

    /**
     * Narrows the three components of the colour vector to float, so they compare against the
     * packed-int form with one tolerance.
     */
    private static float[] rgb(Vec3 color) {
        return new float[] {(float) color.f_82479_, (float) color.f_82480_, (float) color.f_82481_};
    }

    // J29: the trial draws the altar rune burst, the reveal sphere, the barrier walls and the battle visuals, under the red sky tint, then the steady battle darkness.
    @Test
    void trialDrawsRuneBurstSphereWallsAndBattleVisualsUnderRedSky() {
        GameRenderer r = host.mc.gameRenderer;
        host.tick(1);
        // Compares the third component with the first, which is blue against red in rgb's order.
        // This gives the baseline before any trial tints the sky.
        assertTrue(r.skyColor().f_82481_ > r.skyColor().f_82479_, "blue sky far from a trial");
        host.command("/supreme_sorcerer summon");
        SupremeSorcererEntity boss = boss();
        // Three ticks give the altar's rune burst time to put text vertices into the frame.
        host.tick(3);
        assertTrue(frame().vertexCount("text") > 0, "altar rune burst");
        tickToEntrance(boss, 120);
        assertTrue(drawn(RenderType.m_234338_(WHITE)) > 0, "reveal sphere");
        // The update clause ticks after each pass, so two consecutive frames must both match the
        // configured tints. A colour still fading would fail the 1.0E-3 tolerance.
        for (int i = 0; i < 2; i++, host.tick(1)) {
            assertArrayEquals(rgb(SSClientConfig.FOG_TINT_COLOR.get()), r.fogColor(), 1.0E-3F, "steady red fog");
            assertArrayEquals(rgb(SSClientConfig.SKY_TINT_COLOR.get()), rgb(r.skyColor()), 1.0E-3F, "steady red sky");
            assertArrayEquals(rgb(SSClientConfig.CLOUD_TINT_COLOR.get()), rgb(r.cloudColor()), 1.0E-3F, "steady red clouds");
        }
        tickToEntrance(boss, 200);
        assertTrue(drawn(RenderType.m_234338_(WHITE)) > 0 && frame().vertexCount("text") > 0, "runic barrier walls");
        while (!SupremeTrialManager.isCombatReady(boss)) host.tick(1);
        host.tick(30);
        assertTrue(drawn(RenderType.m_234338_(WHITE)) > 0 && drawn(EffectRenderTypes.GLOW) > 0, "battle walls, shield and rim");
        // During battle the fog is this fixed dark triple rather than the configured
        // FOG_TINT_COLOR. It is checked over three consecutive ticks to show it holds steady.
        for (int i = 0; i < 3; i++, host.tick(1)) assertArrayEquals(new float[] {0.19F, 0.025F, 0.035F}, r.fogColor(), 1.0E-3F, "steady battle darkness");
    }

    // J29: near an active trial the fog takes the atmosphere config's colour and distances; far from one, or disabled, it does not.
    @Test
    void fogNearAnActiveTrialFollowsTheAtmosphereConfig() {
        GameRenderer r = host.mc.gameRenderer;
        // Saves the current settings so the finally block can restore them whatever the assertions
        // do.
        boolean enabled = AtmosphereConfig.ENABLED.get(), redSky = SSClientConfig.RED_SKY_ENABLED.get();
        int color = AtmosphereConfig.COLOR.get();
        double near = AtmosphereConfig.NEAR.get(), far = AtmosphereConfig.FAR.get();
        try {
            // Red sky is turned off so that only the atmosphere config drives the fog. The sky
            // check after the summon relies on this.
            SSClientConfig.RED_SKY_ENABLED.set(false);
            // Pure green makes the expected fog exactly {0, 1, 0}, which is easy to tell from the
            // default fog.
            AtmosphereConfig.COLOR.set(0x00FF00);
            AtmosphereConfig.NEAR.set(4.0);
            AtmosphereConfig.FAR.set(50.0);
            // The baseline away from any trial must not be the configured colour or distances. Its
            // green stays below 0.9 and its end lies past 100, well beyond the configured 50.
            host.tick(45);
            float[] awayColor = r.fogColor();
            float awayStart = r.fogStart(), awayEnd = r.fogEnd();
            assertTrue(awayColor[1] < 0.9F && awayEnd > 100F);
            host.command("/supreme_sorcerer summon");
            host.tick(45);
            assertArrayEquals(new float[] {0F, 1F, 0F}, r.fogColor(), 1.0E-3F);
            assertTrue(r.skyColor().f_82481_ > r.skyColor().f_82479_, "no red sky when it is disabled");
            assertEquals(4.0F, r.fogStart(), 1.0E-3F);
            assertEquals(50.0F, r.fogEnd(), 1.0E-3F);
            // One tick after disabling, the fog must match the away baseline exactly in colour,
            // start and end.
            AtmosphereConfig.ENABLED.set(false);
            host.tick(1);
            assertArrayEquals(awayColor, r.fogColor(), 1.0E-3F);
            assertEquals(awayStart, r.fogStart(), 1.0E-3F);
            assertEquals(awayEnd, r.fogEnd(), 1.0E-3F);
        } finally {
            AtmosphereConfig.ENABLED.set(enabled);
            SSClientConfig.RED_SKY_ENABLED.set(redSky);
            AtmosphereConfig.COLOR.set(color);
            AtmosphereConfig.NEAR.set(near);
            AtmosphereConfig.FAR.set(far);
        }
    }

    // J29: a crystal seen within its first tick sets off a rune burst.
    @Test
    void newCrystalSetsOffARuneBurst() {
        host.command("/supreme_sorcerer summon");
        SupremeSorcererEntity boss = boss();
        // At entrance tick 100 nothing draws text, so text seen after the crystal is added can
        // only come from the crystal's burst.
        tickToEntrance(boss, 100);
        assertEquals(0, frame().vertexCount("text"));
        level.m_7967_(new SupremeCrystalEntity(level, boss, 0));
        host.tick(3);
        assertTrue(frame().vertexCount("text") > 0);
    }
}
