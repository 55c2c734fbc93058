// Plain stand-in for Minecraft's BuiltInRegistries: the static registries, each a plain MappedRegistry.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);

    public static final Registry<Item> f_257033_ = ITEM;
    public static final Registry<MobEffect> f_256974_ = MOB_EFFECT;
    public static final Registry<ParticleType<?>> f_257034_ = PARTICLE_TYPE;

    static {
        // Vanilla entries owned by this part register when their holder classes load; load them with the registries.
        Object dust = net.minecraft.core.particles.ParticleTypes.f_123811_;
        Object sound = net.minecraft.sounds.SoundEvents.f_11913_;
        // The vanilla entries of the other parts register the same way.
        Object entity = net.minecraft.world.entity.EntityType.f_20501_;
        Object effect = net.minecraft.world.effect.MobEffects.f_19611_;
        Object attribute = net.minecraft.world.entity.ai.attributes.Attributes.f_22276_;
        Object block = net.minecraft.world.level.block.Blocks.f_50016_;
        Object item = net.minecraft.world.item.Items.f_41852_;
    }

    private BuiltInRegistries() {}

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        // Each registry here is a plain MappedRegistry, whereas Minecraft makes the item, block
        // and entity type registries defaulted ones, falling back to air, air and pig.
        Registry<T> registry = new MappedRegistry<>(key);
        ALL.put(key.m_135782_(), registry);
        return registry;
    }

    /** The built-in registry with this registry name, or null. */
    @Nullable
    public static Registry<?> byKey(ResourceLocation registryName) {
        // Minecraft's BuiltInRegistries has no such method; it finds registries by name through
        // its REGISTRY field.
        return ALL.get(registryName);
    }
}
