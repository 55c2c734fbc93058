/*
 * Draws ElementalRegaliaModel as a curio over humanoid wearers through the vanilla model system.
 * The constructor fetches the root for ElementalRegaliaModel.LAYER from the client's entity model
 * set, so the renderer can only be built once that layer is available there. On each render call,
 * the body and both arm parts take their state from the wearer's model and the part flags set in
 * the model's constructor are reapplied. The model is then drawn at full colour and alpha with
 * textures/curio/elemental_regalia.png.
 */
package com.zaldator.supreme_sorcerer.client.curio;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public final class ElementalRegaliaRenderer implements ICurioRenderer {
    private static final ResourceLocation TEXTURE =
            SupremeSorcerer.prefix("textures/curio/elemental_regalia.png");

    /**
     * A single model instance per renderer, re-posed and redrawn on every call.
     */
    private final ElementalRegaliaModel<LivingEntity> model;

    public ElementalRegaliaRenderer() {
        EntityModelSet models = Minecraft.m_91087_().m_167973_();
        ModelPart root = models.m_171103_(ElementalRegaliaModel.LAYER);
        this.model = new ElementalRegaliaModel<>(root);
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack,
            SlotContext slotContext,
            PoseStack poseStack,
            RenderLayerParent<T, M> renderLayerParent,
            MultiBufferSource buffer,
            int packedLight,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        M parentModel = renderLayerParent.m_7200_();

        // Only HumanoidModel supplies the body and arm fields read below, so other parent models
        // draw nothing.
        if (!(parentModel instanceof HumanoidModel<?> baseModel)) {
            return;
        }

        // Each call hands m_104315_ the matching part of the wearer's current model, so the
        // regalia follows this frame's parent rather than an earlier one.
        this.model.f_102810_.m_104315_(baseModel.f_102810_); // body
        this.model.f_102812_.m_104315_(baseModel.f_102812_); // leftArm
        this.model.f_102811_.m_104315_(baseModel.f_102811_); // rightArm

        this.model.f_102810_.f_104207_ = true;

        // Reapplied on every call, so these flags hold the constructor's values before each draw
        // regardless of earlier changes.
        this.model.f_102808_.f_104207_ = false;
        this.model.f_102809_.f_104207_ = false;
        this.model.f_102814_.f_104207_ = false;
        this.model.f_102813_.f_104207_ = false;


        RenderType renderType = RenderType.m_110458_(TEXTURE);
        VertexConsumer vc = buffer.m_6299_(renderType);

        this.model.m_7695_(
                poseStack,
                vc,
                packedLight,
                OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F
        );
    }
}
