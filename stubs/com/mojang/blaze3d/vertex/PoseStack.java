// Plain stand-in for Minecraft's PoseStack: a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose last = poses.getLast();
        last.pose.scale(x, y, z);
        if (x == y && y == z) {
            // A uniform scale only flips the normals when negative.
            if (x < 0.0F) last.normal.scale(-1.0F);
        } else {
            float ix = 1.0F / x, iy = 1.0F / y, iz = 1.0F / z;
            float cube = (float) Math.cbrt(ix * iy * iz);
            last.normal.scale(cube * ix, cube * iy, cube * iz);
        }
    }

    public void m_252781_(Quaternionf rotation) {
        Pose last = poses.getLast();
        last.pose.rotate(rotation);
        last.normal.rotate(rotation);
    }



    public void m_85836_() {
        Pose last = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    public void m_85849_() {
        // Popping the last pose throws here, whereas Minecraft's popPose removes the last entry
        // without this check.
        if (poses.size() <= 1) throw new IllegalStateException("PoseStack underflow: popPose without pushPose");
        poses.removeLast();
    }

    public Pose m_85850_() {
        return poses.getLast();
    }



    // Mojang-mapped names, called by a few of the mod's files.
    public void pushPose() { m_85836_(); }
    public void popPose() { m_85849_(); }
    public void translate(double x, double y, double z) { m_85837_(x, y, z); }
    public void scale(float x, float y, float z) { m_85841_(x, y, z); }
    public void mulPose(Quaternionf rotation) { m_252781_(rotation); }
    public Pose last() { return m_85850_(); }

    /** Host-facing: how many poses are on the stack (1 when balanced). */
    public int depth() { return poses.size(); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
