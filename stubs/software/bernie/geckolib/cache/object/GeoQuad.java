// Plain stand-in for GeckoLib's GeoQuad: four corners (x, y, z in model units, u, v in 0..1) and a face normal.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoQuad(float[][] vertices, Vector3f normal) {
}
