// Plain stand-in for Minecraft's ResourceManager: finds and lists resources of the loaded packs.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.util.Map;
import java.util.function.Predicate;

public interface ResourceManager extends ResourceProvider {
    /** Every resource under the given folder of any namespace whose location passes the filter. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
}
