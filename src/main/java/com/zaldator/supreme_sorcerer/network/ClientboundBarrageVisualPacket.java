/*
 * Carries one barrage visual from server to client as a single record. encode writes the id, then
 * kind, the remove flag, six doubles for position and velocity, and lifetime; decode must read
 * them back in exactly that order, so any field added to one must go into the other at the same
 * position. handle does not touch client state itself but queues the add or remove as work on the
 * main thread.
 */
package com.zaldator.supreme_sorcerer.network;

import com.zaldator.supreme_sorcerer.client.vfx.BarrageVisualClientState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Adds or replaces the barrage visual with this id on the client, or removes it when remove is
 * set. Component order matches the wire order used by encode and decode.
 */
public record ClientboundBarrageVisualPacket(UUID id, int kind, boolean remove, double x, double y, double z,
                                             double vx, double vy, double vz, int lifetime) {

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130077_(id);
        buffer.m_130130_(kind);
        buffer.writeBoolean(remove);
        buffer.writeDouble(x);
        buffer.writeDouble(y);
        buffer.writeDouble(z);
        buffer.writeDouble(vx);
        buffer.writeDouble(vy);
        buffer.writeDouble(vz);
        buffer.m_130130_(lifetime);
    }

    public static ClientboundBarrageVisualPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundBarrageVisualPacket(
                buffer.m_130259_(),
                buffer.m_130242_(),
                buffer.readBoolean(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.m_130242_()
        );
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The change is queued through enqueueWork so BarrageVisualClientState is changed on the
        // main thread instead of the network thread. Position and velocity are rebuilt as Vec3
        // from their three components.
        context.enqueueWork(() -> {
            if (this.remove) {
                BarrageVisualClientState.remove(this.id);
            } else {
                BarrageVisualClientState.add(this.id, this.kind, new Vec3(this.x, this.y, this.z),
                        new Vec3(this.vx, this.vy, this.vz), this.lifetime);
            }
        });
        // The packet is marked handled right after queuing, before the queued work has run.
        context.setPacketHandled(true);
    }
}
