/*
 * Replaces the inherited skull look with procedural glowing spheres and a fading trail when a
 * supplied switch allows it; with the switch off, rendering falls back entirely to the parent.
 * LARGE_ORB and SMALL_ORB skip the parent model and draw a core sphere plus a halo. FLAMING_SKULL
 * draws the parent model at 0.75 scale with a flame halo around it. Every style then adds a trail
 * of shrinking spheres behind the motion, and a renderer built with the fission_skull texture can
 * swap to a flash texture while its entity reports flashing.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.entity.supreme.FissionSkullEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.BooleanSupplier;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class ProceduralProjectileRenderer extends SupremeWitherSkullRenderer {
    public enum Style { LARGE_ORB, FLAMING_SKULL, SMALL_ORB }

    private final Style style;
    /**
     * Read on every frame, so toggling it changes the look without rebuilding the renderer.
     */
    private final BooleanSupplier enabled;
    /**
     * Colours are packed as 0xRRGGBB; any bits above the low 24 are ignored when unpacked.
     */
    private final int coreColor;
    private final int flameColor;
    /**
     * Null unless the texture name is exactly "fission_skull".
     */
    private final ResourceLocation fissionFlash;

    public ProceduralProjectileRenderer(EntityRendererProvider.Context context,
                                        String textureName, Style style,
                                        BooleanSupplier enabled,
                                        int coreColor, int flameColor) {
        super(context, textureName);
        this.style = style;
        this.enabled = enabled;
        this.coreColor = coreColor;
        this.flameColor = flameColor;
        this.fissionFlash = "fission_skull".equals(textureName)
                ? SupremeSorcerer.prefix("textures/entity/fission_skull_flash.png") : null;
    }

    @Override
    public ResourceLocation m_5478_(WitherSkull entity) {
        // Both checks are needed: the flash texture exists only for the fission skull name, and
        // the flashing state exists only on FissionSkullEntity.
        if (fissionFlash != null && entity instanceof FissionSkullEntity fission && fission.isFlashing()) {
            return fissionFlash;
        }
        return super.m_5478_(entity);
    }

    @Override
    public void m_7392_(WitherSkull entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (!enabled.getAsBoolean()) {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            return;
        }
        if (style == Style.FLAMING_SKULL) {
            poseStack.m_85836_();
            // The scale is pushed and popped around the parent draw only, so the glow below stays
            // at full size.
            poseStack.m_85841_(0.75F, 0.75F, 0.75F);
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            poseStack.m_85849_();
        }

        VertexConsumer out = buffer.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float time = entity.f_19797_ + partialTick;
        float pulse = 1.0F + 0.07F * (float) Math.sin(time * 0.45F);
        // Base radius for each style: 0.25 for the large orb, 0.15 for the small orb and 0.21 for
        // the skull halo.
        float radius = style == Style.LARGE_ORB ? 0.250F : style == Style.SMALL_ORB ? 0.150F : 0.210F;
        if (style != Style.FLAMING_SKULL) {
            // The small orb uses 6 slices instead of 8, so it emits fewer vertices.
            sphere(out, matrix, Vec3.f_82478_, radius * pulse, coreColor, 0.96F, style == Style.SMALL_ORB ? 6 : 8);
            sphere(out, matrix, Vec3.f_82478_, radius * 1.75F * pulse, flameColor, 0.30F, 7);
        } else {
            sphere(out, matrix, Vec3.f_82478_, radius * 1.80F * pulse, flameColor, 0.22F, 7);
        }

        Vec3 velocity = entity.m_20184_();
        // The trail points opposite to the motion. A near-zero velocity can't be normalized, so a
        // fixed +Z tail is used instead.
        Vec3 tail = velocity.m_82556_() < 1.0E-7 ? new Vec3(0.0, 0.0, 1.0)
                : velocity.m_82541_().m_82490_(-1.0);
        int segments = style == Style.SMALL_ORB ? 3 : 6;
        for (int i = 1; i <= segments; i++) {
            float t = (float) i / segments;
            // Each segment sits 0.18 further back and bobs vertically by up to 0.035, out of phase
            // with its neighbours.
            Vec3 center = tail.m_82490_(0.18 * i).m_82520_(0.0, Math.sin(time * 0.35F + i) * 0.035, 0.0);
            // Radius and alpha both shrink with t. For SMALL_ORB, segment 1 has 0.76 of the radius
            // and alpha about 0.227, while the last segment has 0.28 of the radius and alpha 0.
            sphere(out, matrix, center, radius * (1.0F - t * 0.72F), flameColor, 0.34F * (1.0F - t), 5);
        }
    }

    /**
     * Builds a sphere around center from stacks × steps patches of four vertices each. Stacks are
     * max(4, steps / 2), which comes to 4 for every steps value used here (5 to 8).
     */
    private static void sphere(VertexConsumer out, Matrix4f matrix, Vec3 center,
                               float radius, int color, float alpha, int steps) {
        // Unpacks the colour channels; for example, 0xFF8020 becomes 1.0, about 0.502 and about
        // 0.125.
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        int stacks = Math.max(4, steps / 2);
        for (int i = 0; i < stacks; i++) {
            double p1 = -Math.PI / 2.0 + Math.PI * i / stacks;
            double p2 = -Math.PI / 2.0 + Math.PI * (i + 1) / stacks;
            for (int j = 0; j < steps; j++) {
                double u1 = 2.0 * Math.PI * j / steps;
                double u2 = 2.0 * Math.PI * (j + 1) / steps;
                point(out, matrix, center, radius, p1, u1, red, green, blue, alpha);
                point(out, matrix, center, radius, p2, u1, red, green, blue, alpha);
                point(out, matrix, center, radius, p2, u2, red, green, blue, alpha);
                point(out, matrix, center, radius, p1, u2, red, green, blue, alpha);
            }
        }
    }

    private static void point(VertexConsumer out, Matrix4f matrix, Vec3 center,
                              float radius, double phi, double theta,
                              float red, float green, float blue, float alpha) {
        float cos = (float) Math.cos(phi);
        out.m_252986_(matrix,
                        (float) center.f_82479_ + radius * cos * (float) Math.cos(theta),
                        (float) center.f_82480_ + radius * (float) Math.sin(phi),
                        (float) center.f_82481_ + radius * cos * (float) Math.sin(theta))
                .m_85950_(red, green, blue, alpha).m_5752_();
    }
}
