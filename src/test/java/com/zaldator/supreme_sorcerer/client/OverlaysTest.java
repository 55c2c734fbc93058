/*
 * Runs a summoned fight through the hosted client and reads the last rendered GUI at three points:
 * the entrance title card, the custom boss bar during combat, and the sealed message after the
 * player is eliminated.
 */
package com.zaldator.supreme_sorcerer.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;

class OverlaysTest extends ClientTest {
    // J24: the fight's HUD has the custom boss bar instead of the vanilla one, the title card, and the sealed line after elimination.
    @Test
    void fightShowsCustomBossBarTitleCardAndSealedLine() throws InterruptedException {
        host.command("/supreme_sorcerer summon");
        SupremeSorcererEntity boss = boss();
        while (boss.getEntranceTick() <= 120) host.tick(1);
        // Waits a real second before the next tick, so anything on screen paced by wall-clock time
        // rather than by ticks has moved on before the title text is read.
        Thread.sleep(1000);
        host.tick(1);
        assertTrue(host.mc.gameRenderer.lastGui().strings().contains("T"), "title card letters");
        while (!SupremeTrialManager.isCombatReady(boss)) host.tick(1);
        host.tick(1);
        GuiGraphics gui = host.mc.gameRenderer.lastGui();
        // Collects the texture path of every GUI draw call that used a texture, so the two checks
        // that follow can look for the custom bar frame and the vanilla bar sheet.
        List<String> textures = gui.calls().stream().filter(c -> c.texture() != null).map(c -> c.texture().m_135815_()).toList();
        assertTrue(textures.contains("textures/gui/supreme_sorcerer_bar_frame.png"), textures::toString);
        assertFalse(textures.contains("textures/gui/bars.png"));
        assertTrue(gui.strings().contains("Supreme Sorcerer - Supreme Trial"), gui.strings()::toString);
        SupremeTrialManager.eliminatePlayer(player);
        host.tick(1);
        List<String> strings = host.mc.gameRenderer.lastGui().strings();
        // The pattern accepts any attempt count and a wait of 0 to 19 seconds: one digit,
        // optionally preceded by 1.
        assertTrue(strings.stream().anyMatch(s -> s.matches("Sealed: \\d+ attempts left, back in 1?\\d s")), strings::toString);
    }
}
