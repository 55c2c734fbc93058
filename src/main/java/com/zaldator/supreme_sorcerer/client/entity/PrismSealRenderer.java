/*
 * Draws a prism seal entity by passing a shield effect, centred at half the seal's height, to
 * SupremeShieldVisual along with its radius, animation time, a fixed colour and a per-entity seed.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.client.trial.SupremeShieldVisual;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class PrismSealRenderer extends EntityRenderer<PrismSealEntity> {
    private static final ResourceLocation WHITE = new ResourceLocation("supreme_sorcerer", "textures/misc/white.png");

    public PrismSealRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Zeroes the inherited shadow radius, so no ground shadow is drawn under the seal.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(PrismSealEntity entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Half the seal's width is used as the shield radius.
        float radius = entity.sealWidth() * 0.5F;
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, entity.sealHeight() * 0.5F, 0.0F);
        // The world position of the same mid-height point the pose was moved to. Subtracting it
        // from the camera position gives the vector from the seal's centre to the camera.
        Vec3 center = entity.m_20182_().m_82520_(0.0D, entity.sealHeight() * 0.5F, 0.0D);
        Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(WHITE));
        SupremeShieldVisual.render(consumer, poseStack.m_85850_(), camera.m_82546_(center), radius,
                entity.f_19797_ + partialTick, 0x990000, entity.m_20148_().getLeastSignificantBits());
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(PrismSealEntity entity) {
        return WHITE;
    }
}
