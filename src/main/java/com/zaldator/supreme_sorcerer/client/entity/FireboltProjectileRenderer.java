/*
 * Draws a projectile as a model aimed along its current motion, optionally followed by a flare
 * quad that spins over time. The constructor builds texture locations from the given names, with a
 * null flare name turning the flare off, and stores a uniform scale. Rendering pushes a pose for
 * the oriented body and pops it before the flare, which gets its own push and pop, so neither
 * transform leaks into the other.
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

/** Renderer for skull-shaped firebolts with an optional spinning flare. */
public final class FireboltProjectileRenderer extends EntityRenderer<WitherSkull> {
    private final FireboltProjectileModel model;
    private final ResourceLocation bodyTexture;
    private final ResourceLocation flareTexture;
    private final float scale;

    public FireboltProjectileRenderer(EntityRendererProvider.Context context,
                                      String bodyName, String flareName, float scale) {
        super(context);
        this.model = new FireboltProjectileModel(context.m_174023_(FireboltProjectileModel.LAYER));
        this.bodyTexture = SupremeSorcerer.prefix("textures/entity/" + bodyName + ".png");
        this.flareTexture = flareName == null
                ? null : SupremeSorcerer.prefix("textures/entity/" + flareName + ".png");
        this.scale = scale;
    }

    @Override
    public void m_7392_(WitherSkull entity, float yaw, float partial, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        Vec3 motion = entity.m_20184_();
        // Pitch and heading are derived from the motion vector and converted from radians to
        // degrees (57.295776 per radian), so the skull faces the way it is moving.
        float pitch = -((float) (Mth.m_14136_(motion.m_165924_(), motion.f_82480_) * 57.295776) - 90.0F);
        float heading = -((float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * 57.295776) + 90.0F);
        pose.m_85836_();
        pose.m_85841_(this.scale, this.scale, this.scale);
        pose.m_252781_(Axis.f_252436_.m_252977_(heading));
        pose.m_252781_(Axis.f_252529_.m_252977_(pitch));
        // The body uses a fixed packed light value rather than packedLight, so it looks the same
        // in dark and bright places.
        this.model.render(pose, buffers.m_6299_(RenderType.m_110473_(this.bodyTexture)),
                15728880, OverlayTexture.f_118083_);
        pose.m_85849_();
        if (this.flareTexture != null) {
            renderFlare(entity, partial, pose, buffers);
        }
    }

    private void renderFlare(WitherSkull entity, float partial,
                             PoseStack pose, MultiBufferSource buffers) {
        pose.m_85836_();
        pose.m_85841_(this.scale * 1.4F, this.scale * 1.4F, this.scale * 1.4F);
        // The flare is first turned by the rotation read from the inherited f_114476_ field, then
        // spun 15 degrees per tick of age; e.g. at 6 ticks it has turned 90 degrees.
        pose.m_252781_(this.f_114476_.m_253208_());
        pose.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partial) * 15.0F));
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(this.flareTexture));
        MagicMissileRenderer.renderBillboard(consumer, pose.m_85850_(), 1F, 1F, 1F, 0.72F);
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(WitherSkull entity) { return this.bodyTexture; }
}
