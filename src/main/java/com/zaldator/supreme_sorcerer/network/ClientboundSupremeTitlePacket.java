/*
 * Tells the client to show the supreme title overlay for a given number of ticks. The count
 * travels as the record's only field and is written and read back by a matching pair of buffer
 * calls.
 */
package com.zaldator.supreme_sorcerer.network;

import com.zaldator.supreme_sorcerer.client.SupremeTitleOverlay;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ClientboundSupremeTitlePacket(int durationTicks) {

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(durationTicks);
    }

    public static ClientboundSupremeTitlePacket decode(FriendlyByteBuf buffer) {
        return new ClientboundSupremeTitlePacket(buffer.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            LocalPlayer player = minecraft.f_91074_;
            // With no local player there is nothing to show. A player for whom either of the two
            // player checks holds also never sees the title.
            if (player == null || player.m_7500_() || player.m_5833_()) {
                return;
            }
            SupremeTitleOverlay.trigger(durationTicks);
        });
        context.setPacketHandled(true);
    }
}
