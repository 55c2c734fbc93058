// Plain stand-in for Curios' CuriosRendererRegistry: keeps a curio renderer per item, made on first use from its factory.
package top.theillusivec4.curios.api.client;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public final class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<Item, ICurioRenderer> RENDERERS = new ConcurrentHashMap<>();

    private CuriosRendererRegistry() {}

    public static void register(Item item, Supplier<ICurioRenderer> renderer) {
        FACTORIES.put(item, renderer);
        RENDERERS.remove(item);
    }

    public static Optional<ICurioRenderer> getRenderer(Item item) {
        Supplier<ICurioRenderer> factory = FACTORIES.get(item);
        if (factory == null) return Optional.empty();
        // The renderer is built on the first lookup here, while Curios builds every registered
        // renderer once during client loading.
        return Optional.of(RENDERERS.computeIfAbsent(item, i -> factory.get()));
    }
}
