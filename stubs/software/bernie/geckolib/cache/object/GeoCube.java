// Plain stand-in for GeckoLib's GeoCube: a box baked into six quads in bone space (model units, 1/16 block).
package software.bernie.geckolib.cache.object;

import java.util.List;

public record GeoCube(List<GeoQuad> quads) {
}
