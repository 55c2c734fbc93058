// Plain stand-in for GeckoLib's GeoItem: marks an item animated and rendered by GeckoLib.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
}
