/*
 * Sends fight state and flash effects from the server to clients over one Forge SimpleChannel.
 * register binds Snapshot to message id 0 and Flash to id 1, both server-to-client only. On the
 * server, send and flash choose recipients by squared distance. On each client, the handler queues
 * the message and passes it to the public receiver or flashReceiver hook. Snapshot bundles an int
 * boss, a mode, several timing counters and the arena geometry; stopped builds its inactive form.
 */
package com.zaldator.supreme_sorcerer.calamity;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BattleNetwork {
    /**
     * A peer is accepted only if it reports the same "8" in both version checks, so any change to
     * a message layout should come with a new string on both sides.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("supreme_sorcerer", "battle"), () -> "8",
            value -> "8".equals(value), value -> "8".equals(value));
    /**
     * Client code is expected to replace these hooks. The defaults do nothing, so messages are
     * dropped until they are assigned.
     */
    public static Consumer<Snapshot> receiver = value -> {};
    public static Consumer<Flash> flashReceiver = value -> {};

    public record Flash(net.minecraft.world.phys.Vec3 center, net.minecraft.world.phys.Vec3 normal, float scale) {}

    public static void flash(Mob source, net.minecraft.world.phys.Vec3 center, net.minecraft.world.phys.Vec3 normal, float scale) {
        if (!(source.m_9236_() instanceof ServerLevel level)) return;
        // Compares squared distances, so only players within 192 blocks of center receive the
        // flash, the same radius as BattleRules.BOLT_VIEW_RANGE.
        for (ServerPlayer player : level.m_6907_()) if (player.m_20238_(center) < 192 * 192)
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Flash(center, normal, scale));
    }

    public record Snapshot(int boss, boolean active, int mode, int age, int index, int skillAge, int hell,
            boolean second, boolean enraged, int hellRound, Vec3 center, double radius,
            double up, double down, Vec3 dash, Vec3 sanctuary) {
        public static Snapshot stopped(int boss) {
            return new Snapshot(boss, false, 0, 0, 0, 0, 0, false, false, 0, Vec3.f_82478_,
                    0, 0, 0, Vec3.f_82478_, Vec3.f_82478_);
        }
    }

    public static void register() {
        CHANNEL.registerMessage(0, Snapshot.class, BattleNetwork::encode, BattleNetwork::decode,
                (message, context) -> {
                    NetworkEvent.Context value = context.get();
                    // enqueueWork defers the hook to the main game thread instead of running it on
                    // the network thread.
                    value.enqueueWork(() -> receiver.accept(message));
                    value.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, Flash.class, (message, buffer) -> {
            vec(buffer, message.center); vec(buffer, message.normal); buffer.writeFloat(message.scale);
        }, buffer -> new Flash(vec(buffer), vec(buffer), buffer.readFloat()), (message, context) -> {
            NetworkEvent.Context value = context.get();
            value.enqueueWork(() -> flashReceiver.accept(message));
            value.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private static void vec(FriendlyByteBuf buffer, Vec3 value) {
        buffer.writeDouble(value.f_82479_); buffer.writeDouble(value.f_82480_); buffer.writeDouble(value.f_82481_);
    }

    private static Vec3 vec(FriendlyByteBuf buffer) {
        return new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    /**
     * Every int is written with m_130130_ and read back with m_130242_. The field order here must
     * mirror decode exactly, or every later field is misread.
     */
    private static void encode(Snapshot message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.boss);
        buffer.writeBoolean(message.active);
        buffer.m_130130_(message.mode);
        buffer.m_130130_(message.age);
        buffer.m_130130_(message.index);
        buffer.m_130130_(message.skillAge);
        buffer.m_130130_(message.hell);
        buffer.writeBoolean(message.second);
        buffer.writeBoolean(message.enraged);
        buffer.m_130130_(message.hellRound);
        vec(buffer, message.center);
        buffer.writeDouble(message.radius);
        buffer.writeDouble(message.up);
        buffer.writeDouble(message.down);
        vec(buffer, message.dash);
        vec(buffer, message.sanctuary);
    }

    private static Snapshot decode(FriendlyByteBuf buffer) {
        return new Snapshot(buffer.m_130242_(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(),
                buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.m_130242_(), vec(buffer), buffer.readDouble(), buffer.readDouble(),
                buffer.readDouble(), vec(buffer), vec(buffer));
    }

    public static void send(Mob source, Snapshot snapshot) {
        if (!(source.m_9236_() instanceof ServerLevel level)) return;
        for (ServerPlayer player : level.m_6907_()) {
            // Distance is measured from the arena center while the snapshot is active, otherwise
            // from the boss. The limit 640 squared is 409600, the same radius as
            // BattleRules.VIEW_RANGE.
            boolean near = player.m_20238_(snapshot.active ? snapshot.center : source.m_20182_()) < 640 * 640;
            // Players outside that range still get the snapshot while they have attempts left. The
            // cast runs only for players who are not near, and source must be a
            // SupremeSorcererEntity whenever it does.
            if (near || SupremeTrialManager.remainingAttempts((SupremeSorcererEntity) source, player.m_20148_()) > 0)
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), snapshot);
        }
    }
}
