/*
 * Draws the crystal entity as geometry that grows in by scaling. Nothing is drawn for its first 5
 * ticks; then a uniform scale rises from 0 to 1 over the next 15 ticks, with radius and height
 * read from the entity each frame.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SupremeCrystalRenderer extends EntityRenderer<SupremeCrystalEntity> {
    public SupremeCrystalRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SupremeCrystalEntity entity,
                       float yaw,
                       float partialTicks,
                       PoseStack poseStack,
                       MultiBufferSource buffer,
                       int light) {

        // Grows in after a short delay
        float alpha = Mth.m_14036_(
                (entity.f_19797_ + partialTicks - 5.0F)
                        / 15.0F, 0.0F, 1.0F);
        // The factor is (age + partialTicks − 5) / 15, clamped to 0..1. At age 12.5 it is 0.5, and
        // before age 5 the method returns without drawing.
        if (alpha <= 0.0F) return;

        // The pose is pushed here and popped after the geometry, so the growth scale does not
        // carry over into later entity rendering.
        poseStack.m_85836_();
        float shrink = alpha;                 // 0→1
        poseStack.m_85841_(shrink, shrink, shrink);

        float r = entity.getRadius(partialTicks);
        float h = entity.m_20206_();

        CrystalGeometry.render(poseStack, buffer, r, h);

        poseStack.m_85849_();
    }


    @Override
    public net.minecraft.resources.ResourceLocation m_5478_(SupremeCrystalEntity entity) {
        return new net.minecraft.resources.ResourceLocation("supreme_sorcerer","textures/misc/white.png");
    }
}
