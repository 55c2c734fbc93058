// Plain stand-in for Minecraft's ItemInHandLayer: hands each held stack to the ItemInHandRenderer at the arm.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int packedLight, T entity,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Each non-empty stack is drawn at the model's current pose; Minecraft's layer first moves
        // to the holding arm, scales for babies and picks sides by the main arm.
        ItemStack main = entity.m_21205_();
        ItemStack off = entity.m_21206_();
        if (!main.m_41619_()) itemInHandRenderer.renderItem(entity, main, false, pose, buffers, packedLight);
        if (!off.m_41619_()) itemInHandRenderer.renderItem(entity, off, true, pose, buffers, packedLight);
    }
}
