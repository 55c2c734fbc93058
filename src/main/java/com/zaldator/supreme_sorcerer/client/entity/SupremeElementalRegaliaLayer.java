/*
 * Render layer that draws the elemental regalia curio on the sorcerer, only while the entity
 * reports the elemental trial on the client. Each frame it builds a fresh regalia item stack and a
 * body-slot context for the entity. It then hands both, with the parent model and the animation
 * inputs, to one geo renderer shared across frames.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.client.curio.ElementalRegaliaGeoRenderer;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

public final class SupremeElementalRegaliaLayer extends RenderLayer<SupremeSorcererEntity, PlayerModel<SupremeSorcererEntity>> {
    private final ElementalRegaliaGeoRenderer renderer = new ElementalRegaliaGeoRenderer();
    private final RenderLayerParent<SupremeSorcererEntity, PlayerModel<SupremeSorcererEntity>> parent;

    public SupremeElementalRegaliaLayer(RenderLayerParent<SupremeSorcererEntity, PlayerModel<SupremeSorcererEntity>> parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void m_6494_(PoseStack poseStack,
                       MultiBufferSource bufferSource,
                       int packedLight,
                       SupremeSorcererEntity entity,
                       float limbSwing,
                       float limbSwingAmount,
                       float partialTick,
                       float ageInTicks,
                       float netHeadYaw,
                       float headPitch) {
        // A null registry field also ends the call, so the entry is never dereferenced when it is
        // absent.
        if (!entity.isElementalTrialClient() || SSItemRegistry.ELEMENTAL_REGALIA == null) {
            return;
        }

        ItemStack stack = new ItemStack(SSItemRegistry.ELEMENTAL_REGALIA.get());
        // Builds a visible, non-cosmetic body-slot context at index 0 for the entity, so the curio
        // renderer can draw the item without any real curio inventory behind it.
        SlotContext slotContext = new SlotContext("body", entity, 0, false, true);
        // The parent is passed along so the geo renderer receives the model this layer decorates.
        this.renderer.render(
                stack,
                slotContext,
                poseStack,
                this.parent,
                bufferSource,
                packedLight,
                limbSwing,
                limbSwingAmount,
                partialTick,
                ageInTicks,
                netHeadYaw,
                headPitch
        );
    }
}
