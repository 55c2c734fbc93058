// Plain stand-in for GeckoLib's AnimatableManager: the controllers one animatable instance registered.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final List<Object> controllers;

    /** Asks the animatable to register its controllers, as GeckoLib does when a manager is made. */
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        this.controllers = Collections.unmodifiableList(registrar.controllers());
    }

    /** Host-facing: the controllers registered (none for this mod's items). */
    public List<Object> getControllers() { return controllers; }

    public record ControllerRegistrar(List<Object> controllers) {
    }
}
