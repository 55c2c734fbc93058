/*
 * Draws a spell projectile with SpellProjectileModel. The body is always drawn with the core
 * texture at full opacity, and an enlarged translucent flare is added when a flare texture was
 * given. Both share one pose, scaled by the constructor's scale and turned by the entity yaw.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

public final class SpellProjectileRenderer extends EntityRenderer<WitherSkull> {
    private final SpellProjectileModel model;
    private final ResourceLocation core;
    private final ResourceLocation flare;
    private final float scale;
    private final boolean magic;

    public SpellProjectileRenderer(EntityRendererProvider.Context context, String coreTexture,
                                   String flareTexture, float scale, boolean magic) {
        super(context);
        this.model = new SpellProjectileModel(context.m_174023_(SpellProjectileModel.LAYER));
        this.core = SupremeSorcerer.prefix("textures/entity/" + coreTexture + ".png");
        // A null flare texture name turns the flare layer off.
        this.flare = flareTexture == null ? null
                : SupremeSorcerer.prefix("textures/entity/" + flareTexture + ".png");
        this.scale = scale;
        this.magic = magic;
    }

    @Override
    public void m_7392_(WitherSkull entity, float yaw, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);
        // Only yaw is applied, so the projectile is not tilted by its pitch.
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        model.renderBody(pose, buffers.m_6299_(RenderType.m_110473_(core)),
                light, OverlayTexture.f_118083_, 1.0F);
        if (flare != null) {
            // This scale multiplies the earlier one: with scale 2 and magic false, the 8-unit
            // flare box ends up 8 × 2 × 1.25 = 20 units across.
            pose.m_85841_(magic ? 1.15F : 1.25F, magic ? 1.15F : 1.25F, magic ? 1.15F : 1.25F);
            model.renderFlare(pose, buffers.m_6299_(RenderType.m_234338_(flare)),
                    light, OverlayTexture.f_118083_, magic ? 0.78F : 0.60F);
        }
        // One pop undoes both scales and the rotation.
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(WitherSkull entity) {
        return core;
    }
}
