/*
 * Spawns barrage and bolt visuals on the server with a boss as their source, then advances client
 * ticks. It checks the result through frame builders keyed by texture or render type, and through
 * BoltVisualClientState's count. Removal happens through NonEntityBarrageManager.clear and
 * RenderedBolts.clear, through a visual's own lifetime running out, through relogClient, and
 * through a level change. Each test clears what it spawned, so later tests start with no bolts.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.calamity.RenderedBolts;
import com.zaldator.supreme_sorcerer.calamity.client.EffectRenderTypes;
import com.zaldator.supreme_sorcerer.client.ClientTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.NonEntityBarrageManager;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BarrageVisualsTest extends ClientTest {
    /**
     * One texture path serves both for counting drawn skull vertices and for finding the skull's
     * builder.
     */
    private static final String SKULL = "textures/entity/inferno_skull_inner.png";

    /**
     * Takes the first builder whose key contains the skull texture, in map order, and reads
     * element 1 of its bounds. It returns NaN when no such builder exists.
     */
    private static double skullBottom() {
        return frame().builders().entrySet().stream().filter(e -> e.getKey().toString().contains(SKULL))
                .mapToDouble(e -> e.getValue().bounds()[1]).findFirst().orElse(Double.NaN);
    }

    // J28: barrage and bolt visuals from the server's packets are kept, moved each client tick, drawn, and removed by the removal packet.
    @Test
    void barrageAndBoltVisualsFollowTheirPackets() {
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        boss.m_6034_(0.5, 64, 20.5);
        level.m_7967_(boss);
        // Gives a velocity of 0.5 up per tick. After two client ticks the skull's bounds move up
        // by 1.0, which is the offset checked after clientTicks(2).
        NonEntityBarrageManager.spawnLinear(boss, NonEntityBarrageManager.Kind.INFERNO, new Vec3(0.5, 65, 6.5), new Vec3(0, 0.5, 0), 100, 1, 0.5);
        RenderedBolts.spawnBarrage(boss, 0, new Vec3(2.5, 65, 6.5), new Vec3(0, 0.5, 0), 1, 600, 0, false);
        // One client tick delivers the spawn packets and draws a frame.
        clientTicks(1);
        double bottom = skullBottom();
        assertTrue(drawn(SKULL) > 0 && drawn("textures/entity/inferno_skull_outer.png") > 0);
        assertEquals(1, BoltVisualClientState.size());
        // Records the bolt's glow vertex count so a later frame can show the trail has grown.
        int bolt = drawn(EffectRenderTypes.GLOW);
        assertTrue(bolt > 0);
        clientTicks(2);
        assertEquals(bottom + 1.0, skullBottom(), 1.0E-3);
        assertTrue(drawn(EffectRenderTypes.GLOW) > bolt, "the bolt's trail grows as it moves");
        // Clearing on the server sends the removal. One client tick later, both the skull and glow
        // counts and the bolt state are zero.
        NonEntityBarrageManager.clear(boss);
        RenderedBolts.clear(boss);
        clientTicks(1);
        assertEquals(0, drawn(SKULL) + drawn(EffectRenderTypes.GLOW));
        assertEquals(0, BoltVisualClientState.size());
    }

    // J28: a visual ends by itself after its lifetime, and logging out drops what is left.
    @Test
    void visualsExpireAndLogoutDropsThem() {
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        level.m_7967_(boss);
        // With 3 in the slot where the first test passes 100, the skull is still drawn after two
        // client ticks and is gone after the third. This shows the visual expires by itself.
        NonEntityBarrageManager.spawnLinear(boss, NonEntityBarrageManager.Kind.INFERNO, new Vec3(0.5, 65, 6.5), Vec3.f_82478_, 3, 1, 0.5);
        RenderedBolts.spawnBarrage(boss, 0, new Vec3(2.5, 65, 6.5), Vec3.f_82478_, 1, 600, 0, false);
        clientTicks(2);
        assertTrue(drawn(SKULL) > 0);
        clientTicks(1);
        assertEquals(0, drawn(SKULL));
        // The bolt passes 600 in the matching slot, so it outlives the skull. Only the relog
        // removes it.
        assertEquals(1, BoltVisualClientState.size());
        relogClient();
        assertEquals(0, BoltVisualClientState.size());
        // Clears the server side too, so no removal packet or bolt carries into the next test.
        RenderedBolts.clear(boss);
    }

    // J28: a bolt arriving in a new level before the next client tick drops the old level's visuals.
    @Test
    void newLevelDropsTheOldLevelsBolts() {
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        level.m_7967_(boss);
        RenderedBolts.spawnBarrage(boss, 0, new Vec3(2.5, 65, 6.5), Vec3.f_82478_, 1, 600, 0, false);
        clientTicks(1);
        // Swaps in a new client level directly, with no client tick in between.
        host.mc.f_91073_ = new ClientLevel(level);
        RenderedBolts.spawnBarrage(boss, 0, new Vec3(2.5, 65, 6.5), Vec3.f_82478_, 1, 600, 0, false);
        // Delivering the second bolt's packet without a client tick must leave one bolt. So the
        // arrival in the new level, not a tick, is what drops the first one.
        SSNetwork.CHANNEL.deliverAll();
        assertEquals(1, BoltVisualClientState.size());
        RenderedBolts.clear(boss);
        // Relogs to put the client back on its usual level for later tests.
        relogClient();
    }
}
