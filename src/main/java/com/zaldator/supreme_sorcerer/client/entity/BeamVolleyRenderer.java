/*
 * Draws a beam-volley entity as eight-sided tubes between each beam's endpoints, plus a red orb
 * for kind 1. The render method picks a colour from kind, then draws each beam through the static
 * tube helper: a thin guide before firing, or a faint shell and a solid core once firing. All of
 * it is written into one vertex consumer.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.entity.supreme.BeamVolleyEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Renders beam-volley patterns from the entity's beam geometry. */
public final class BeamVolleyRenderer extends EntityRenderer<BeamVolleyEntity> {
    public BeamVolleyRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(BeamVolleyEntity entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
        // Kind 2 uses violet (0.82, 0.12, 1.0); any other kind, including 1, uses orange (1.0,
        // 0.65, 0.12).
        float red = entity.kind == 2 ? 0.82F : 1.0F;
        float green = entity.kind == 2 ? 0.12F : 0.65F;
        float blue = entity.kind == 2 ? 1.0F : 0.12F;
        if (entity.visible()) {
            for (BeamVolleyEntity.Beam line : entity.beams(partialTick)) {
                // Beam endpoints are offset by the entity's position so they line up with the
                // pose, which is centred on the entity.
                Vec3 start = line.start().m_82546_(entity.m_20182_());
                Vec3 end = line.end().m_82546_(entity.m_20182_());
                if (!entity.firing()) {
                    // Before firing only a thin guide line is drawn.
                    tube(consumer, poseStack.m_85850_().m_252922_(), start, end,
                            0.025F, red, green, blue, 0.72F);
                } else {
                    // The wider faint shell at 1.45 times the radius (alpha 0.18) goes first, then
                    // the solid core at the entity's radius (alpha 0.88); e.g. radius 0.4 gives a
                    // 0.58 shell.
                    tube(consumer, poseStack.m_85850_().m_252922_(), start, end,
                            entity.radius * 1.45F, red, green, blue, 0.18F);
                    tube(consumer, poseStack.m_85850_().m_252922_(), start, end,
                            entity.radius, red, green, blue, 0.88F);
                }
            }
        }
        // The orb is drawn for kind 1 even when the beams are hidden.
        if (entity.kind == 1) {
            // Red core sphere with a faint outer halo.
            poseStack.m_85836_();
            LightOrbRenderer.drawSphere(consumer, poseStack.m_85850_().m_252922_(), 0.90F,
                    1F, 0F, 0F, 0.80F);
            LightOrbRenderer.drawSphere(consumer, poseStack.m_85850_().m_252922_(), 1.40F,
                    1F, 0F, 0F, 0.18F);
            poseStack.m_85849_();
        }
    }

    public static void tube(VertexConsumer consumer, Matrix4f matrix, Vec3 start, Vec3 end,
                            float radius, float red, float green, float blue, float alpha) {
        Vec3 dir = end.m_82546_(start).m_82541_();
        // The helper vector for the cross product is X when the direction is nearly vertical (|y|
        // > 0.95) and Y otherwise, so it is never close to parallel with the beam and the
        // perpendicular stays well defined.
        Vec3 uAxis = dir.m_82537_(Math.abs(dir.f_82480_) > .95 ? new Vec3(1,0,0) : new Vec3(0,1,0)).m_82541_().m_82490_(radius);
        Vec3 wAxis = dir.m_82537_(uAxis).m_82541_().m_82490_(radius);
        // Each of the eight sides spans a 45-degree slice, and its quad runs start, end, end,
        // start along two neighbouring rim points, so neighbouring sides share edges.
        for (int i=0; i<8; i++) {
            double a0=i*Math.PI/4.0, a1=(i+1)*Math.PI/4.0;
            Vec3 p0 = uAxis.m_82490_(Math.cos(a0)).m_82549_(wAxis.m_82490_(Math.sin(a0)));
            Vec3 p1 = uAxis.m_82490_(Math.cos(a1)).m_82549_(wAxis.m_82490_(Math.sin(a1)));
            for (Vec3 p : new Vec3[]{start.m_82549_(p0), end.m_82549_(p0), end.m_82549_(p1), start.m_82549_(p1)}) {
                consumer.m_252986_(matrix,(float)p.f_82479_,(float)p.f_82480_,(float)p.f_82481_)
                        .m_85950_(red,green,blue,alpha).m_5752_();
            }
        }
    }

    @Override public ResourceLocation m_5478_(BeamVolleyEntity entity) { return new ResourceLocation("supreme_sorcerer","textures/entity/shadow_white.png"); }
}
