/*
 * Holds this mod's registration objects and common config. It creates deferred registers for
 * entity types, particle types, sounds and mob effects under the supreme_sorcerer namespace, and
 * registers one particle, eight sounds and one stagger effect through them. The static block
 * builds a config spec with a difficulty value and a boss base health value. register(bus)
 * attaches all four registers and also calls BattleNetwork.register. normalizeParticle swaps some
 * particle options for the registered void_spark particle.
 */
package com.zaldator.supreme_sorcerer.calamity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CalamityMod {
    public static final String ID = "supreme_sorcerer";
    /**
     * Static fields initialize in source order, so the four registers must stay above VOID, the
     * sound fields and STAGGER; moved below them, a register would still be null when those fields
     * call into it.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ID);
    /**
     * These three are assigned only in the static block below, which runs after every registry
     * object above has been created.
     */
    public static final ForgeConfigSpec CONFIG;
    public static final ForgeConfigSpec.IntValue DIFFICULTY;
    public static final ForgeConfigSpec.DoubleValue BOSS_HEALTH;
    public static final RegistryObject<SimpleParticleType> VOID = PARTICLES.register("void_spark",
            () -> new SimpleParticleType(true));
    public static final
    RegistryObject<SoundEvent> MATRIX = sound("matrix");

    public static final RegistryObject<SoundEvent> CHARGE = sound("eclipse_charge");
    public static final RegistryObject<SoundEvent> SWEEP = sound("eclipse_sweep");
    public static final RegistryObject<SoundEvent> WARNING = sound("warning");
    public static final RegistryObject<SoundEvent> IMPACT = sound("impact");
    public static final RegistryObject<SoundEvent> SHATTER = sound("crystal_shatter");
    public static final RegistryObject<SoundEvent> REFORM = sound("crystal_reform");
    public static final RegistryObject<SoundEvent> PHASE = sound("phase_horn");
    public static final RegistryObject<MobEffect> STAGGER = EFFECTS.register("stagger", StaggerEffect::new);

    static {
        var builder = new ForgeConfigSpec.Builder();
        // An integer bounded to 0..3 with a default of 0.
        DIFFICULTY = builder
                .comment("弹幕难度：0普通 1专家 2复仇 3死亡；控制裂变与炙炎的分裂弹数")
                .defineInRange("battleDifficulty", 0, 0, 3);
        // Defaults to 900 and is bounded between 1 and 3,000,000,000.
        BOSS_HEALTH = builder
                .comment("重制Boss单人基础生命值；优先于旧版生命值配置，普通与元素试炼共用；多人倍率仍生效")
                .defineInRange("bossBaseHealth", 900.0, 1.0, 3_000_000_000.0);
        CONFIG = builder.build();
    }

    /**
     * The registry name and the sound event location are built from the same name, so they always
     * match; for example sound("impact") gives supreme_sorcerer:impact for both.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(ID, name)));
    }

    /**
     * The registry object is only bound once the particle register has fired, so this should not
     * be called before registration.
     */
    public static SimpleParticleType particle() {
        return VOID.get();
    }

    /**
     * Looks up the registry key of the options' particle type. Any type in the minecraft
     * namespace, or exactly supreme_sorcerer:red_portal, becomes void_spark, while a null key or
     * any other type returns the original unchanged; for example minecraft:flame is replaced, but
     * supreme_sorcerer:red_spark is kept.
     */
    public static ParticleOptions normalizeParticle(ParticleOptions original) {
        ResourceLocation key = BuiltInRegistries.f_257034_.m_7981_(original.m_6012_());
        return key != null && (key.m_135827_().equals("minecraft") ||
                key.toString().equals("supreme_sorcerer:red_portal")) ? particle() : original;
    }


    /**
     * The given bus should be the one Forge fires registry events on, since deferred entries are
     * only created when those events fire.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        PARTICLES.register(bus);
        SOUNDS.register(bus);
        EFFECTS.register(bus);
        BattleNetwork.register();
    }

    /**
     * A harmful effect shown with colour 0xA25AFF that carries a single attribute modifier.
     */
    public static final class StaggerEffect extends MobEffect {
        public StaggerEffect() {
            super(MobEffectCategory.HARMFUL, 0xA25AFF);
            // MULTIPLY_TOTAL scales the attribute by (1 + amount), so 1 + (-1.0) = 0 leaves
            // attribute f_22279_ at zero while the effect is active; the fixed UUID keeps the
            // modifier's identity the same on every application.
            m_19472_(Attributes.f_22279_, "476f319e-a1fb-4224-8233-89abeb87c70c", -1.0,
                    AttributeModifier.Operation.MULTIPLY_TOTAL);
        }
    }

}
