/*
 * Triggers server actions that send packets, then inspects the client side of the host. It reads
 * the sound manager's playing list, the last GUI draw calls, the fog end, the particle engine and
 * a render buffer's vertex count. Each check either compares against a snapshot taken before the
 * action or looks for something only the packet could produce.
 */
package com.zaldator.supreme_sorcerer.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.calamity.BattleNetwork;
import com.zaldator.supreme_sorcerer.client.vfx.GroundWarningCircleParticle;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SSNetworkTest extends HostedTest {
    // J23: trial start music, title, boss-bar type and snapshots reach the client.
    @Test
    void trialStartPacketsChangeTheClient() {
        summonAndFight();
        // Ten ticks give the start packets time to reach the client and for a frame to be drawn.
        host.tick(10);
        assertTrue(host.mc.m_91106_().playing().stream().anyMatch(s -> s.m_7904_().m_135815_().equals("supreme_sorcerer_battle")));
        GuiGraphics gui = host.mc.gameRenderer.lastGui();
        // A fill from the top-left corner across the full window width stands for the title. The
        // blit of the bar frame texture shows the custom boss bar type.
        assertTrue(gui.calls().stream().anyMatch(c -> c.kind().equals("fill") && c.x() == 0 && c.y() == 0 && c.width() == host.mc.m_91268_().m_85445_()));
        assertTrue(gui.calls().stream().anyMatch(c -> c.kind().equals("blit") && c.texture().m_135815_().endsWith("supreme_sorcerer_bar_frame.png")));
        assertTrue(host.mc.gameRenderer.fogEnd() >= 384.0F, "fog end " + host.mc.gameRenderer.fogEnd());
    }

    // J23: a cancel-warnings packet kills the source's warning particles; a flash packet is drawn in the next frame.
    @Test
    void cancelWarningsAndFlash() {
        Zombie source = EntityType.f_20501_.m_20615_(level);
        source.m_6034_(0.5, 64, 6.5);
        level.m_7967_(source);
        // The earlier particle list is kept so that the warning found below is the one this circle
        // made.
        List<Particle> earlier = host.mc.f_91061_.particles();
        GroundWarningVfx.circle(source, new Vec3(0.5, 64, 4.5), 40, 2.0, WarningColor.RED);
        host.tick(1);
        Particle warning = host.mc.f_91061_.particles().stream().filter(p -> p instanceof GroundWarningCircleParticle && !earlier.contains(p)).findFirst().orElseThrow();
        GroundWarningVfx.cancel(source);
        host.tick(1);
        // After the cancel packet has been handled, the warning particle is expected to be no
        // longer alive.
        assertFalse(warning.m_107276_());

        // Counts vertices in the additive fire buffer before the flash. A higher count one tick
        // later shows the flash was drawn.
        int before = host.mc.m_91269_().m_110104_().vertexCount("calamity_additive_fire");
        BattleNetwork.flash(source, new Vec3(0.5, 65, 4.5), new Vec3(0, 1, 0), 1.0F);
        host.tick(1);
        assertTrue(host.mc.m_91269_().m_110104_().vertexCount("calamity_additive_fire") > before);
    }
}
