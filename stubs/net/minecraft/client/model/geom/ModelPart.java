// Plain stand-in for Minecraft's ModelPart: a baked tree of boxes with pose and named children; rendering emits 4 vertices per box face through the pose.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    public boolean f_233556_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104315_(ModelPart other) {
        this.f_233553_ = other.f_233553_;
        this.f_233554_ = other.f_233554_;
        this.f_233555_ = other.f_233555_;
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
    }

    public void m_171327_(PartPose pose) {
        this.f_104200_ = pose.f_171405_;
        this.f_104201_ = pose.f_171406_;
        this.f_104202_ = pose.f_171407_;
        this.f_104203_ = pose.f_171408_;
        this.f_104204_ = pose.f_171409_;
        this.f_104205_ = pose.f_171410_;
        this.f_233553_ = 1.0F;
        this.f_233554_ = 1.0F;
        this.f_233555_ = 1.0F;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
            float red, float green, float blue, float alpha) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        m_104299_(pose);
        if (!f_233556_) {
            PoseStack.Pose last = pose.m_85850_();
            for (Cube cube : cubes) cube.m_171332_(last, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) child.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
        pose.m_85849_();
    }

    public void m_104299_(PoseStack pose) {
        pose.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            pose.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    // Host-facing readings.
    public Map<String, ModelPart> children() { return java.util.Collections.unmodifiableMap(children); }

    public List<Cube> cubes() { return cubes; }

    /** One box: six faces of four corners each, with box-layout texture coordinates. */
    public static final class Cube {
        private final float[][][] faces = new float[6][4][5];
        private final float[][] normals = new float[6][];

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                float growX, float growY, float growZ, boolean mirror, int texWidth, int texHeight) {
            float minX = x - growX, minY = y - growY, minZ = z - growZ;
            float maxX = x + width + growX, maxY = y + height + growY, maxZ = z + depth + growZ;
            // When mirrored, the game also reverses the corner order, texture coordinates
            // included, of every face; this stub keeps the order, so mirrored faces wind the
            // opposite way here.
            if (mirror) { float t = maxX; maxX = minX; minX = t; }
            float w = (float) Math.floor(width), h = (float) Math.floor(height), d = (float) Math.floor(depth);
            float u0 = texU, u1 = texU + d, u2 = texU + d + w, u3 = texU + d + w + w, u4 = texU + d + w + d, u5 = texU + d + w + d + w;
            float v0 = texV, v1 = texV + d, v2 = texV + d + h;
            float[] a = { minX, minY, minZ }, b = { maxX, minY, minZ }, c = { maxX, maxY, minZ }, e = { minX, maxY, minZ };
            float[] f = { minX, minY, maxZ }, g = { maxX, minY, maxZ }, k = { maxX, maxY, maxZ }, l = { minX, maxY, maxZ };
            face(0, new float[][] { g, f, a, b }, u1, v0, u2, v1, texWidth, texHeight, 0, -1, 0);
            face(1, new float[][] { c, e, l, k }, u2, v1, u3, v0, texWidth, texHeight, 0, 1, 0);
            face(2, new float[][] { a, f, l, e }, u0, v1, u1, v2, texWidth, texHeight, mirror ? 1 : -1, 0, 0);
            face(3, new float[][] { b, a, e, c }, u1, v1, u2, v2, texWidth, texHeight, 0, 0, -1);
            face(4, new float[][] { g, b, c, k }, u2, v1, u4, v2, texWidth, texHeight, mirror ? -1 : 1, 0, 0);
            face(5, new float[][] { f, g, k, l }, u4, v1, u5, v2, texWidth, texHeight, 0, 0, 1);
        }

        private void face(int index, float[][] corners, float uMin, float vMin, float uMax, float vMax,
                int texWidth, int texHeight, float nx, float ny, float nz) {
            float[][] uv = { { uMax, vMin }, { uMin, vMin }, { uMin, vMax }, { uMax, vMax } };
            for (int i = 0; i < 4; i++) {
                faces[index][i] = new float[] { corners[i][0], corners[i][1], corners[i][2],
                        uv[i][0] / texWidth, uv[i][1] / texHeight };
            }
            normals[index] = new float[] { nx, ny, nz };
        }

        public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                float red, float green, float blue, float alpha) {
            Matrix4f matrix = pose.m_252922_();
            Matrix3f normalMatrix = pose.m_252943_();
            for (int i = 0; i < 6; i++) {
                Vector3f n = normalMatrix.transform(new Vector3f(normals[i][0], normals[i][1], normals[i][2]));
                for (float[] corner : faces[i]) {
                    Vector4f p = matrix.transform(new Vector4f(corner[0] / 16.0F, corner[1] / 16.0F, corner[2] / 16.0F, 1.0F));
                    consumer.m_5954_(p.x(), p.y(), p.z(), red, green, blue, alpha, corner[3], corner[4],
                            overlay, light, n.x(), n.y(), n.z());
                }
            }
        }
    }
}
