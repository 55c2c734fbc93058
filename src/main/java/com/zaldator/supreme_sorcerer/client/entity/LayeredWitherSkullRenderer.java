/*
 * Draws a skull twice through the parent renderer: once at normal size with an inner texture, then
 * enlarged by 10 percent with an outer texture, giving a shell around a core. The outerPass field
 * picks which texture the texture override returns, so it is set before each parent call and reset
 * to false afterwards.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

public final class LayeredWitherSkullRenderer extends SupremeWitherSkullRenderer {
    private final ResourceLocation innerTexture;
    private final ResourceLocation outerTexture;
    /**
     * Per-renderer state shared by every entity drawn with it; it only matters during the render
     * method.
     */
    private boolean outerPass;

    public LayeredWitherSkullRenderer(EntityRendererProvider.Context context,
                                      String innerTextureName, String outerTextureName) {
        super(context, innerTextureName);
        this.innerTexture = SupremeSorcerer.prefix("textures/entity/" + innerTextureName + ".png");
        this.outerTexture = SupremeSorcerer.prefix("textures/entity/" + outerTextureName + ".png");
    }

    /** Uses a ready-made inner texture instead of one built from a name. */
    public LayeredWitherSkullRenderer(EntityRendererProvider.Context context,
                                      ResourceLocation innerTexture, String outerTextureName) {
        // The parent is built from a fixed name here, while innerTexture comes straight from the
        // caller.
        super(context, "ruin_skull");
        this.innerTexture = innerTexture;
        this.outerTexture = SupremeSorcerer.prefix("textures/entity/" + outerTextureName + ".png");
    }

    @Override
    public ResourceLocation m_5478_(WitherSkull entity) {
        return this.outerPass ? this.outerTexture : this.innerTexture;
    }

    @Override
    public void m_7392_(WitherSkull entity, float yaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        this.outerPass = false;
        poseStack.m_85836_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();

        this.outerPass = true;
        poseStack.m_85836_();
        // Scaling inside its own push and pop keeps the enlargement from reaching later draws.
        poseStack.m_85841_(1.10F, 1.10F, 1.10F);
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
        this.outerPass = false;
    }
}
