/*
 * Tests the timing of the trial entrance against the shared hosted server and client. It counts
 * delivered packets by name and checks the sounds that are playing. It steps the server tick by
 * tick after the summon command.
 */
package com.zaldator.supreme_sorcerer.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.client.sound.TrialMusicInstance;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import net.minecraft.server.level.ServerBossEvent;
import org.junit.jupiter.api.Test;

class TrialEntranceTest extends HostedTest {
    /**
     * Looks up the running count for a packet name. A name that has not been delivered yet reads
     * as 0, so a baseline can be taken before the first one.
     */
    private static int delivered(String packet) {
        return host.deliveredPackets().getOrDefault(packet, 0);
    }

    private static boolean musicPlaying() {
        // Music counts as playing only while a TrialMusicInstance is among the playing sounds.
        return host.mc.m_91106_().playing().stream().anyMatch(s -> s instanceof TrialMusicInstance);
    }

    // J5: the cinematic sends the title at entrance tick 120 and ends at 280 in onEntranceComplete (off the 10-tick refreshes): hover, bar, music.
    @Test
    void entranceEndsInFight() {
        while (host.server.m_129921_() % 10 != 5) host.tick(1);
        // The loop above leaves m_129921_ at 5 mod 10 when the boss is summoned. After 120 and 280
        // ticks it is still 5 mod 10, so both events fall between the 10-tick refreshes.
        host.command("/supreme_sorcerer summon");
        SupremeSorcererEntity boss = boss();
        int titles = delivered("ClientboundSupremeTitlePacket");
        // 119 ticks with no new title, then one more tick bringing exactly one title, pins the
        // title to tick 120.
        host.tick(119);
        assertEquals(titles, delivered("ClientboundSupremeTitlePacket"));
        host.tick(1);
        assertEquals(titles + 1, delivered("ClientboundSupremeTitlePacket"));
        // 120 + 159 = 279 ticks, one short of the end. The bar, the music and the m_20186_ value
        // (64) must still be in their entrance state here.
        host.tick(159);
        assertTrue(ServerBossEvent.shownTo(player).isEmpty());
        assertFalse(musicPlaying());
        assertEquals(64.0, boss.m_20186_());
        host.tick(1);
        assertTrue(SupremeTrialManager.isCombatReady(boss));
        assertEquals(67.0, boss.m_20186_());
        assertEquals(1, ServerBossEvent.shownTo(player).size());
        assertTrue(musicPlaying());
    }
}
