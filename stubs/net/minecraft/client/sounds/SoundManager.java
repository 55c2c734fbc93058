// Plain stand-in for Minecraft's SoundManager: keeps the sounds that are playing and ticks the tickable ones; there is no audio output.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundInstance> started = new ArrayList<>();

    /** Starts a sound, refused as the game refuses it: when it cannot play, or starts silent without being allowed to. */
    public void m_120367_(SoundInstance sound) {
        if (!sound.m_7767_()) return;
        if (sound.m_7769_() <= 0.0F && !sound.m_7784_()) return;
        if (playing.contains(sound)) return;
        playing.add(sound);
        started.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void m_120407_() {
        playing.clear();
    }

    /** Host-facing: one client tick. Tickable sounds tick and leave once stopped; others have no length known here, so a non-looping one finishes after the tick it started in. */
    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.m_7767_()) {
                    playing.remove(sound);
                    continue;
                }
                tickable.m_7788_();
                if (tickable.m_7801_()) playing.remove(sound);
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
    }

    // Host-facing readings.
    public List<SoundInstance> playing() { return List.copyOf(playing); }

    /** Every sound started since the last clear, in order. */
    public List<SoundInstance> started() { return List.copyOf(started); }

    public void clearStarted() { started.clear(); }
}
