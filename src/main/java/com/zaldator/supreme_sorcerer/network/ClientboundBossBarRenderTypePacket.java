/*
 * Carries a boss bar's UUID and an integer render type from server to client, and on the client
 * hands both to the boss bar overlay. Encode writes the UUID and then the int, and decode reads
 * them back in that same order.
 */
package com.zaldator.supreme_sorcerer.network;

import com.zaldator.supreme_sorcerer.client.SupremeBossBarOverlay;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ClientboundBossBarRenderTypePacket(UUID bossBar, int renderType) {
    public static void encode(ClientboundBossBarRenderTypePacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.bossBar);
        buf.writeInt(packet.renderType);
    }

    public static ClientboundBossBarRenderTypePacket decode(FriendlyByteBuf buf) {
        return new ClientboundBossBarRenderTypePacket(buf.m_130259_(), buf.readInt());
    }

    public static void handle(ClientboundBossBarRenderTypePacket packet, Supplier<NetworkEvent.Context> context) {
        // The overlay update is queued onto the main thread. The packet is then marked handled
        // straight away, without waiting for that update to run.
        context.get().enqueueWork(() -> SupremeBossBarOverlay.setRenderType(packet.bossBar, packet.renderType));
        context.get().setPacketHandled(true);
    }
}
