package com.zaldator.supreme_sorcerer.client;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeEach;

/** Client-side helpers: relog, client-only ticks (packets, client tick, frame) and the last frame's counts. */
public abstract class ClientTest extends HostedTest {
    protected static final ResourceLocation WHITE = new ResourceLocation("supreme_sorcerer", "textures/misc/white.png");

    @BeforeEach
    void freshClient() {
        // The reset moves the player without a tick, so its last-tick position (the camera's) follows; then a fresh login.
        player.m_146867_();
        relogClient();
    }

    protected static void relogClient() {
        host.mc.logOut();
        host.localPlayer.syncFrom(player);
        host.mc.logIn(new ClientLevel(level), host.localPlayer);
    }

    protected static void clientTicks(int n) {
        for (int i = 0; i < n; i++) {
            host.localPlayer.syncFrom(player);
            SSNetwork.CHANNEL.deliverAll();
            host.mc.tick();
            host.mc.renderFrame(0.0F);
        }
    }

    protected static MultiBufferSource.BufferSource frame() {
        return host.mc.m_91269_().m_110104_();
    }

    protected static int drawn(RenderType type) {
        return frame().builder(type) == null ? 0 : frame().builder(type).vertexCount();
    }

    protected static int drawn(String texture) {
        return frame().vertexCountForTexture(new ResourceLocation("supreme_sorcerer", texture));
    }
}
