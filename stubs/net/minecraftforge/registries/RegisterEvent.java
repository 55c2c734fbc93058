// Plain stand-in for Forge's RegisterEvent: posted once per registry on the mod bus; registrations go into the built-in registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getVanillaRegistry() {
        return (Registry<T>) BuiltInRegistries.byKey(registryKey.m_135782_());
    }

    /** Registers the supplied value when this event is for that registry; other registries ignore it. */
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!key.equals(registryKey)) {
            return;
        }
        Registry<T> registry = getVanillaRegistry();
        if (registry == null) {
            throw new IllegalStateException("No built-in registry " + key.m_135782_());
        }
        registry.register(name, valueSupplier.get());
    }

    /**
     * Host: posts one RegisterEvent per registry on the bus: attribute (item constructors read them), block, item, then the other
     * registries DeferredRegisters were created for, by registry name. Returns the keys posted.
     */
    public static List<ResourceKey<? extends Registry<?>>> postAll(IEventBus modBus) {
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>();
        order.add(Registries.ATTRIBUTE);
        order.add(Registries.BLOCK);
        order.add(Registries.ITEM);
        TreeMap<String, ResourceKey<? extends Registry<?>>> rest = new TreeMap<>();
        for (ResourceKey<? extends Registry<?>> k : DeferredRegister.registryKeys()) {
            if (!order.contains(k)) {
                rest.put(k.m_135782_().toString(), k);
            }
        }
        order.addAll(rest.values());
        for (ResourceKey<? extends Registry<?>> k : order) {
            modBus.post(new RegisterEvent(k));
        }
        return order;
    }
}
