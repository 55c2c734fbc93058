/*
 * Draws a telegraph for an area attack: a translucent ground rectangle, four walls fading upward,
 * and an inner rectangle that grows to fill it over the entity's duration. The render method
 * derives timing values from age and duration, then passes colour, alpha and yaw down through
 * renderRectangle and renderOuterWalls to renderVerticalFace and vertex, which all write into one
 * consumer. Nothing is drawn when the client config turns warnings off or once the fade-out has
 * finished.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.entity.vfx.GroundRectWarningEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class GroundRectWarningRenderer extends EntityRenderer<GroundRectWarningEntity> {
    private static final ResourceLocation WHITE_TEXTURE =
            new ResourceLocation("minecraft", "textures/block/white_concrete.png");
    /**
     * Base height above the entity's origin, lifting the fill off the ground surface.
     */
    private static final float GROUND_Y = 0.05F;
    public GroundRectWarningRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(GroundRectWarningEntity entity,
                        float entityYaw,
                        float partialTick,
                        PoseStack poseStack,
                        MultiBufferSource buffer,
                        int packedLight) {
        if (!SSClientConfig.ATTACK_WARNINGS_ENABLED.get()) return;
        float lifetime = entity.f_19797_ + partialTick;
        // At least one tick, so the progress division never divides by zero or by a negative
        // duration.
        float duration = Math.max(1.0F, entity.getDuration());
        float t = Mth.m_14036_(lifetime / duration, 0F, 1F);
        // Expansion rises from 0 at spawn to 1 at the end of the duration and is then squared,
        // which keeps it smaller early on.
        float expansion = Mth.m_14031_(t * 1.5707964F);
        expansion *= expansion;
        // Fades in over the first 3 ticks: at 1.5 ticks the factor is 0.5.
        float fadeIn = Mth.m_14036_(lifetime / 3.0F, 0F, 1F);
        float lingerTime = Math.max(0F, lifetime - duration);
        // After the duration ends the warning lingers 10 ticks while fading out; e.g. 5 ticks past
        // the end gives fadeOut 0.5, and 10 or more gives 0, which returns below.
        float fadeOut = 1F - Mth.m_14036_(lingerTime / 10.0F, 0F, 1F);
        float alphaScale = fadeIn * fadeOut;
        if (alphaScale <= 0F) return;
        float[] rgb = extractRgb(entity.getColor());
        // As it fades out each channel is raised toward white; e.g. with fadeOut 0.5 a colour of
        // (1.0, 0.25, 0.0) becomes (1.0, 0.75, 0.5).
        float pushToWhite = 1F - fadeOut;
        float red = Mth.m_14036_(rgb[0] + pushToWhite, 0F, 1F);
        float green = Mth.m_14036_(rgb[1] + pushToWhite, 0F, 1F);
        float blue = Mth.m_14036_(rgb[2] + pushToWhite, 0F, 1F);
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        float halfWidth = entity.getHalfWidth();
        float halfLength = entity.getHalfLength();
        // Centred rectangles span -halfLength to +halfLength along forward; otherwise they start
        // at the entity and run 2 * halfLength ahead, e.g. halfLength 3 gives 0 to 6.
        float zMin = entity.isCentered() ? -halfLength : 0F;
        float zMax = entity.isCentered() ? halfLength : halfLength * 2F;
        // Yaw is interpolated by the partial tick between f_19859_ and the current m_146908_
        // value, so the rectangle turns smoothly between ticks.
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float fillAlpha = 0.40F * alphaScale;

        renderRectangle(poseStack, vertexConsumer, packedLight, halfWidth, zMin, zMax, GROUND_Y, yaw, red, green, blue, fillAlpha);
        // Wall height grows from 0.3 to 1.0 with expansion and bottom alpha from 0.2 to 0.6, both
        // scaled by the fade.
        renderOuterWalls(poseStack, vertexConsumer, packedLight, halfWidth, zMin, zMax, GROUND_Y, yaw,
                0.30F + 0.70F * expansion, (0.20F + 0.40F * expansion) * alphaScale, red, green, blue);

        float innerHalfWidth = halfWidth * expansion;
        // Only a centred inner rectangle shrinks along its length; an offset one keeps its full
        // length from the start and grows only in width.
        float innerZMin = entity.isCentered() ? zMin * expansion : zMin;
        float innerZMax = entity.isCentered() ? zMax * expansion : zMax;
        float innerFillAlpha = 0.30F * alphaScale;
        // Early on the inner rectangle is too thin to draw and is skipped; it sits 0.01 higher so
        // it does not flicker against the outer fill.
        if (innerHalfWidth > 0.01F && innerZMax - innerZMin > 0.01F) {
            renderRectangle(poseStack, vertexConsumer, packedLight, innerHalfWidth,
                    innerZMin, innerZMax, GROUND_Y + 0.01F, yaw, red, green, blue, innerFillAlpha);
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(GroundRectWarningEntity entity) { return WHITE_TEXTURE; }

    /**
     * Reads the red, green and blue bytes of a packed colour as 0..1 floats; the top byte is
     * ignored.
     */
    private static float[] extractRgb(int color) {
        return new float[] {
                (color >> 16 & 255) / 255.0F,
                (color >> 8 & 255) / 255.0F,
                (color & 255) / 255.0F
        };
    }

    /**
     * Emits one upward-facing quad on the yaw-rotated plane at height y, with UVs running 0 to 1
     * across it.
     */
    private static void renderRectangle(PoseStack poseStack,
                                        VertexConsumer vertexConsumer,
                                        int packedLight,
                                        float halfWidth,
                                        float zMin,
                                        float zMax,
                                        float y,
                                        float yaw,
                                        float red,
                                        float green,
                                        float blue,
                                        float alpha) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f pos = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        OrientedAxes axes = axes(yaw);
        vertex(pos, normal, vertexConsumer, packedLight, axes, -halfWidth, y, zMin, 0F, 0F, 0F, 1F, 0F, red, green, blue, alpha);
        vertex(pos, normal, vertexConsumer, packedLight, axes, -halfWidth, y, zMax, 0F, 1F, 0F, 1F, 0F, red, green, blue, alpha);
        vertex(pos, normal, vertexConsumer, packedLight, axes, halfWidth, y, zMax, 1F, 1F, 0F, 1F, 0F, red, green, blue, alpha);
        vertex(pos, normal, vertexConsumer, packedLight, axes, halfWidth, y, zMin, 1F, 0F, 0F, 1F, 0F, red, green, blue, alpha);
    }

    /**
     * Each side gets its own outward normal from the rotated axes, and the endpoints are ordered
     * so the four walls follow one continuous loop around the rectangle.
     */
    private static void renderOuterWalls(PoseStack poseStack,
                                         VertexConsumer vertexConsumer,
                                         int packedLight,
                                         float halfWidth,
                                         float zMin,
                                         float zMax,
                                         float yBase,
                                         float yaw,
                                         float height,
                                         float alphaBottom,
                                         float red,
                                         float green,
                                         float blue) {
        // Walls are laid out along the yaw-rotated right and forward axes.
        OrientedAxes axes = axes(yaw);
        renderVerticalFace(poseStack, vertexConsumer, packedLight, axes,
                halfWidth, zMin, halfWidth, zMax,
                axes.rightX(), 0F, axes.rightZ(), yBase, height, alphaBottom, red, green, blue);
        renderVerticalFace(poseStack, vertexConsumer, packedLight, axes,
                -halfWidth, zMax, -halfWidth, zMin,
                -axes.rightX(), 0F, -axes.rightZ(), yBase, height, alphaBottom, red, green, blue);
        renderVerticalFace(poseStack, vertexConsumer, packedLight, axes,
                halfWidth, zMax, -halfWidth, zMax,
                axes.forwardX(), 0F, axes.forwardZ(), yBase, height, alphaBottom, red, green, blue);
        renderVerticalFace(poseStack, vertexConsumer, packedLight, axes,
                -halfWidth, zMin, halfWidth, zMin,
                -axes.forwardX(), 0F, -axes.forwardZ(), yBase, height, alphaBottom, red, green, blue);
    }

    /**
     * The bottom edge carries alphaBottom and the top edge alpha 0, so each wall fades out upward.
     */
    private static void renderVerticalFace(PoseStack poseStack,
                                           VertexConsumer vertexConsumer,
                                           int packedLight,
                                           OrientedAxes axes,
                                           float x1,
                                           float z1,
                                           float x2,
                                           float z2,
                                           float nx,
                                           float ny,
                                           float nz,
                                           float yBase,
                                           float height,
                                           float alphaBottom,
                                           float red,
                                           float green,
                                           float blue) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f pos = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        vertex(pos, normal, vertexConsumer, packedLight, axes, x1, yBase, z1, 0F, 1F, nx, ny, nz, red, green, blue, alphaBottom);
        vertex(pos, normal, vertexConsumer, packedLight, axes, x2, yBase, z2, 1F, 1F, nx, ny, nz, red, green, blue, alphaBottom);
        vertex(pos, normal, vertexConsumer, packedLight, axes, x2, yBase + height, z2, 1F, 0F, nx, ny, nz, red, green, blue, 0F);
        vertex(pos, normal, vertexConsumer, packedLight, axes, x1, yBase + height, z1, 0F, 0F, nx, ny, nz, red, green, blue, 0F);
    }

    /**
     * Local x runs along the right axis and local z along forward to give rotated x and z; the
     * normal is passed as given and is not rotated here.
     */
    private static void vertex(Matrix4f pos,
                               Matrix3f normal,
                               VertexConsumer vertexConsumer,
                               int packedLight,
                               OrientedAxes axes,
                               float localX,
                               float y,
                               float localZ,
                               float u,
                               float v,
                               float nx,
                               float ny,
                               float nz,
                               float red,
                               float green,
                               float blue,
                               float alpha) {
        float x = axes.rightX() * localX + axes.forwardX() * localZ;
        float z = axes.rightZ() * localX + axes.forwardZ() * localZ;
        vertexConsumer.m_252986_(pos, x, y, z).m_85950_(red, green, blue, alpha).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                .m_252939_(normal, nx, ny, nz).m_5752_();
    }

    /**
     * Right is forward turned a quarter turn, (forwardZ, -forwardX), so the two axes stay
     * perpendicular for any yaw.
     */
    private static OrientedAxes axes(float yawDegrees) {
        float yaw = yawDegrees * 0.017453292F;
        float forwardX = -Mth.m_14031_(yaw);
        float forwardZ = Mth.m_14089_(yaw);
        return new OrientedAxes(forwardX, forwardZ, forwardZ, -forwardX);
    }

    private record OrientedAxes(float forwardX, float forwardZ,
                                float rightX, float rightZ) {}
}
