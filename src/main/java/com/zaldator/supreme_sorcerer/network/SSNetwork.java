/*
 * Owns the mod's single network channel, registers six server-to-client packet types on it and
 * wraps each send in a static helper. The server-side code calls these helpers rather than
 * building packets itself. Visual packets go to every player tracking the source entity, and when
 * the source is a player, to that player too. Music, title, warning-cancel and boss bar packets go
 * to one chosen player. register must run before any helper sends, or the channel has no codec for
 * the packet.
 */
package com.zaldator.supreme_sorcerer.network;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class SSNetwork {

    /**
     * Both version checks below compare the remote side's value against this string exactly. A
     * client and server holding different values are therefore refused the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            SupremeSorcerer.prefix("main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private SSNetwork() {
    }

    /**
     * The discriminators 0 through 5 must be unique and identical on both sides, because the
     * receiver picks a decoder by this number. Changing one needs the protocol version raised as
     * well.
     */
    public static void register() {
        CHANNEL.messageBuilder(ClientboundTrialMusicPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundTrialMusicPacket::encode)
                .decoder(ClientboundTrialMusicPacket::decode)
                .consumerMainThread(ClientboundTrialMusicPacket::handle)
                .add();

        CHANNEL.messageBuilder(ClientboundSupremeTitlePacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundSupremeTitlePacket::encode)
                .decoder(ClientboundSupremeTitlePacket::decode)
                .consumerMainThread(ClientboundSupremeTitlePacket::handle)
                .add();

        CHANNEL.messageBuilder(ClientboundCancelWarningsPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundCancelWarningsPacket::encode)
                .decoder(ClientboundCancelWarningsPacket::decode)
                .consumerMainThread(ClientboundCancelWarningsPacket::handle)
                .add();

        CHANNEL.messageBuilder(ClientboundBarrageVisualPacket.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundBarrageVisualPacket::encode)
                .decoder(ClientboundBarrageVisualPacket::decode)
                .consumerMainThread(ClientboundBarrageVisualPacket::handle)
                .add();

        CHANNEL.messageBuilder(ClientboundBossBarRenderTypePacket.class, 4, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundBossBarRenderTypePacket::encode)
                .decoder(ClientboundBossBarRenderTypePacket::decode)
                .consumerMainThread(ClientboundBossBarRenderTypePacket::handle)
                .add();

        CHANNEL.messageBuilder(ClientboundBoltVisualPacket.class, 5, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundBoltVisualPacket::encode)
                .decoder(ClientboundBoltVisualPacket::decode)
                .consumerMainThread(ClientboundBoltVisualPacket::handle)
                .add();
    }

    /**
     * Vec3 components are split into six doubles. The false flag marks this as a spawn packet
     * rather than a removal. Passing the same UUID to removeBoltVisual later targets the same
     * visual on the client.
     */
    public static void sendBoltVisual(Entity source, UUID id, int kind, Vec3 position, Vec3 velocity, int lifetime, int flags, double speedScale, int targetId, long seed) {
        CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> source),
                new ClientboundBoltVisualPacket(id, kind, false,
                        position.f_82479_, position.f_82480_, position.f_82481_,
                        velocity.f_82479_, velocity.f_82480_, velocity.f_82481_,
                        lifetime, flags, speedScale, targetId, seed)
        );
    }

    public static void removeBoltVisual(Entity source, UUID id) {
        // Sends to the same audience as sendBoltVisual. This lets every client that received the
        // visual also get its removal.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> source), ClientboundBoltVisualPacket.remove(id));
    }

    /**
     * Keeps the older four-argument call working by always sending stopAmbient as false.
     */
    public static void sendTrialMusic(ServerPlayer viewer, int sorcererEntityId, boolean originTrial, boolean play) {
        sendTrialMusic(viewer, sorcererEntityId, originTrial, play, false);
    }

    /**
     * Setting stopAmbient to true makes the client ignore the id, originTrial and play. Sending
     * play false with a negative id stops any trial music.
     */
    public static void sendTrialMusic(ServerPlayer viewer, int sorcererEntityId, boolean originTrial, boolean play, boolean stopAmbient) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> viewer),
                new ClientboundTrialMusicPacket(sorcererEntityId, originTrial, play, stopAmbient)
        );
    }

    public static void sendSupremeTitle(ServerPlayer viewer, int durationTicks) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> viewer),
                new ClientboundSupremeTitlePacket(durationTicks)
        );
    }

    /**
     * Only the given viewer receives the cancel, even though the source entity may be seen by
     * others.
     */
    public static void sendCancelWarnings(ServerPlayer viewer, int sourceEntityId) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> viewer),
                new ClientboundCancelWarningsPacket(sourceEntityId)
        );
    }

    /**
     * Sends to everyone tracking the source, plus the source itself when it is a player.
     */
    public static void sendBarrageVisual(Entity source, UUID attackId, int kind, Vec3 position, Vec3 velocity, int lifetime) {
        CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> source),
                new ClientboundBarrageVisualPacket(attackId, kind, false, position.f_82479_, position.f_82480_, position.f_82481_, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, lifetime)
        );
    }

    /**
     * Sends the same packet to one player only. This suits a viewer who should see a barrage that
     * is not sent to the wider tracking audience.
     */
    public static void sendBarrageVisual(ServerPlayer viewer, UUID attackId, int kind, Vec3 position, Vec3 velocity, int lifetime) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> viewer),
                new ClientboundBarrageVisualPacket(attackId, kind, false, position.f_82479_, position.f_82480_, position.f_82481_, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, lifetime)
        );
    }

    /**
     * A removal packet needs only the attack UUID. The true flag marks it as a removal, and kind,
     * position, velocity and lifetime are sent as zeros.
     */
    public static void removeBarrageVisual(Entity source, UUID attackId) {
        CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> source),
                new ClientboundBarrageVisualPacket(attackId, 0, true, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0)
        );
    }

    public static void sendBossBarRenderType(ServerPlayer viewer, UUID bossBar, int renderType) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> viewer),
                new ClientboundBossBarRenderTypePacket(bossBar, renderType)
        );
    }
}
