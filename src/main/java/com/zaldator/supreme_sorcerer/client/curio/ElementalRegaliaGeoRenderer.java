/*
 * Draws the elemental regalia GeckoLib model in a curio slot by reusing GeckoLib's armor renderer.
 * Each render call first sets the renderer up as chest armor on the humanoid wearer, then draws
 * with the model's texture. applyBaseTransformations, run by GeckoLib's armor pipeline, also
 * copies the wearer's body and arm rotations onto the body2, rightArm2 and leftArm2 bones. The
 * static overlayAlpha supplies the alpha for every instance's draw.
 */
package com.zaldator.supreme_sorcerer.client.curio;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.item.ElementalRegaliaItem;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.RenderUtils;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public final class ElementalRegaliaGeoRenderer extends GeoArmorRenderer<ElementalRegaliaItem> implements ICurioRenderer {
    /**
     * Public and static, so one value is shared by every instance and any code can change the
     * alpha of the next draw; 1 means full alpha.
     */
    public static float overlayAlpha = 1f;
    public ElementalRegaliaGeoRenderer() {
        super(new ElementalRegaliaGeoModel());
    }

    /**
     * Yields null, not an empty Optional, when the geometry lacks the bone; the two arm getters
     * below do the same.
     */
    public GeoBone getBodyBone(){
        return this.getGeoModel().getBone("body").orElse(null);
    }
    public GeoBone getRightArmBone(){
        return this.getGeoModel().getBone("rightArm").orElse(null);
    }
    public GeoBone getLeftArmBone(){
        return this.getGeoModel().getBone("leftArm").orElse(null);
    }

    @Override
    public RenderType getRenderType(ElementalRegaliaItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Builds the render type from the GeoModel's texture, which is the same file the curio
        // render below passes in as texture.
        return RenderType.m_110473_(this.getGeoModel().getTextureResource(animatable));
    }

    @Override
    protected void applyBaseTransformations(HumanoidModel<?> baseModel) {
        super.applyBaseTransformations(baseModel);

        // Alinea los huesos secundarios del cuerpo y los brazos con el modelo base.
        match("body2", baseModel.f_102810_, 0, 0);
        match("rightArm2", baseModel.f_102811_, 0, 0);
        match("leftArm2", baseModel.f_102812_, 0, 0);
    }

    private void match(String boneName, ModelPart part, float ox, float oy) {
        // A bone missing from the geometry is skipped without error; a found bone takes the part's
        // rotation and is positioned at (ox, oy, 0), which is (0, 0, 0) for all three callers
        // above.
        getGeoModel().getBone(boneName).ifPresent(bone -> {
            RenderUtils.matchModelPartRot(part, bone);
            bone.updatePosition(ox, oy, 0);
        });
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack,
            SlotContext slotContext,
            PoseStack matrixStack,
            RenderLayerParent<T, M> parent,
            MultiBufferSource multiBufferSource,
            int light,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // Only humanoid parents are drawn, since prepForRender and the bone matching read a
        // HumanoidModel.
        if (!(parent.m_7200_() instanceof HumanoidModel<?> baseModel)) return;

        LivingEntity entity = slotContext.entity();
        // Gives GeckoLib the entity, a fresh stack of the registered item, the chest slot and the
        // base model that it reads while drawing, so this call must come before m_7695_.
        prepForRender(entity, new ItemStack((ItemLike) SSItemRegistry.ELEMENTAL_REGALIA.get()), EquipmentSlot.CHEST, baseModel);

        ElementalRegaliaItem animatable = (ElementalRegaliaItem) SSItemRegistry.ELEMENTAL_REGALIA.get();
        ResourceLocation texture = SupremeSorcerer.prefix("textures/geo/elemental_regalia.png");
        RenderType rt = getRenderType(animatable, texture, multiBufferSource, partialTicks);

        m_7695_(matrixStack,
                multiBufferSource.m_6299_(rt),
                light,
                OverlayTexture.f_118083_,
                1f, 1f, 1f,
                overlayAlpha
        );
    }
}
