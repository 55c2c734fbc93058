package com.zaldator.supreme_sorcerer.client.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.client.ClientTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import org.junit.jupiter.api.Test;

class TrialMusicTest extends ClientTest {
    private static SoundInstance music() {
        return host.mc.m_91106_().playing().stream().filter(s -> s instanceof TrialMusicInstance).findFirst().orElse(null);
    }

    // J25: the battle music starts with the fight, loops at full volume after its fade-in, and fades out once the boss is gone.
    @Test
    void musicStartsLoopsAndFadesOutWhenTheBossIsGone() {
        SupremeSorcererEntity boss = summonAndFight();
        host.tick(41);
        SoundInstance music = music();
        assertNotNull(music);
        assertTrue(music.m_7775_());
        assertEquals(1.0F, music.m_7769_(), 1.0E-4F);
        boss.m_146870_();
        host.tick(10);
        assertTrue(music.m_7769_() < 0.95F && music == music(), "fading: " + music.m_7769_());
        host.tick(95);
        assertNull(music());
    }

    // J25: logging out stops the music at once so the next login restarts it; only the client level's unload stops it.
    @Test
    void logoutAndClientLevelUnloadStopTheMusic() {
        summonAndFight();
        assertNotNull(music());
        relogClient();
        assertNull(music());
        host.tick(21);
        assertNotNull(music(), "restarted by the server's periodic start after the new login");
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        assertNotNull(music());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(host.mc.f_91073_));
        assertNull(music());
    }
}
