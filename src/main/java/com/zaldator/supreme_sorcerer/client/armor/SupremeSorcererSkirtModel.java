package com.zaldator.supreme_sorcerer.client.armor;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** Leggings model: a skirt hanging from a child of the body. The other humanoid parts are
 *  empty. */
public class SupremeSorcererSkirtModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            SupremeSorcerer.prefix("supreme_sorcerer_skirt"), "main");

    public SupremeSorcererSkirtModel(ModelPart root) {
        super(root);
    }

    /**
     * HumanoidModel looks up head, hat, body, both arms and both legs by name, so every one of
     * these parts must exist, even empty.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The skirt bone sits at the waist, 12 below the body pivot, with the waistband around it.
        // Every panel is a child, so the whole skirt turns with the body.
        PartDefinition skirt = body.m_171599_("skirt",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.5F, -1, -2.5F, 9, 2, 5,
                        CubeDeformation.f_171458_),
                PartPose.m_171419_(0, 12, 0));
        // Rotations are radians: 0.1745 is about 10 degrees, so each panel flares out from the
        // waist. Front and back, and the two sides, are pairs with opposite rotation.
        rotated(skirt, "skirt_front", 0, 7, -4.5F, 0, -1, 9, 7, 1, 0, 0, -2.5F, -0.1745F, 0, 0);
        rotated(skirt, "skirt_back", 0, 15, -4.5F, 0, 0, 9, 7, 1, 0, 0, 2.5F, 0.1745F, 0, 0);
        rotated(skirt, "skirt_right", 28, 0, -1, 0, -2.5F, 1, 7, 5, -4.5F, 0, 0, 0, 0, 0.1745F);
        rotated(skirt, "skirt_left", 40, 0, 0, 0, -2.5F, 1, 7, 5, 4.5F, 0, 0, 0, 0, -0.1745F);

        // Pivots match the humanoid limb pivots.
        root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5, 2, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12, 0));
        // UV offsets above must stay inside this 64x32 texture.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /**
     * ox, oy and oz are the pivot relative to the parent, and the cube corner is relative to that
     * pivot. Rotations are radians about the pivot.
     */
    private static void rotated(PartDefinition parent, String name, int u, int v,
            float x, float y, float z, float width, float height, float depth,
            float ox, float oy, float oz, float xRot, float yRot, float zRot) {
        parent.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171488_(
                x, y, z, width, height, depth, CubeDeformation.f_171458_),
                PartPose.m_171423_(ox, oy, oz, xRot, yRot, zRot));
    }
}
