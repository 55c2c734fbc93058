// Plain stand-in for GeckoLib's GeoModel: names an animatable's geometry, texture and animation files and serves the baked bones.
package software.bernie.geckolib.model;

import java.util.Optional;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /** Loads (once) and remembers the geometry; its bones are then what getBone finds. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        currentModel = GeckoLibCache.getBakedModel(location);
        return currentModel;
    }

    /** A bone of the last baked geometry; empty before the model was first baked or when the name is absent. */
    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }
}
