/*
 * Loads a crystal mesh from a JSON model resource the first time it is needed, caches it as an
 * immutable list of four-point faces, and draws those faces scaled by separate horizontal and
 * vertical half-sizes. load fills the static MESH cache, and both render overloads go through the
 * tinting one, which reads the cache on every call. Each face gets a flat normal and its own ARGB
 * colour, optionally replaced by a tint.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/** Renders the crystal mesh loaded once from a JSON resource. */
public final class CrystalGeometry {
    public static final ResourceLocation WHITE = new ResourceLocation("supreme_sorcerer","textures/misc/white.png");
    private static final ResourceLocation MODEL = new ResourceLocation("supreme_sorcerer","models/entity/supreme_crystal.mesh.json");
    private record Face(float[][] p, int color) {}
    /**
     * Null until the first successful load; a failed load throws and leaves it null, so the next
     * render tries again.
     */
    private static List<Face> MESH;

    private static List<Face> load() {
        if (MESH != null) return MESH;
        List<Face> out = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(
                Minecraft.m_91087_().m_91098_().m_215595_(MODEL), StandardCharsets.UTF_8)) {
            // Expected shape: an array of parts, each with a vertices array of [x, y, z] lists, a
            // faces array of index lists and an integer ARGB color shared by all its faces.
            JsonArray parts = JsonParser.parseReader(in).getAsJsonArray();
            for (JsonElement part : parts) {
                JsonObject object = part.getAsJsonObject();
                JsonArray vertices = object.getAsJsonArray("vertices");
                for (JsonElement faceElement : object.getAsJsonArray("faces")) {
                    JsonArray indices = faceElement.getAsJsonArray();
                    float[][] points = new float[4][3]; // faces with fewer indices wrap around to fill four points
                    for (int i = 0; i < 4; i++) {
                        // Example: a triangle [3, 5, 7] reads indices 3, 5, 7, 3, so its last
                        // point repeats the first.
                        JsonArray v = vertices.get(indices.get(i % indices.size()).getAsInt()).getAsJsonArray();
                        for (int a = 0; a < 3; a++) points[i][a] = v.get(a).getAsFloat();
                    }
                    out.add(new Face(points, object.get("color").getAsInt()));
                }
            }
        } catch (IOException error) { throw new IllegalStateException("Cannot load Supreme Crystal mesh", error); }
        return MESH = List.copyOf(out);
    }

    /** @param halfWidth x/z scale; halfHeight y scale. */
    public static void render(PoseStack pose, MultiBufferSource buffers, float halfWidth, float halfHeight) {
        render(pose, buffers, halfWidth, halfHeight, -1);
    }

    /** @param tint RGB that replaces each face's colour (face alpha kept); -1 keeps the mesh colours. */
    public static void render(PoseStack pose, MultiBufferSource buffers, float halfWidth,
                              float halfHeight, int tint) {
        // Near-zero scales draw nothing at all.
        if (halfWidth < 1.0e-3F || halfHeight < 1.0e-3F) return;
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(WHITE));
        for (Face f : load()) {
            float[][] p = f.p();
            // The face normal is the cross product of the first two edges from point 0 after
            // scaling, so it follows the stretched shape; its sign depends on the winding order in
            // the JSON.
            Vector3f n = new Vector3f(
                    (p[1][0]-p[0][0]) * halfWidth, (p[1][1]-p[0][1]) * halfHeight, (p[1][2]-p[0][2]) * halfWidth)
                    .cross(new Vector3f(
                            (p[2][0]-p[0][0]) * halfWidth, (p[2][1]-p[0][1]) * halfHeight, (p[2][2]-p[0][2]) * halfWidth))
                    .normalize();
            int argb = f.color();
            // Only the low 24 bits of tint are used and the face alpha is kept; e.g. face
            // 0x80FF0000 with tint 0x00FF00 becomes 0x8000FF00. Exactly -1 means no tint.
            if (tint != -1) argb = (argb & 0xFF000000) | (tint & 0xFFFFFF);
            int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF, a = (argb >>> 24) & 0xFF;
            for (float[] q : p)
                vc.m_252986_(pose.m_85850_().m_252922_(), q[0]*halfWidth, q[1]*halfHeight, q[2]*halfWidth)
                        .m_6122_(r, g, b, a).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880).m_252939_(pose.m_85850_().m_252943_(), n.x, n.y, n.z).m_5752_();
        }
    }
    private CrystalGeometry() {}
}
