/*
 * Defines the geometry for spell projectiles as two boxes centred on the origin: a smaller body
 * and a larger flare. The renderer draws these separately, each with its own texture and alpha.
 * createBodyLayer builds the layer definition registered under LAYER, and the constructor pulls
 * both parts out of the baked root by name.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Spell projectile geometry: an inner body box and a larger flare box.
 */
public final class SpellProjectileModel extends Model {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("supreme_sorcerer", "spell_projectile"), "main");

    private final ModelPart body;
    private final ModelPart flare;

    public SpellProjectileModel(ModelPart root) {
        super(RenderType::m_110473_);
        // These child names must match the ones created in createBodyLayer, or the lookup fails.
        this.body = root.m_171324_("body");
        this.flare = root.m_171324_("flare");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // A box of 6×6×10 units centred on the origin, longest along Z.
        root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-3, -3, -5, 6, 6, 10), PartPose.f_171404_);
        // A box of 8×8×12 units, one unit larger than the body on every side so it encloses it. It
        // shares UV offset 0,0 with the body, so both boxes map the same texture region.
        root.m_171599_("flare", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4, -4, -6, 8, 8, 12), PartPose.f_171404_);
        // A texture size of 32×32 turns the box UVs into texture coordinates.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    public void renderBody(PoseStack poseStack, VertexConsumer consumer,
                           int light, int overlay, float alpha) {
        // The tint is white, so only alpha changes the texture's appearance.
        body.m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, alpha);
    }

    public void renderFlare(PoseStack poseStack, VertexConsumer consumer,
                            int light, int overlay, float alpha) {
        flare.m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, alpha);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        // The generic model render draws only the body and ignores the colour arguments.
        renderBody(poseStack, consumer, light, overlay, alpha);
    }
}
