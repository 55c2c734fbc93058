// Plain stand-in for Minecraft's DamageTypes: keys of the vanilla damage types this stand-in uses.
package net.minecraft.world.damagesource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    private DamageTypes() {}

    private static final Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();

    public static final ResourceKey<DamageType> f_268433_ = register("in_fire", 0.1F);
    public static final ResourceKey<DamageType> f_268468_ = register("on_fire", 0.0F);
    public static final ResourceKey<DamageType> f_268671_ = register("fall", 0.0F);
    public static final ResourceKey<DamageType> f_268724_ = register("out_of_world", 0.0F);
    public static final ResourceKey<DamageType> f_268515_ = register("magic", 0.0F);
    public static final ResourceKey<DamageType> f_268530_ = register("indirect_magic", 0.0F);
    public static final ResourceKey<DamageType> f_268722_ = register("generic", 0.0F);
    public static final ResourceKey<DamageType> f_286979_ = register("generic_kill", 0.0F);
    public static final ResourceKey<DamageType> f_268641_ = register("wither", 0.0F);
    public static final ResourceKey<DamageType> f_268566_ = register("mob_attack", 0.1F);
    public static final ResourceKey<DamageType> f_268464_ = register("player_attack", 0.1F);
    public static final ResourceKey<DamageType> f_268511_ = register("mob_projectile", 0.1F);
    public static final ResourceKey<DamageType> f_268556_ = register("wither_skull", 0.1F);

    /**
     * The message id here is the key's path, giving keys such as death.attack.in_fire, while
     * vanilla uses ids such as inFire, mob and witherSkull.
     */
    private static ResourceKey<DamageType> register(String name, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
        VANILLA.put(key, new DamageType(name, exhaustion));
        return key;
    }

    /** Host-facing: the vanilla damage types by key, for whoever fills the damage type registry. */
    public static Map<ResourceKey<DamageType>, DamageType> vanilla() {
        return Collections.unmodifiableMap(VANILLA);
    }
}
