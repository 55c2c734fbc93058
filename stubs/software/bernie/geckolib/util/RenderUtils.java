// Plain stand-in for GeckoLib's RenderUtils: copies vanilla part rotations onto bones and moves a pose stack to a bone.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtils {
    private RenderUtils() {}

    /** Vanilla parts and bones turn the opposite way about x and y. */
    public static void matchModelPartRot(ModelPart from, GeoBone to) {
        to.updateRotation(-from.f_104203_, -from.f_104204_, from.f_104205_);
    }

    public static void prepMatrixForBone(PoseStack poseStack, GeoBone bone) {
        poseStack.m_85837_(-bone.getPosX() / 16.0F, bone.getPosY() / 16.0F, bone.getPosZ() / 16.0F);
        poseStack.m_85837_(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F);
        if (bone.getRotZ() != 0.0F) poseStack.m_252781_(new Quaternionf().rotationZ(bone.getRotZ()));
        if (bone.getRotY() != 0.0F) poseStack.m_252781_(new Quaternionf().rotationY(bone.getRotY()));
        if (bone.getRotX() != 0.0F) poseStack.m_252781_(new Quaternionf().rotationX(bone.getRotX()));
        poseStack.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.m_85837_(-bone.getPivotX() / 16.0F, -bone.getPivotY() / 16.0F, -bone.getPivotZ() / 16.0F);
    }
}
