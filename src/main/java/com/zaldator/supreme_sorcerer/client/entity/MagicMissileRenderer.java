/*
 * Renders a projectile as a small textured body that points along its current motion, plus a flat
 * flare that faces the camera, spins, pulses and cycles through texture frames. The constructor
 * resolves the body texture and every flare frame path under textures/entity once; rendering only
 * picks among those locations. The body and the flare are drawn in separate pose scopes, so the
 * body's rotations don't carry over to the flare.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.Vec3;

/**
 * Renders a magic missile as a model body oriented along its motion plus an
 * animated camera-facing flare.
 */
public final class MagicMissileRenderer extends EntityRenderer<WitherSkull> {

    private final FireboltProjectileModel body;
    private final ResourceLocation bodyTexture;
    /**
     * Animation frames indexed by tick count. The array needs at least one entry, because an empty
     * array makes floorMod divide by zero and throw.
     */
    private final ResourceLocation[] flareFrames;

    public MagicMissileRenderer(EntityRendererProvider.Context context,
                                String bodyTexturePath, String[] flareFramePaths) {
        super(context);
        this.body = new FireboltProjectileModel(context.m_174023_(FireboltProjectileModel.LAYER));
        this.bodyTexture = SupremeSorcerer.prefix("textures/entity/" + bodyTexturePath + ".png");
        this.flareFrames = new ResourceLocation[flareFramePaths.length];
        for (int i = 0; i < flareFramePaths.length; i++) {
            this.flareFrames[i] = SupremeSorcerer.prefix("textures/entity/" + flareFramePaths[i] + ".png");
        }
    }

    @Override
    public void m_7392_(WitherSkull entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 motion = entity.m_20184_();
        // Pitch in degrees from the motion's horizontal and vertical parts. Level flight gives
        // atan2(h, 0) = 90° and so a pitch of 0; straight up gives atan2(0, y) = 0° and so a pitch
        // of 90.
        float pitch = -((float) (Mth.m_14136_(motion.m_165924_(), motion.f_82480_) * 57.295776) - 90.0F);
        // Heading from the x/z direction: motion along +x gives atan2(0, 1) = 0 and so a heading
        // of -90.
        float heading = -((float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * 57.295776) + 90.0F);

        poseStack.m_85836_();
        poseStack.m_85841_(0.35F, 0.35F, 0.35F);
        // Yaw is applied before pitch, so the pitch tilts the body after it has already been
        // turned.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(heading));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        // Uses a fixed packed light value instead of packedLight, so the body's brightness ignores
        // local lighting.
        body.render(poseStack,
                buffer.m_6299_(RenderType.m_110473_(bodyTexture)),
                15_728_880, OverlayTexture.f_118083_);
        poseStack.m_85849_();

        poseStack.m_85836_();
        // The flare scale oscillates between 0.375 and 0.625 with the tick clock.
        float flarePulse = 0.5F + 0.125F * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.5F);
        poseStack.m_85841_(flarePulse, flarePulse, flarePulse);
        // Matching the camera orientation makes the quad face the viewer. The Z rotation that
        // follows spins it within that plane by 15 degrees per tick.
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTick) * 15.0F));
        // floorMod keeps the index inside the array, advancing one frame per tick.
        ResourceLocation flare = flareFrames[Math.floorMod(entity.f_19797_, flareFrames.length)];
        renderBillboard(buffer.m_6299_(RenderType.m_110473_(flare)),
                poseStack.m_85850_(), 1.0F, 0.70F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Emits a 2×2 quad centred on the pose origin in its XY plane. The v coordinate is flipped so
     * the texture's top sits at y = 1, and the +Z normal is carried through the pose's normal
     * matrix.
     */
    public static void renderBillboard(VertexConsumer consumer, PoseStack.Pose pose,
                                       float red, float green, float blue, float alpha) {
        billboardVertex(consumer, pose, -1.0F, -1.0F, 0.0F, red, green, blue, alpha, 0.0F, 1.0F);
        billboardVertex(consumer, pose, -1.0F, 1.0F, 0.0F, red, green, blue, alpha, 0.0F, 0.0F);
        billboardVertex(consumer, pose, 1.0F, 1.0F, 0.0F, red, green, blue, alpha, 1.0F, 0.0F);
        billboardVertex(consumer, pose, 1.0F, -1.0F, 0.0F, red, green, blue, alpha, 1.0F, 1.0F);
    }

    private static void billboardVertex(VertexConsumer consumer, PoseStack.Pose pose,
                                        float x, float y, float z,
                                        float red, float green, float blue, float alpha,
                                        float texU, float texV) {
        // Unlike the position-and-colour vertices used for glow shapes, this vertex also carries
        // UV, overlay, light and normal.
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(red, green, blue, alpha)
                .m_7421_(texU, texV)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15_728_880)
                .m_252939_(pose.m_252943_(), 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(WitherSkull entity) {
        return bodyTexture;
    }
}
