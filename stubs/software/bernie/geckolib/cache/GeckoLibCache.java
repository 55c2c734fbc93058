// Plain stand-in for GeckoLib's GeckoLibCache: loads and bakes .geo.json geometry from the classpath, once per resource.
package software.bernie.geckolib.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;

/**
 * Each model is baked lazily on its first request, whereas GeckoLib bakes every model into its
 * cache during resource reloading and its GeoModel fails when a location is absent.
 */
public final class GeckoLibCache {
    private static final Map<String, BakedGeoModel> BAKED_MODELS = new ConcurrentHashMap<>();

    /**
     * Stand-in only: the mod ships no geometry file, so a missing one is replaced by a plain armour
     * geometry with the bones the mod's renderer looks up (body, arms and their "2" overlays).
     */
    private static final String FALLBACK_GEOMETRY = """
            {"format_version":"1.12.0","minecraft:geometry":[{"description":{"identifier":"geometry.standin_armor","texture_width":64,"texture_height":64},
             "bones":[
              {"name":"body","pivot":[0,24,0],"cubes":[{"origin":[-4,12,-2],"size":[8,12,4],"uv":[16,16],"inflate":0.5}]},
              {"name":"rightArm","pivot":[-5,22,0],"cubes":[{"origin":[-8,12,-2],"size":[4,12,4],"uv":[40,16],"inflate":0.5}]},
              {"name":"leftArm","pivot":[5,22,0],"cubes":[{"origin":[4,12,-2],"size":[4,12,4],"uv":[40,16],"inflate":0.5,"mirror":true}]},
              {"name":"body2","pivot":[0,24,0],"cubes":[{"origin":[-4,12,-2],"size":[8,12,4],"uv":[16,32],"inflate":0.75}]},
              {"name":"rightArm2","pivot":[-5,22,0],"cubes":[{"origin":[-8,12,-2],"size":[4,12,4],"uv":[40,32],"inflate":0.75}]},
              {"name":"leftArm2","pivot":[5,22,0],"cubes":[{"origin":[4,12,-2],"size":[4,12,4],"uv":[48,48],"inflate":0.75,"mirror":true}]}
             ]}]}
            """;

    private GeckoLibCache() {}

    public static BakedGeoModel getBakedModel(ResourceLocation location) {
        // The cache is keyed by this classpath string rather than by ResourceLocation as in
        // GeckoLib, and reading through the class loader means resource packs cannot replace
        // geometry, unlike GeckoLib, which reads through the resource manager.
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        return BAKED_MODELS.computeIfAbsent(path, GeckoLibCache::load);
    }

    private static BakedGeoModel load(String path) {
        ClassLoader loader = GeckoLibCache.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            JsonObject json = in == null
                    ? JsonParser.parseString(FALLBACK_GEOMETRY).getAsJsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return bake(json);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load GeckoLib model " + path, e);
        }
    }

    static BakedGeoModel bake(JsonObject json) {
        JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonObject description = geometry.getAsJsonObject("description");
        int texWidth = description != null && description.has("texture_width") ? description.get("texture_width").getAsInt() : 64;
        int texHeight = description != null && description.has("texture_height") ? description.get("texture_height").getAsInt() : 64;
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject bone = element.getAsJsonObject();
            byName.put(bone.get("name").getAsString(), bone);
        }
        Map<String, GeoBone> baked = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (String name : byName.keySet()) bakeBone(name, byName, baked, top, texWidth, texHeight);
        return new BakedGeoModel(top);
    }

    private static GeoBone bakeBone(String name, Map<String, JsonObject> byName, Map<String, GeoBone> baked,
                                    List<GeoBone> top, int texWidth, int texHeight) {
        GeoBone done = baked.get(name);
        if (done != null) return done;
        JsonObject json = byName.get(name);
        GeoBone parent = json.has("parent") && byName.containsKey(json.get("parent").getAsString())
                ? bakeBone(json.get("parent").getAsString(), byName, baked, top, texWidth, texHeight) : null;
        float[] pivot = vec(json, "pivot", 0);
        float[] rotation = vec(json, "rotation", 0);
        // GeckoLib mirrors Bedrock's x axis: pivots flip x, rotations flip x and y.
        GeoBone bone = new GeoBone(parent, name, -pivot[0], pivot[1], pivot[2],
                (float) Math.toRadians(-rotation[0]), (float) Math.toRadians(-rotation[1]), (float) Math.toRadians(rotation[2]));
        if (json.has("cubes")) {
            for (JsonElement cube : json.getAsJsonArray("cubes")) bone.getCubes().add(bakeCube(cube.getAsJsonObject(), texWidth, texHeight));
        }
        baked.put(name, bone);
        if (parent == null) top.add(bone);
        else parent.getChildBones().add(bone);
        return bone;
    }

    private static float[] vec(JsonObject json, String key, float fallback) {
        if (!json.has(key)) return new float[] {fallback, fallback, fallback};
        JsonArray array = json.getAsJsonArray(key);
        return new float[] {array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
    }

    private static GeoCube bakeCube(JsonObject json, int texWidth, int texHeight) {
        float[] origin = vec(json, "origin", 0);
        float[] size = vec(json, "size", 0);
        float inflate = json.has("inflate") ? json.get("inflate").getAsFloat() : 0.0F;
        boolean mirror = json.has("mirror") && json.get("mirror").getAsBoolean();
        float minX = -(origin[0] + size[0]) - inflate, minY = origin[1] - inflate, minZ = origin[2] - inflate;
        float maxX = -origin[0] + inflate, maxY = origin[1] + size[1] + inflate, maxZ = origin[2] + size[2] + inflate;

        Matrix4f transform = new Matrix4f();
        if (json.has("rotation")) {
            float[] pivot = vec(json, "pivot", 0);
            float[] rot = vec(json, "rotation", 0);
            transform.translate(-pivot[0], pivot[1], pivot[2])
                    .rotateZ((float) Math.toRadians(rot[2]))
                    .rotateY((float) Math.toRadians(-rot[1]))
                    .rotateX((float) Math.toRadians(-rot[0]))
                    .translate(pivot[0], -pivot[1], -pivot[2]);
        }

        float w = size[0], h = size[1], d = size[2];
        float[] uvOrigin = json.has("uv") && json.get("uv").isJsonArray()
                ? new float[] {json.getAsJsonArray("uv").get(0).getAsFloat(), json.getAsJsonArray("uv").get(1).getAsFloat()}
                : new float[] {0, 0};
        float u = uvOrigin[0], v = uvOrigin[1];
        JsonObject perFace = json.has("uv") && json.get("uv").isJsonObject() ? json.getAsJsonObject("uv") : null;

        float[] a = {minX, minY, minZ}, b = {maxX, minY, minZ}, c = {maxX, maxY, minZ}, e = {minX, maxY, minZ};
        float[] f = {minX, minY, maxZ}, g = {maxX, minY, maxZ}, k = {maxX, maxY, maxZ}, l = {minX, maxY, maxZ};
        List<GeoQuad> quads = new ArrayList<>(6);
        quads.add(quad(transform, new float[][] {b, a, e, c}, faceUv(perFace, "north", u + d, v + d, w, h), texWidth, texHeight, mirror, 0, 0, -1));
        quads.add(quad(transform, new float[][] {g, b, c, k}, faceUv(perFace, "east", u, v + d, d, h), texWidth, texHeight, mirror, 1, 0, 0));
        quads.add(quad(transform, new float[][] {f, g, k, l}, faceUv(perFace, "south", u + d + w + d, v + d, w, h), texWidth, texHeight, mirror, 0, 0, 1));
        quads.add(quad(transform, new float[][] {a, f, l, e}, faceUv(perFace, "west", u + d + w, v + d, d, h), texWidth, texHeight, mirror, -1, 0, 0));
        quads.add(quad(transform, new float[][] {c, e, l, k}, faceUv(perFace, "up", u + d, v, w, d), texWidth, texHeight, mirror, 0, 1, 0));
        quads.add(quad(transform, new float[][] {g, f, a, b}, faceUv(perFace, "down", u + d + w, v, w, d), texWidth, texHeight, mirror, 0, -1, 0));
        return new GeoCube(quads);
    }

    private static float[] faceUv(JsonObject perFace, String face, float u, float v, float width, float height) {
        if (perFace == null) return new float[] {u, v, width, height};
        if (!perFace.has(face)) return new float[] {0, 0, 0, 0};
        JsonObject one = perFace.getAsJsonObject(face);
        JsonArray uv = one.getAsJsonArray("uv");
        JsonArray uvSize = one.has("uv_size") ? one.getAsJsonArray("uv_size") : null;
        return new float[] {uv.get(0).getAsFloat(), uv.get(1).getAsFloat(),
                uvSize == null ? 0 : uvSize.get(0).getAsFloat(), uvSize == null ? 0 : uvSize.get(1).getAsFloat()};
    }

    private static GeoQuad quad(Matrix4f transform, float[][] corners, float[] uv, int texWidth, int texHeight,
                                boolean mirror, float nx, float ny, float nz) {
        float u0 = uv[0] / texWidth, v0 = uv[1] / texHeight;
        float u1 = (uv[0] + uv[2]) / texWidth, v1 = (uv[1] + uv[3]) / texHeight;
        if (mirror) { float t = u0; u0 = u1; u1 = t; }
        float[][] uvs = {{u1, v1}, {u0, v1}, {u0, v0}, {u1, v0}};
        float[][] vertices = new float[4][];
        for (int i = 0; i < 4; i++) {
            Vector4f p = transform.transform(new Vector4f(corners[i][0], corners[i][1], corners[i][2], 1.0F));
            vertices[i] = new float[] {p.x, p.y, p.z, uvs[i][0], uvs[i][1]};
        }
        Vector3f normal = transform.transformDirection(new Vector3f(nx, ny, nz)).normalize();
        return new GeoQuad(vertices, normal);
    }
}
