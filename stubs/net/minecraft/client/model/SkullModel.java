// Plain stand-in for Minecraft's SkullModel: a single head part turned by yaw and pitch in degrees.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public class SkullModel extends SkullModelBase {
    private final ModelPart root;
    protected final ModelPart f_103811_;

    public SkullModel(ModelPart root) {
        this.root = root;
        this.f_103811_ = root.m_171324_("head");
    }

    @Override
    public void m_6251_(float mouthAnimation, float yRot, float xRot) {
        f_103811_.f_104204_ = yRot * ((float) Math.PI / 180.0F);
        f_103811_.f_104203_ = xRot * ((float) Math.PI / 180.0F);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
            float red, float green, float blue, float alpha) {
        root.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }
}
