/*
 * Builds the mesh for a humanoid armor model. createBodyLayer creates the standard humanoid part
 * names as empty parents and attaches textured cubes under them through the add and rotated
 * helpers. It returns a layer definition with a 128x128 texture that is identified by
 * LAYER_LOCATION. The constructor hands the baked root to HumanoidModel, which finds its parts by
 * those names, so the names must stay as they are. Cubes under a parent follow it whenever that
 * limb is posed.
 */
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

/** Humanoid armor model: the hat parts hang from the head and the skirt
 *  parts from a child of the body. */
public class SupremeSorcererArmorModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            SupremeSorcerer.prefix("supreme_sorcerer_armor"), "main");

    public SupremeSorcererArmorModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The head holds no cubes of its own; the six hat pieces climb to y -14.1, reach back to z
        // 12.4 and tilt further about x each time, from -0.1309 to -2.1797 rad (about -7.5° to
        // -125°).
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        rotated(head, "hat_0", 0, 0, -10, -2, -10, 20, 2, 19, 0, 0, -6, 0, -0.1309F, 0, 0);
        rotated(head, "hat_1", 0, 21, -6, -5, -6, 12, 4, 12, 0, 0, -6, 0, -0.1309F, 0, 0);
        rotated(head, "hat_2", 0, 37, -5, -5, -5, 10, 6, 11, 0, 0, -10, 0, -0.5236F, 0, 0);
        rotated(head, "hat_3", 42, 37, -4, -3, -4, 8, 8, 8, 0, 0, -14.1F, 4, -1.0943F, 0.0603F, -0.1163F);
        rotated(head, "hat_4", 42, 53, -3, 1, -4, 6, 6, 7, 0, 0, -13.6F, 10.7F, -1.7920F, 0.0236F, -0.0947F);
        rotated(head, "hat_5", 68, 53, -3, 3, -5, 5, 4, 5, 0, 0.4F, -8.8F, 12.4F, -2.1797F, -0.0858F, -0.0466F);

        // The body pivot is nudged 0.3 units off origin on y, and every body child is placed
        // relative to it.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0, -0.3F, 0));
        // The chestplate is inflated by 1.01 on each side so it sits just outside the skin.
        add(body, "chestplate", 0, 54, -4, 0, -2, 8, 8.99F, 4, 1.01F);
        // The chest trims come in mirror pairs with opposite x offsets and z rotations: 0 and 3 at
        // ±0.9948 rad (about 57°), 1 and 2, 5 and 8, and 6 and 7.
        rotated(body, "chest_0", 16, 70, -1, -2, 0, 2, 2, 1, 0, 2.1F, 1.1F, -4, 0, 0, -0.9948F);
        rotated(body, "chest_1", 68, 62, 0, -2, 0, 1, 2, 1, 0, 0.8F, 2.7F, -3.7F, 0, 0, -0.4363F);
        rotated(body, "chest_2", 68, 62, -1, -2, 0, 1, 2, 1, 0, -0.9F, 2.7F, -3.7F, 0, 0, 0.4363F);
        rotated(body, "chest_3", 16, 67, -1, -2, 0, 2, 2, 1, 0, -2.3F, 1.1F, -4, 0, 0, 0.9948F);
        rotated(body, "chest_4", 48, 30, -5, -2, -1, 10, 3, 2, 0, 0, 0.8F, 2.4F, 0.2094F, 0, 0);
        rotated(body, "chest_5", 16, 70, -2, -2, -1, 3, 3, 6, 0, -4.3F, 0.8F, -2.1F, 0, 0, -0.5149F);
        rotated(body, "chest_6", 48, 82, -1, -2, -1, 2, 4, 2, 0, -2.7F, 3.3F, -2.3F, 0, 0, -0.6545F);
        rotated(body, "chest_7", 48, 82, -1, -2, -1, 2, 4, 2, 0, 2.7F, 3.3F, -2.3F, 0, 0, 0.6545F);
        rotated(body, "chest_8", 16, 70, -1, -2, -1, 3, 3, 6, 0, 4.3F, 0.8F, -2.1F, 0, 0, 0.5149F);

        // This skirt root has a belt cube of its own and hangs 13 units down the body, so the
        // skirt panels are placed relative to this point and move with the body.
        PartDefinition skirt = body.m_171599_("bone2",
                CubeListBuilder.m_171558_().m_171514_(48, 21).m_171481_(-6, -5.9F, 0, 11, 2, 7),
                PartPose.m_171419_(0.5F, 13, -3.4F));
        rotated(skirt, "skirt_back_0", 72, 62, -5, -4, 0, 6, 10, 1, 0, 1.5F, -0.4F, 8.6F, 0.3480F, 0, 0);
        rotated(skirt, "skirt_back_1", 16, 79, -4, -3, 0, 4, 9, 1, 0, -2.5F, -0.2F, 8.4F, 0.2736F, -0.3572F, 0.1188F);
        rotated(skirt, "skirt_back_2", 78, 9, 0, -3, 0, 4, 9, 1, 0, 1.6F, -0.2F, 8.4F, 0.2736F, 0.3572F, -0.1188F);
        rotated(skirt, "skirt_side_0", 74, 42, -3, -2, -1, 7, 6, 1, 0, 1.7F, -1.3F, -0.5F, -0.2575F, -0.0063F, -0.1247F);
        rotated(skirt, "skirt_side_1", 38, 82, -4, -2, -1, 4, 6, 1, 0, -2, -1, -0.5F, -0.2561F, 0.0285F, 0.2091F);
        rotated(skirt, "skirt_front_0", 74, 30, -1, -2, 0, 5, 11, 1, 0, 5, -1.3F, 6.5F, 0.5161F, 1.2739F, 0.1307F);
        rotated(skirt, "skirt_front_1", 72, 73, -4, -2, 0, 5, 11, 1, 0, -6.1F, -1.1F, 6.5F, 0.4892F, -1.2817F, -0.0828F);
        // front_2 and front_3 mirror each other by negating the x offset and the y and z
        // rotations; front_0 and front_1 are close to this but not exact.
        rotated(skirt, "skirt_front_2", 26, 79, -4, -2, -1, 5, 7, 1, 0, -5.9F, -1.1F, -0.2F, -0.6951F, 1.3058F, -0.2959F);
        rotated(skirt, "skirt_front_3", 78, 0, -1, -2, -1, 5, 8, 1, 0, 5.3F, -1.1F, -0.2F, -0.6951F, -1.3058F, 0.2959F);

        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-5, 2, 0));
        // Each arm and boot cube is inflated by 1, so it wraps the limb; the arms pivot at x ±5, y
        // 2 and the legs at x ±1.9, y 12.
        add(rightArm, "right_arm_armor", 24, 54, -3, -2, -2, 4, 12, 4, 1);
        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(5, 2, 0));
        add(leftArm, "left_arm_armor", 40, 66, -1, -2, -2, 4, 12, 4, 1);
        PartDefinition rightLeg = root.m_171599_("right_leg", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-1.9F, 12, 0));
        add(rightLeg, "right_boot", 56, 66, -2, 0, -2, 4, 12, 4, 1);
        PartDefinition leftLeg = root.m_171599_("left_leg", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(1.9F, 12, 0));
        add(leftLeg, "left_boot", 0, 67, -2, 0, -2, 4, 12, 4, 1);
        // The hat part is left empty because HumanoidModel looks it up by name; the real hat
        // geometry lives under head.
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    private static void add(PartDefinition parent, String name, int u, int v,
            float x, float y, float z, float width, float height, float depth) {
        // Shorthand for a cube with no inflation.
        add(parent, name, u, v, x, y, z, width, height, depth, 0);
    }

    private static void add(PartDefinition parent, String name, int u, int v,
            float x, float y, float z, float width, float height, float depth, float deformation) {
        // A deformation of 0 reuses the library constant instead of allocating a new one; the part
        // keeps a zero pose, so it rests on its parent's pivot.
        parent.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171488_(
                x, y, z, width, height, depth,
                deformation == 0 ? CubeDeformation.f_171458_ : new CubeDeformation(deformation)),
                PartPose.f_171404_);
    }

    private static void rotated(PartDefinition parent, String name, int u, int v,
            float x, float y, float z, float width, float height, float depth, float deformation,
            float ox, float oy, float oz, float xRot, float yRot, float zRot) {
        // Same as add, but the cube pivots about the offset (ox, oy, oz) and is rotated by the
        // given angles in radians.
        parent.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171488_(
                x, y, z, width, height, depth,
                deformation == 0 ? CubeDeformation.f_171458_ : new CubeDeformation(deformation)),
                PartPose.m_171423_(ox, oy, oz, xRot, yRot, zRot));
    }

    private static void rotatedMirrored(PartDefinition parent, String name, int u, int v,
            float x, float y, float z, float width, float height, float depth, float deformation,
            float ox, float oy, float oz, float xRot, float yRot, float zRot) {
        // Same as rotated, but the cube's texture is mirrored; the mirror flag is cleared after
        // the cube is added, which only matters for cubes added later to the same builder.
        CubeListBuilder builder = CubeListBuilder.m_171558_().m_171514_(u, v).m_171480_().m_171488_(
                x, y, z, width, height, depth,
                deformation == 0 ? CubeDeformation.f_171458_ : new CubeDeformation(deformation)).m_171555_(false);
        parent.m_171599_(name, builder, PartPose.m_171423_(ox, oy, oz, xRot, yRot, zRot));
    }
}
