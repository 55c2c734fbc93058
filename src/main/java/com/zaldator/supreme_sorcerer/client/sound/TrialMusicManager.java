/*
 * Keeps at most one trial music instance in the static field current and routes every play, fade
 * and stop request to it. play ignores a request matching the running session's sound and entity
 * id. Otherwise it halts the old instance at once and queues a new one, with fade lengths taken
 * from the client config. stop fades only when the id matches, stopAny fades regardless, and
 * stopNow cuts without fading.
 */
package com.zaldator.supreme_sorcerer.client.sound;

import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.registries.SSSoundRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.Nullable;

/**
 * 试炼背景音乐的唯一会话管理器。
 */
public final class TrialMusicManager {
    @Nullable private static TrialMusicInstance current;

    private TrialMusicManager() {}

    public static void play(int sorcererEntityId, boolean originTrial) {
        if (!SSClientConfig.TRIAL_MUSIC_ENABLED.get() || Minecraft.m_91087_().f_91073_ == null) {
            return;
        }
        SoundEvent event = SSSoundRegistry.SUPREME_SORCERER_BATTLE.get();
        // An instance that reports m_7801_ never blocks a restart, even for the same entity id.
        if (current != null && !current.m_7801_()
                && current.getSoundEvent() == event
                && current.getSorcererEntityId() == sorcererEntityId) {
            return;
        }
        TrialMusicInstance old = current;
        // Nulling current first makes isCurrent false for the old instance from here on.
        current = null;
        // 立即停止旧实例，再开始新的实例
        if (old != null && !old.m_7801_()) {
            Minecraft.m_91087_().m_91106_().m_120399_(old);
        }
        TrialMusicInstance instance = new TrialMusicInstance(event, sorcererEntityId,
                toTicks(SSClientConfig.TRIAL_MUSIC_FADE_IN_SECONDS.get()),
                toTicks(SSClientConfig.TRIAL_MUSIC_FADE_OUT_SECONDS.get()));
        current = instance;
        Minecraft.m_91087_().m_91106_().m_120367_(instance);
    }

    public static void stop(int sorcererEntityId) {
        if (current != null && current.getSorcererEntityId() == sorcererEntityId) {
            current.beginFadeOut();
        }
    }

    /** 让当前会话淡出，不论其属于哪个召唤者。 */
    public static void stopAny() {
        if (current != null) {
            current.beginFadeOut();
        }
    }

    /** 立即停止，不经淡出。 */
    public static void stopNow() {
        TrialMusicInstance old = current;
        current = null;
        if (old != null && !old.m_7801_()) {
            Minecraft.m_91087_().m_91106_().m_120399_(old);
        }
    }

    /** 立即停止试炼音乐与原版背景音乐。 */
    public static void stopAllBeforeTrial() {
        stopNow();
        Minecraft.m_91087_().m_91397_().m_120186_();
    }

    static boolean isCurrent(TrialMusicInstance instance) {
        return current == instance;
    }

    static void onFinished(TrialMusicInstance instance) {
        if (current == instance) {
            current = null;
        }
    }

    private static int toTicks(double seconds) {
        // Rounds to 20 ticks per second with a floor of 1. For example, 2.5 s gives 50 ticks and
        // 0.01 s gives 1.
        return Math.max(1, (int) Math.round(seconds * 20.0));
    }
}
