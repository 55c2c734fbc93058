// Plain stand-in for Minecraft's MusicManager: the background music track currently playing, if any.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MusicManager {
    private final SoundManager soundManager;
    private SoundInstance currentMusic;
    private int stopCount;

    public MusicManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    /** Host-facing: starts a background music track. */
    public void play(SoundInstance music) {
        m_120186_();
        currentMusic = music;
        soundManager.m_120367_(music);
    }

    public void m_120186_() {
        if (currentMusic != null) {
            soundManager.m_120399_(currentMusic);
            currentMusic = null;
        }
        stopCount++;
    }

    // Host-facing readings.
    public SoundInstance currentMusic() { return currentMusic; }

    public int stopCount() { return stopCount; }
}
