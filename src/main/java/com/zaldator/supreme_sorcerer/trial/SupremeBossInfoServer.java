/*
 * A boss bar that also sends each client a custom render type number, keyed by the bar's id,
 * alongside the normal bar packets.
 */
package com.zaldator.supreme_sorcerer.trial;

import com.zaldator.supreme_sorcerer.network.SSNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

public final class SupremeBossInfoServer extends ServerBossEvent {
    private final int renderType;

    public SupremeBossInfoServer(Component name, BossEvent.BossBarColor color, int renderType) {
        super(name, color, BossEvent.BossBarOverlay.PROGRESS);
        this.renderType = renderType;
    }

    public int renderType() {
        return this.renderType;
    }

    @Override
    public void m_6543_(ServerPlayer player) {
        // The render type is sent before the base method adds the player. The removal override
        // sends -1 in its place before the base removal runs.
        SSNetwork.sendBossBarRenderType(player, this.m_18860_(), this.renderType);
        super.m_6543_(player);
    }

    @Override
    public void m_6539_(ServerPlayer player) {
        SSNetwork.sendBossBarRenderType(player, this.m_18860_(), -1);
        super.m_6539_(player);
    }
}
