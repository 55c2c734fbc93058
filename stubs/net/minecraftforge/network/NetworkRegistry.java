// Plain stand-in for Forge's NetworkRegistry: creates named channels.
package net.minecraftforge.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // Refusing a channel whose own predicates reject its version is a check of this stub only;
        // Forge creates such a channel and compares versions only when the two sides connect.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        }
        synchronized (CHANNELS) {
            if (CHANNELS.containsKey(name)) {
                throw new IllegalArgumentException("Network channel " + name + " registered twice");
            }
            SimpleChannel channel = new SimpleChannel(name, version);
            CHANNELS.put(name, channel);
            return channel;
        }
    }

    /** Host: every channel created so far, by name. */
    public static Map<ResourceLocation, SimpleChannel> channels() {
        synchronized (CHANNELS) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(CHANNELS));
        }
    }
}
