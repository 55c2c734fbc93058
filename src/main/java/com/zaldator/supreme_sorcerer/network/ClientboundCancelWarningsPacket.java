/*
 * Carries a single source entity id, written and read as one int. On the client, handle queues
 * WarningVfxClientState.cancel for that id onto the main thread and marks the packet handled at
 * once.
 */
package com.zaldator.supreme_sorcerer.network;

import com.zaldator.supreme_sorcerer.client.vfx.WarningVfxClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Removes on the client every warning particle registered under this source entity id.
 */
public record ClientboundCancelWarningsPacket(int sourceEntityId) {

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(sourceEntityId);
    }

    public static ClientboundCancelWarningsPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundCancelWarningsPacket(buffer.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> WarningVfxClientState.cancel(this.sourceEntityId));
        context.setPacketHandled(true);
    }
}
