/*
 * Carries one bolt visual from server to client. Its fourteen components go over the wire in
 * declaration order: id, kind, remove, six doubles of position and velocity, lifetime, flags,
 * speedScale, targetId and seed. encode and decode must stay in step, with each write matched by a
 * read of the same kind at the same place. handle queues the add, with every component passed on,
 * or the removal onto the main thread.
 */
package com.zaldator.supreme_sorcerer.network;

import com.zaldator.supreme_sorcerer.client.vfx.BoltVisualClientState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Adds or replaces the bolt visual with this id on the client, or removes it when remove is set.
 * Component order matches the wire order used by encode and decode.
 */
public record ClientboundBoltVisualPacket(UUID id, int kind, boolean remove, double x, double y, double z,
                                          double vx, double vy, double vz, int lifetime, int flags,
                                          double speedScale, int targetId, long seed) {

    /**
     * Only the id matters for a removal; the other fields are sent as zeros, with no target.
     */
    public static ClientboundBoltVisualPacket remove(UUID id) {
        // Sending zeros keeps a removal the same wire shape as an add, so decode needs no special
        // case for it.
        return new ClientboundBoltVisualPacket(id, 0, true, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0, 0, 0.0D, -1, 0L);
    }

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
        // flags, speedScale, targetId and seed follow lifetime here and in decode; the seed goes
        // over as a full long.
        buffer.m_130130_(flags);
        buffer.writeDouble(speedScale);
        buffer.m_130130_(targetId);
        buffer.writeLong(seed);
    }

    public static ClientboundBoltVisualPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundBoltVisualPacket(
                buffer.m_130259_(),
                buffer.m_130242_(),
                buffer.readBoolean(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readDouble(),
                buffer.m_130242_(),
                buffer.readLong()
        );
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The visual state changes only inside the queued work, on the main thread, never on the
        // network thread.
        context.enqueueWork(() -> {
            if (this.remove) {
                BoltVisualClientState.remove(this.id);
            } else {
                BoltVisualClientState.add(this.id, this.kind, new Vec3(this.x, this.y, this.z),
                        new Vec3(this.vx, this.vy, this.vz), this.lifetime, this.flags, this.speedScale,
                        this.targetId, this.seed);
            }
        });
        context.setPacketHandled(true);
    }
}
