/*
 * Stops trial music immediately and clears the title overlay when the player logs out, or when a
 * level unloads and passes the m_5776_ check. Because no fade is used, no session keeps playing
 * into the next world.
 */
package com.zaldator.supreme_sorcerer.client.sound;

import com.zaldator.supreme_sorcerer.client.SupremeTitleOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class TrialMusicClientEvents {
    private TrialMusicClientEvents() {}

    // 退出登录时立即停止试炼音乐并清除标题覆盖层
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        TrialMusicManager.stopNow();
        SupremeTitleOverlay.clear();
    }

    // 客户端世界卸载时同样立即停止试炼音乐并清除标题覆盖层
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // A level that fails m_5776_ leaves the music and overlay untouched.
        if (event.getLevel().m_5776_()) {
            TrialMusicManager.stopNow();
            SupremeTitleOverlay.clear();
        }
    }
}
