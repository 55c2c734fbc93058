/*
 * Draws a glowing orb with horizontal beams radiating from it, writing every shape into the single
 * buffer obtained from ShaderCompat.beam(). While the orb's warning ticks are positive it either
 * draws nothing or draws thin red guide lines. Once the orb is active, the beams ease out to full
 * length over EXTEND_TICKS ticks. A collapse scale read from the entity shrinks the spheres
 * through the pose, and shrinks the beams through their length and alpha. drawSphere and drawTube
 * build their geometry from four-vertex patches and send every point through vertex, which writes
 * only position and colour.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.calamity.client.ShaderCompat;
import com.zaldator.supreme_sorcerer.entity.supreme.LightOrbEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class LightOrbRenderer extends EntityRenderer<LightOrbEntity> {

    /**
     * Returned by the texture getter; the shapes drawn here write colour only and no texture
     * coordinates.
     */
    private static final ResourceLocation UNUSED_TEXTURE = new ResourceLocation("minecraft", "textures/misc/white.png");

    // Number of active ticks over which the beams grow to full length.
    private static final float EXTEND_TICKS = 8.0F;

    public LightOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Clamps the rendered beam length so beams do not visually escape the
     * square combat arena.
     */
    private static float wallClamp(LightOrbEntity orb, float dx, float dz, float length) {
        // The clamp uses the larger of |dx| and |dz|, so it follows a square of half-width r
        // around the beam's origin. For example, with r = 10 and direction (0.6, 0.8), dmax is
        // 0.8, so a length of 20 is cut to 12.5, and that beam ends at z = 10.
        float r = orb.getArenaRadius();
        // A non-positive radius means there is no arena limit.
        if (r <= 0.0F) return length;
        float dmax = Math.max(Math.abs(dx), Math.abs(dz));
        // A direction with almost no horizontal part would divide by nearly zero, so the length is
        // returned unchanged.
        if (dmax < 1.0e-4F) return length;
        return Math.min(length, r / dmax);
    }

    @Override
    public void m_7392_(LightOrbEntity orb, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Warning mode is decided once per frame and controls visibility, sphere alpha and beam
        // style below.
        boolean warning = orb.getWarningTicks() > 0;

        // Orbs whose warning is not visible draw nothing until the warning ends.
        if (warning && !orb.isWarningVisible()) {
            return;
        }

        // Shared spawn/death scale applied to the orb and its beams.
        float collapse = orb.getCollapseScale(partialTick);

        // Active beams grow linearly from 0 to 1 over EXTEND_TICKS and then stay at 1. Warning
        // beams take 0 here because they use their own length instead.
        float extend = warning
                ? 0.0F
                : Math.min((orb.getActiveAge() + partialTick) / EXTEND_TICKS, 1.0F);
        // Smoothstep easing: a raw 0.25 becomes 0.15625 and 0.5 stays 0.5, so growth starts and
        // ends gently.
        extend = extend * extend * (3.0F - 2.0F * extend);
        // Beams follow whichever factor is smaller, so they never outgrow the collapse scale
        // during spawn or death.
        float beamFactor = Math.min(extend, collapse);

        // The outer pose lifts everything 0.5 blocks; it is popped at the end, before the base
        // renderer runs.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.5, 0.0);
        VertexConsumer consumer = buffer.m_6299_(ShaderCompat.beam());

        float time = orb.f_19797_ + partialTick;
        // Slow breathing of plus or minus 2.5% in sphere radius.
        float pulse = 1.0F + 0.025F * (float) Math.sin(time * 0.22F);

        // The collapse scale is pushed only around the spheres, so it shrinks their geometry. The
        // beams apply collapse through their length and alpha instead.
        poseStack.m_85836_();
        poseStack.m_85841_(collapse, collapse, collapse);
        Matrix4f poseMatrix = poseStack.m_85850_().m_252922_();

        // Three nested shells, each larger, more orange and fainter than the last; warning mode
        // dims all three.
        drawSphere(consumer, poseMatrix, 1.12F * pulse, 1.0F, 0.98F, 0.82F, collapse * (warning ? 0.55F : 0.95F));
        drawSphere(consumer, poseMatrix, 1.55F * pulse, 1.0F, 0.78F, 0.20F, collapse * (warning ? 0.15F : 0.28F));
        drawSphere(consumer, poseMatrix, 1.98F * pulse, 1.0F, 0.55F, 0.08F, collapse * (warning ? 0.06F : 0.12F));
        poseStack.m_85849_();

        // Taken after the inner pop, so beam vertices use the lifted pose without the collapse
        // scale.
        Matrix4f beamMatrix = poseStack.m_85850_().m_252922_();
        float length = orb.getBeamLength();
        // Directions are read with partialTick, so beams can turn smoothly between ticks. Only
        // their x and z parts are used, which keeps the beams horizontal.
        for (int i = 0; i < orb.getBeamCount(); i++) {
            Vec3 direction = orb.getBeamDirection(i, partialTick);
            float dx = (float) direction.f_82479_;
            float dz = (float) direction.f_82481_;
            float wallLength = wallClamp(orb, dx, dz, length);

            if (warning) {
                // Thin red indicator line along the upcoming beam path.
                drawTube(consumer, beamMatrix, dx, dz, wallLength * collapse,
                        0.035F, 1.0F, 0.16F, 0.10F, 0.85F * collapse);
            } else {
                // Core beam plus two wider, fainter glow layers.
                float drawnLength = wallLength * beamFactor;
                // The core and both glow tubes share drawnLength, so all three layers extend and
                // retract together.
                drawTube(consumer, beamMatrix, dx, dz, drawnLength, 0.88F, 1.0F, 0.98F, 0.86F, collapse * beamFactor * 0.92F);
                drawTube(consumer, beamMatrix, dx, dz, drawnLength, 1.22F, 1.0F, 0.78F, 0.22F, collapse * beamFactor * 0.30F);
                drawTube(consumer, beamMatrix, dx, dz, drawnLength, 1.55F, 1.0F, 0.52F, 0.08F, collapse * beamFactor * 0.13F);
            }
        }

        poseStack.m_85849_();
        super.m_7392_(orb, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * Builds a sphere from 10 latitude bands and 16 longitude slices. Each patch is emitted as
     * four corners in the order (p1,u1), (p2,u1), (p2,u2), (p1,u2), giving 160 patches and 640
     * vertices per call, which suits a consumer that reads vertices in groups of four.
     */
    public static void drawSphere(VertexConsumer consumer, Matrix4f matrix, float radius,
                                  float red, float green, float blue, float alpha) {
        int stacks = 10;
        int slices = 16;
        for (int i = 0; i < stacks; i++) {
            double p1 = -Math.PI / 2.0 + Math.PI * i / stacks;
            double p2 = -Math.PI / 2.0 + Math.PI * (i + 1) / stacks;
            for (int j = 0; j < slices; j++) {
                double u1 = Math.PI * 2.0 * j / slices;
                double u2 = Math.PI * 2.0 * (j + 1) / slices;
                sphereVertex(consumer, matrix, radius, p1, u1, red, green, blue, alpha);
                sphereVertex(consumer, matrix, radius, p2, u1, red, green, blue, alpha);
                sphereVertex(consumer, matrix, radius, p2, u2, red, green, blue, alpha);
                sphereVertex(consumer, matrix, radius, p1, u2, red, green, blue, alpha);
            }
        }
    }

    /**
     * Converts spherical to Cartesian coordinates: phi is latitude, running from -π/2 at the
     * bottom to π/2 at the top, and theta runs around the vertical axis.
     */
    private static void sphereVertex(VertexConsumer consumer, Matrix4f matrix, float radius,
                                     double phi, double theta,
                                     float red, float green, float blue, float alpha) {
        float cosPhi = (float) Math.cos(phi);
        vertex(consumer, matrix, radius * cosPhi * (float) Math.cos(theta),
                radius * (float) Math.sin(phi),
                radius * cosPhi * (float) Math.sin(theta), red, green, blue, alpha);
    }

    /**
     * Builds an open, uncapped 16-sided tube that starts at the local origin and runs for length
     * along the horizontal direction (dx, dz). Each ring point combines the horizontal
     * perpendicular (-dz, dx), scaled by cos, with a vertical offset scaled by sin. As a result,
     * the ring radius equals radius only when (dx, dz) has unit length.
     */
    private static void drawTube(VertexConsumer consumer, Matrix4f matrix,
                                 float dx, float dz, float length, float radius,
                                 float red, float green, float blue, float alpha) {
        int sides = 16;
        for (int segment = 0; segment < sides; segment++) {
            double a1 = Math.PI * 2.0 * segment / sides;
            double a2 = Math.PI * 2.0 * (segment + 1) / sides;
            float x1 = -dz * radius * (float) Math.cos(a1);
            float y1 = radius * (float) Math.sin(a1);
            float z1 = dx * radius * (float) Math.cos(a1);
            float x2 = -dz * radius * (float) Math.cos(a2);
            float y2 = radius * (float) Math.sin(a2);
            float z2 = dx * radius * (float) Math.cos(a2);

            // Each side is a quad: two ring points at the start, and the same two points shifted
            // by length along the beam.
            vertex(consumer, matrix, x1, y1, z1, red, green, blue, alpha);
            vertex(consumer, matrix, x1 + dx * length, y1, z1 + dz * length, red, green, blue, alpha);
            vertex(consumer, matrix, x2 + dx * length, y2, z2 + dz * length, red, green, blue, alpha);
            vertex(consumer, matrix, x2, y2, z2, red, green, blue, alpha);
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix,
                               float x, float y, float z,
                               float red, float green, float blue, float alpha) {
        // Only position and colour are written before the vertex is ended.
        consumer.m_252986_(matrix, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(LightOrbEntity entity) {
        return UNUSED_TEXTURE;
    }
}
