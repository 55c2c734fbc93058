/*
 * Draws an AbstractSupremeMinion with the SupremeWitherModel. It switches to the "_invulnerable"
 * texture while the entity is raging, lights it at full block light wherever it stands, and grows
 * it from near zero to double size while it is entering.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class SupremeWitherRenderer extends MobRenderer<AbstractSupremeMinion, SupremeWitherModel<AbstractSupremeMinion>> {
    private final ResourceLocation normal;
    private final ResourceLocation invulnerable;

    public SupremeWitherRenderer(EntityRendererProvider.Context context, String texturePrefix) {
        super(context, new SupremeWitherModel<>(context.m_174023_(ModelLayers.f_171214_)), 1.0F);
        // Both texture paths come from texturePrefix, so a prefix "x" needs both
        // textures/entity/x.png and textures/entity/x_invulnerable.png.
        this.normal = SupremeSorcerer.prefix("textures/entity/" + texturePrefix + ".png");
        this.invulnerable = SupremeSorcerer.prefix("textures/entity/" + texturePrefix + "_invulnerable.png");
    }

    @Override
    public ResourceLocation m_5478_(AbstractSupremeMinion entity) {
        return entity.isRaging() ? invulnerable : normal;
    }

    @Override
    protected int m_6086_(AbstractSupremeMinion entity, BlockPos pos) {
        // Always rendered at full block light.
        return 15;
    }

    @Override
    protected void m_7546_(AbstractSupremeMinion entity, PoseStack pose, float partialTick) {
        float progress = entity.isEntering() ? entity.getEntryProgress(partialTick) : 1.0F;
        // Smoothstep eases the growth, and the clamp keeps a minimum size. For example, progress
        // 0.5 gives 0.25*(3-1)=0.5 and a scale of 1.0, while progress 0 is clamped to 0.04 and
        // gives a scale of 0.08.
        progress = Mth.m_14036_(progress * progress * (3.0F - 2.0F * progress), 0.04F, 1.0F);
        float scale = 2.0F * progress;
        pose.m_85841_(scale, scale, scale);
    }
}
