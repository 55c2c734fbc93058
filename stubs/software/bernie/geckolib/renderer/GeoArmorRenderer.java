// Plain stand-in for GeckoLib's GeoArmorRenderer: a humanoid model that draws an item's GeckoLib bones, posed after the wearer's model.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtils;

/**
 * Unlike GeckoLib's renderer, no animation runs, no bones are hidden by equipment slot, nothing is
 * scaled for baby wearers and there are no boot bones.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel {
    protected final GeoModel<T> model;
    protected T animatable;
    protected HumanoidModel<?> baseModel;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;

    public GeoArmorRenderer(GeoModel<T> model) {
        // GeckoLib bakes the vanilla inner armour layer here instead of empty parts.
        super(emptyHumanoidRoot());
        this.model = model;
    }

    /** The seven empty vanilla parts HumanoidModel looks up; the drawing is done by the bones. */
    private static ModelPart emptyHumanoidRoot() {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : new String[] {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
            parts.put(name, new ModelPart(List.of(), Map.of()));
        }
        return new ModelPart(List.of(), parts);
    }

    public GeoModel<T> getGeoModel() { return model; }

    public T getAnimatable() { return animatable; }

    public Entity getCurrentEntity() { return currentEntity; }

    public ItemStack getCurrentStack() { return currentStack; }

    public EquipmentSlot getCurrentSlot() { return currentSlot; }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return getGeoModel().getRenderType(animatable, texture);
    }

    public GeoBone getHeadBone() { return model.getBone("armorHead").orElse(null); }

    public GeoBone getBodyBone() { return model.getBone("armorBody").orElse(null); }

    public GeoBone getRightArmBone() { return model.getBone("armorRightArm").orElse(null); }

    public GeoBone getLeftArmBone() { return model.getBone("armorLeftArm").orElse(null); }

    public GeoBone getRightLegBone() { return model.getBone("armorRightLeg").orElse(null); }

    public GeoBone getLeftLegBone() { return model.getBone("armorLeftLeg").orElse(null); }

    /** Remembers what is about to be drawn; the item of the stack is the animatable. */
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
        this.baseModel = baseModel;
        this.animatable = (T) stack.m_41720_();
    }

    /** Turns the armour bones to match the wearer's vanilla parts. */
    protected void applyBaseTransformations(HumanoidModel<?> baseModel) {
        // Only rotations are copied; GeckoLib's version also moves each bone to its part's
        // position.
        match(getHeadBone(), baseModel.f_102808_);
        match(getBodyBone(), baseModel.f_102810_);
        match(getRightArmBone(), baseModel.f_102811_);
        match(getLeftArmBone(), baseModel.f_102812_);
        match(getRightLegBone(), baseModel.f_102813_);
        match(getLeftLegBone(), baseModel.f_102814_);
    }

    private static void match(GeoBone bone, ModelPart part) {
        if (bone != null) RenderUtils.matchModelPartRot(part, bone);
    }

    // renderToBuffer: bakes the geometry, poses it after the base model and draws every visible bone.
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        if (baseModel != null) applyBaseTransformations(baseModel);
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 24.0 / 16.0, 0.0);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        for (GeoBone bone : baked.topLevelBones()) {
            renderRecursively(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    protected void renderRecursively(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight,
                                     int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        RenderUtils.prepMatrixForBone(poseStack, bone);
        if (!bone.isHidden()) {
            PoseStack.Pose pose = poseStack.m_85850_();
            for (GeoCube cube : bone.getCubes()) renderCube(pose, cube, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            for (GeoBone child : bone.getChildBones()) {
                renderRecursively(poseStack, child, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            }
        }
        poseStack.m_85849_();
    }

    protected void renderCube(PoseStack.Pose pose, GeoCube cube, VertexConsumer buffer, int packedLight,
                              int packedOverlay, float red, float green, float blue, float alpha) {
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        for (GeoQuad quad : cube.quads()) {
            for (float[] v : quad.vertices()) {
                buffer.m_252986_(matrix, v[0] / 16.0F, v[1] / 16.0F, v[2] / 16.0F);
                buffer.m_85950_(red, green, blue, alpha);
                buffer.m_7421_(v[3], v[4]);
                buffer.m_86008_(packedOverlay);
                buffer.m_85969_(packedLight);
                buffer.m_252939_(normal, quad.normal().x(), quad.normal().y(), quad.normal().z());
                buffer.m_5752_();
            }
        }
    }
}
