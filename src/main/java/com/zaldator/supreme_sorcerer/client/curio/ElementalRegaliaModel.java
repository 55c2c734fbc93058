/*
 * Defines a vanilla humanoid model for the regalia: a layer key, a constructor that clears the
 * f_104207_ flag on four inherited parts, and createBodyLayer, which builds the mesh for that
 * layer. The mesh keeps all seven humanoid parts but hangs geometry only on the body and the two
 * arms. The body gets a main box, flat panels, two side rolls and a band, and each sleeve gets a
 * box. Each of these is then followed by a second, slightly larger copy. ElementalRegaliaRenderer
 * looks this layer up, wraps the root in this class and poses the body and arms from the wearer's
 * model on each frame.
 */
package com.zaldator.supreme_sorcerer.client.curio;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class ElementalRegaliaModel<T extends LivingEntity> extends HumanoidModel<T> {

    /**
     * ElementalRegaliaRenderer hands this key to the entity model set to get the root passed to
     * the constructor, so the mesh under it must contain every part name HumanoidModel looks up.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("supreme_sorcerer", "elemental_regalia"), "main");

    public ElementalRegaliaModel(ModelPart root) {
        super(root);
        // Only the body and arm parts carry cubes, so these four are switched off here; the
        // renderer writes the same four values again before every draw.
        this.f_102808_.f_104207_ = false;
        this.f_102809_.f_104207_ = false;
        this.f_102814_.f_104207_ = false;
        this.f_102813_.f_104207_ = false;
    }

    public static LayerDefinition createBodyLayer(){
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // HumanoidModel's constructor looks up each of these seven names from the root, so all of
        // them must exist even though none carries cubes of its own.
        PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("head",CubeListBuilder.m_171558_(),PartPose.f_171404_);
        partdefinition.m_171599_("hat",CubeListBuilder.m_171558_(),PartPose.f_171404_);
        partdefinition.m_171599_("left_leg",CubeListBuilder.m_171558_(),PartPose.f_171404_);
        partdefinition.m_171599_("right_leg",CubeListBuilder.m_171558_(),PartPose.f_171404_);
        // The sleeve pivots sit 5 units either side of x 0 at y 2, and each sleeve box spans y -2
        // to 12 around its pivot, so it covers y 0 to 14 in model space.
        PartDefinition rightSleeve = partdefinition.m_171599_("right_arm",CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        PartDefinition leftSleeve = partdefinition.m_171599_("left_arm",CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        // The pose shifts this box by -11.7, so a cube starting at y 14 with height 11.01 spans y
        // 2.3 to 13.31 in body space, and x -5.01 to 5.01 and z -3.01 to 3.01 around the body's
        // centre.
        body.m_171599_("part_0", CubeListBuilder.m_171558_().m_171514_(0, 2).m_171488_(-5.01F, 14.0F, -3.01F, 10.02F, 11.01F, 6.02F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -11.7F, 0.0F, 0.0F, 0.0F, 0.0F));
        // part_1 through part_8 are panels one unit thick, set in front at z -3.6 or -3.9 and
        // behind at z 3.1 or 5.0, split either side of x 0.
        body.m_171599_("part_1", CubeListBuilder.m_171558_().m_171514_(7, 2).m_171488_(-4.0F, -7.0F, -1.0F, 5.0F, 9.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.8F, 0.4F, -3.6F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_2", CubeListBuilder.m_171558_().m_171514_(8, 3).m_171488_(-1.0F, -7.0F, -1.0F, 5.0F, 9.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.4F, 0.4F, -3.6F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_3", CubeListBuilder.m_171558_().m_171514_(0, 7).m_171488_(-1.0F, -10.0F, 0.0F, 5.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.6F, 0.4F, 3.1F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_4", CubeListBuilder.m_171558_().m_171514_(2, 7).m_171488_(-4.0F, -10.0F, 0.0F, 5.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.5F, 0.6F, 3.1F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_5", CubeListBuilder.m_171558_().m_171514_(6, 8).m_171488_(0.0F, -5.0F, -1.0F, 4.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.5F, 0.3F, -3.9F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_6", CubeListBuilder.m_171558_().m_171514_(7, 8).m_171488_(-4.0F, -5.0F, -1.0F, 4.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.2F, 0.6F, -3.9F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_7", CubeListBuilder.m_171558_().m_171514_(8, 7).m_171488_(-4.0F, -7.5F, 0.0F, 4.0F, 10.5F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.1F, -0.5F, 5.0F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_8", CubeListBuilder.m_171558_().m_171514_(7, 0).m_171488_(0.0F, -8.0F, 0.0F, 4.0F, 11.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.0F, -0.5F, 5.0F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_9", CubeListBuilder.m_171558_().m_171514_(6, 7).m_171488_(-1.0F, -6.0F, 0.0F, 6.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -0.3F, 5.2F, -0.347954F, 0.0F, 0.0F));
        // part_10 and part_11 mirror each other across x 0 with offsets of -4.3 and 4.3 and
        // opposite z rotations, at the same y of 11.5 as the band in part_12.
        body.m_171599_("part_10", CubeListBuilder.m_171558_().m_171514_(6, 2).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.3F, 11.5F, -2.1F, 0.0F, 0.0F, 0.514872F));
        body.m_171599_("part_11", CubeListBuilder.m_171558_().m_171514_(6, 3).m_171488_(-1.0F, -1.0F, -1.0F, 3.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.3F, 11.5F, -2.1F, 0.0F, 0.0F, -0.514872F));
        body.m_171599_("part_12", CubeListBuilder.m_171558_().m_171514_(4, 1).m_171488_(-5.0F, -1.0F, -1.0F, 10.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.5F, 2.4F, -0.20944F, 0.0F, 0.0F));

        // Each sleeve box is centred on its arm pivot in x and z and has no rotation of its own,
        // so it turns only with its arm part.
        rightSleeve.m_171599_("part_13", CubeListBuilder.m_171558_().m_171514_(2, 4).m_171488_(-3.0F, -2.0F, -3.0F, 6.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftSleeve.m_171599_("part_14", CubeListBuilder.m_171558_().m_171514_(4, 4).m_171488_(-3.0F, -2.0F, -3.0F, 6.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // part_15 to part_27 repeat part_0 to part_12 in order with the same rotations, and many
        // of their sizes and x/z offsets are multiplied by 1.1. For example, part_0's 10.02 ×
        // 11.01 × 6.02 box becomes 11.022 × 12.111 × 6.622, and part_1's x offset of -5.8 becomes
        // -6.38. The y offsets follow their own values instead, with -11.7 becoming -13.94667.
        body.m_171599_("part_15", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-5.511F, 15.4F, -3.311F, 11.022F, 12.111F, 6.622F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -13.94667F, 0.0F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_16", CubeListBuilder.m_171558_().m_171514_(8, 4).m_171488_(-4.4F, -7.7F, -1.1F, 5.5F, 9.9F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.38F, 0.36333F, -3.96F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_17", CubeListBuilder.m_171558_().m_171514_(4, 8).m_171488_(-1.1F, -7.7F, -1.1F, 5.5F, 9.9F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.94F, 0.36333F, -3.96F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_18", CubeListBuilder.m_171558_().m_171514_(5, 6).m_171488_(-1.1F, -11.0F, 0.0F, 5.5F, 13.2F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(6.16F, 0.36333F, 3.41F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_19", CubeListBuilder.m_171558_().m_171514_(6, 4).m_171488_(-4.4F, -11.0F, 0.0F, 5.5F, 13.2F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.05F, 0.58333F, 3.41F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_20", CubeListBuilder.m_171558_().m_171514_(8, 8).m_171488_(0.0F, -5.5F, -1.1F, 4.4F, 7.7F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.65F, 0.25333F, -4.29F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_21", CubeListBuilder.m_171558_().m_171514_(9, 0).m_171488_(-4.4F, -5.5F, -1.1F, 4.4F, 7.7F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.42F, 0.58333F, -4.29F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_22", CubeListBuilder.m_171558_().m_171514_(8, 5).m_171488_(-4.4F, -8.25F, 0.0F, 4.4F, 11.55F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.31F, -0.62667F, 5.5F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_23", CubeListBuilder.m_171558_().m_171514_(3, 7).m_171488_(0.0F, -8.8F, 0.0F, 4.4F, 12.1F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.2F, -0.62667F, 5.5F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("part_24", CubeListBuilder.m_171558_().m_171514_(6, 5).m_171488_(-1.1F, -6.6F, 0.0F, 6.6F, 11.0F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.2F, -0.40667F, 5.72F, -0.347954F, 0.0F, 0.0F));
        body.m_171599_("part_25", CubeListBuilder.m_171558_().m_171514_(1, 7).m_171488_(-2.2F, -1.1F, -1.1F, 3.3F, 3.3F, 6.6F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.23F, 11.57333F, -2.31F, 0.0F, 0.0F, 0.514872F));
        body.m_171599_("part_26", CubeListBuilder.m_171558_().m_171514_(3, 7).m_171488_(-1.1F, -1.1F, -1.1F, 3.3F, 3.3F, 6.6F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.23F, 11.57333F, -2.31F, 0.0F, 0.0F, -0.514872F));
        // Unlike part_12, this copy has a depth of 0, so it is a flat sheet rather than a box.
        body.m_171599_("part_27", CubeListBuilder.m_171558_().m_171514_(5, 0).m_171488_(-5.5F, -1.1F, 1.1F, 11.0F, 3.3F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.57333F, 2.64F, -0.20944F, 0.0F, 0.0F));

        // Size grows to 6.6 × 15.4 × 6.6 while the corner stays at (-3, -2, -3), so the extra 0.6
        // in x and z and 1.4 in y extend only toward the positive axes and not evenly around the
        // pivot.
        rightSleeve.m_171599_("part_28", CubeListBuilder.m_171558_().m_171514_(1, 4).m_171488_(-3.0F, -2.0F, -3.0F, 6.6F, 15.4F, 6.6F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        leftSleeve.m_171599_("part_29", CubeListBuilder.m_171558_().m_171514_(0, 4).m_171488_(-3.0F, -2.0F, -3.0F, 6.6F, 15.4F, 6.6F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The texture offsets above all lie between 0 and 9, so each cube's UV layout starts near
        // the top-left of this 128 × 128 sheet.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }

}
