/*
 * Keeps a client-side map of barrage bolts keyed by UUID and draws each one as a skull model.
 * Callers insert and drop entries through add and remove. The end-phase client tick counts down
 * each entry's remaining ticks and moves it by its velocity. The after-entities render stage draws
 * every entry near the camera twice, once with an inner texture and once with an outer one.
 * Logging out, or any tick where f_91073_ is null, empties the map. All state is static and shared
 * by the tick and render handlers.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SkullModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only barrage-bolt state and rendering. */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BarrageVisualClientState {
    /**
     * Kind value that selects the crystal-flare textures; every other kind falls back to the
     * inferno textures.
     */
    private static final int KIND_CRYSTAL_FLARE = 5;

    /**
     * Active visuals by id. Calling add with an id that is already present replaces that entry,
     * which resets its countdown and position.
     */
    private static final Map<UUID, Visual> ACTIVE = new HashMap<>();
    private static final ResourceLocation INFERNO_INNER = new ResourceLocation(
            "supreme_sorcerer", "textures/entity/inferno_skull_inner.png");
    private static final ResourceLocation INFERNO_OUTER = new ResourceLocation(
            "supreme_sorcerer", "textures/entity/inferno_skull_outer.png");
    private static final ResourceLocation CRYSTAL_FLARE_INNER = new ResourceLocation(
            "supreme_sorcerer", "textures/entity/crystal_flare_bolt_inner.png");
    private static final ResourceLocation CRYSTAL_FLARE_OUTER = new ResourceLocation(
            "supreme_sorcerer", "textures/entity/crystal_flare_bolt_outer.png");
    /**
     * Built on the first render pass that has entries and reused afterwards; tick never touches
     * it.
     */
    private static SkullModel SKULL_MODEL;

    private BarrageVisualClientState() {}

    /**
     * Lifetime is clamped to at least 1. A zero or negative value still yields a visual, and it is
     * removed on the next tick that runs, when left drops from 1 to 0.
     */
    public static void add(UUID id, int kind, Vec3 start, Vec3 velocity, int lifetime) {
        ACTIVE.put(id, new Visual(kind, start, velocity, Math.max(1, lifetime)));
    }

    public static void remove(UUID id) {
        ACTIVE.remove(id);
    }

    public static void clearAll() {
        ACTIVE.clear();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        clearAll();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase advances visuals, so each entry moves once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            ACTIVE.clear();
            return;
        }
        // While m_91104_ is true the tick returns before any decrement, so lifetimes and positions
        // hold still.
        if (mc.m_91104_()) return;
        var it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Visual v = it.next().getValue();
            // The decrement comes first. An entry added with lifetime 3 moves on the first two
            // ticks and is removed on the third without taking that last step.
            if (--v.left <= 0) { it.remove(); continue; }
            v.position = v.position.m_82549_(v.velocity);
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || ACTIVE.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        PoseStack pose = event.getPoseStack();
        if (SKULL_MODEL == null) SKULL_MODEL = new SkullModel(mc.m_167973_().m_171103_(ModelLayers.f_171220_));
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // The loop makes two passes: every inner texture at scale 1.0 first, then every outer
        // texture at 1.10. As a result, all outer shells are queued after all inner ones into the
        // same buffer source.
        for (Visual v : ACTIVE.values()) {
            // Entries whose m_82557_ value against the camera exceeds 192*192 = 36864 are skipped
            // here but still tick and expire.
            if (v.position.m_82557_(camera) > 192.0D * 192.0D) continue;
            drawSkull(pose, camera, v, buffers, innerTexture(v.kind), 1.0F);
        }
        for (Visual v : ACTIVE.values()) {
            if (v.position.m_82557_(camera) > 192.0D * 192.0D) continue;
            drawSkull(pose, camera, v, buffers, outerTexture(v.kind), 1.10F);
        }
        // Ends the batch once, after both passes, so everything queued this frame is submitted
        // together.
        buffers.m_109911_();
    }

    private static ResourceLocation innerTexture(int kind) {
        return kind == KIND_CRYSTAL_FLARE ? CRYSTAL_FLARE_INNER : INFERNO_INNER;
    }

    private static ResourceLocation outerTexture(int kind) {
        return kind == KIND_CRYSTAL_FLARE ? CRYSTAL_FLARE_OUTER : INFERNO_OUTER;
    }

    /**
     * Pushes a pose and translates to the visual's position minus the camera. It then scales by
     * (-scale, -scale, scale), turns the skull to the velocity's yaw and pitch, and renders with
     * constant light, overlay and white colour arguments. Finally it pops, so the shared pose
     * stack is left balanced for the next call.
     */
    private static void drawSkull(PoseStack pose, Vec3 camera, Visual visual, MultiBufferSource buffers,
                                   ResourceLocation texture, float scale) {
        pose.m_85836_();
        pose.m_85837_(visual.position.f_82479_ - camera.f_82479_, visual.position.f_82480_ - camera.f_82480_,
                visual.position.f_82481_ - camera.f_82481_);
        pose.m_85841_(-scale, -scale, scale);
        float[] rotation = orientation(visual.velocity);
        float yaw = rotation[0];
        float pitch = rotation[1];
        SKULL_MODEL.m_6251_(0.0F, yaw, pitch);
        SKULL_MODEL.m_7695_(pose, buffers.m_6299_(SKULL_MODEL.m_103119_(texture)),
                15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        pose.m_85849_();
    }

    /**
     * Returns {yaw, pitch} in degrees. For example, velocity (1,0,0) gives yaw atan2(0,1) - 90 =
     * -90 and pitch 0, while (0,-1,0) gives pitch atan2(1,0) = 90. When m_82556_ is below 1e-10 it
     * returns {0, 0} instead.
     */
    private static float[] orientation(Vec3 velocity) {
        double horizontal = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        if (velocity.m_82556_() < 1.0e-10D) return new float[] { 0.0F, 0.0F };
        float yaw = (float) (Math.atan2(velocity.f_82481_, velocity.f_82479_) * 180.0D / Math.PI) - 90.0F;
        float pitch = (float) (Math.atan2(-velocity.f_82480_, horizontal) * 180.0D / Math.PI);
        return new float[] { yaw, pitch };
    }

    /**
     * Per-bolt record: kind is fixed at creation, position and velocity are replaced by tick, and
     * left holds the ticks remaining.
     */
    private static final class Visual {
        final int kind;
        Vec3 position;
        Vec3 velocity;
        int left;

        Visual(int kind, Vec3 position, Vec3 velocity, int left) {
            this.kind = kind;
            this.position = position;
            this.velocity = velocity;
            this.left = left;
        }
    }
}
