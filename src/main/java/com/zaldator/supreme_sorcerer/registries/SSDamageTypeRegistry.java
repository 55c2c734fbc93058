/*
 * Defines ResourceKeys for two custom damage types in the "supreme_sorcerer" namespace. A key only
 * names an entry: creating one does not register a DamageType, and a lookup by key finds nothing
 * unless a matching entry exists.
 */
package com.zaldator.supreme_sorcerer.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class SSDamageTypeRegistry {
    public static final ResourceKey<DamageType> SUPREME_MAGIC = create("supreme_magic");

    public static final ResourceKey<DamageType> DECAY_SLAM = create("decay_slam");

    /**
     * For example, create("decay_slam") yields the key supreme_sorcerer:decay_slam in the damage
     * type registry.
     */
    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("supreme_sorcerer", name));
    }
}
