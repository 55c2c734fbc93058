/*
 * Sends trial music commands to the client and routes them to the trial music manager on the main
 * thread. The four fields are written and read in declaration order, so any new field must be
 * added at the same place in both encode and decode.
 */
package com.zaldator.supreme_sorcerer.network;

import com.zaldator.supreme_sorcerer.client.SupremeTitleOverlay;
import com.zaldator.supreme_sorcerer.client.sound.TrialMusicManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ClientboundTrialMusicPacket(int sorcererEntityId, boolean originTrial, boolean play, boolean stopAmbient) {

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(sorcererEntityId);
        buffer.writeBoolean(originTrial);
        buffer.writeBoolean(play);
        buffer.writeBoolean(stopAmbient);
    }

    public static ClientboundTrialMusicPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundTrialMusicPacket(
                buffer.m_130242_(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean()
        );
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The flags are checked in a fixed order. stopAmbient outranks everything, so (5,
            // true, true, true) only stops music ahead of the trial and never starts playback.
            if (this.stopAmbient) {
                TrialMusicManager.stopAllBeforeTrial();
                return;
            }
            if (this.play) {
                TrialMusicManager.play(this.sorcererEntityId, this.originTrial);
            } else if (this.sorcererEntityId < 0) {
                TrialMusicManager.stopAny();
                SupremeTitleOverlay.clear();
            } else {
                TrialMusicManager.stop(this.sorcererEntityId);
            }
        });
        context.setPacketHandled(true);
    }
}
