package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.calamity.client.ShaderCompat;
import com.zaldator.supreme_sorcerer.entity.supreme.WhisperingVortexEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Draws the pull zone as a flat disc of the vortex radius at the entity's height, with spiral
 * arms that turn toward the centre.
 */
public final class WhisperingVortexRenderer extends EntityRenderer<WhisperingVortexEntity> {

    private static final ResourceLocation UNUSED_TEXTURE = new ResourceLocation("minecraft", "textures/misc/white.png");

    // Rings from the centre to the rim, slices around it, and spiral arms.
    private static final int RINGS = 8;
    private static final int SLICES = 32;
    private static final int ARMS = 3;

    public WhisperingVortexRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(WhisperingVortexEntity vortex, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        float radius = vortex.radius();
        float time = vortex.f_19797_ + partialTick;
        VertexConsumer consumer = buffer.m_6299_(ShaderCompat.veil());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Lifted slightly so the disc does not z-fight with the ground. The arms turn 0.08 radians
        // per tick, a full turn in about 78 ticks.
        drawDisc(consumer, matrix, radius, 0.03F, time * 0.08F, 0.36F, 0.08F, 0.62F, 0.55F);
        super.m_7392_(vortex, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * Builds a flat disc of RINGS × SLICES cells, four vertices each, so 1024 vertices. Alpha
     * follows the spiral arms.
     */
    private static void drawDisc(VertexConsumer consumer, Matrix4f matrix, float radius, float y, float spin,
                                 float red, float green, float blue, float alpha) {
        for (int i = 0; i < RINGS; i++) {
            float r1 = radius * i / RINGS;
            float r2 = radius * (i + 1) / RINGS;
            for (int j = 0; j < SLICES; j++) {
                double a1 = Math.PI * 2.0 * j / SLICES;
                double a2 = Math.PI * 2.0 * (j + 1) / SLICES;
                discVertex(consumer, matrix, radius, r1, a1, y, spin, red, green, blue, alpha);
                discVertex(consumer, matrix, radius, r2, a1, y, spin, red, green, blue, alpha);
                discVertex(consumer, matrix, radius, r2, a2, y, spin, red, green, blue, alpha);
                discVertex(consumer, matrix, radius, r1, a2, y, spin, red, green, blue, alpha);
            }
        }
    }

    private static void discVertex(VertexConsumer consumer, Matrix4f matrix, float radius, float r, double angle,
                                   float y, float spin, float red, float green, float blue, float alpha) {
        float t = radius <= 0.0F ? 0.0F : r / radius;
        // The twist grows toward the centre, so each arm curls inward. Arm brightness runs from
        // 0.25 between arms to 1 on an arm.
        double twist = (1.0F - t) * Math.PI * 1.5;
        float arm = 0.25F + 0.75F * (float) (0.5 + 0.5 * Math.cos(ARMS * (angle - spin) + twist));
        // Alpha peaks a quarter of the way out and drops to 0.35 of it at the centre and the rim,
        // so the rim still marks the edge of the pull zone.
        float fade = (1.0F - t) * Math.min(1.0F, t * 4.0F);
        float x = r * (float) Math.cos(angle);
        float z = r * (float) Math.sin(angle);
        consumer.m_252986_(matrix, x, y, z).m_85950_(red, green, blue, alpha * arm * (0.35F + 0.65F * fade)).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(WhisperingVortexEntity entity) {
        return UNUSED_TEXTURE;
    }
}
