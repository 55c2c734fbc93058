/*
 * Registers three particle types on a DeferredRegister: two ground-warning particles that carry
 * their own options data and one simple particle with no options. Each options type supplies both
 * a DESERIALIZER and a CODEC, and both must stay paired with their particle type. Like the other
 * registers, the types exist only after PARTICLES is attached to the mod bus.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.vfx.GroundWarningCircleOptions;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningRayOptions;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SSParticleRegistry {
    private SSParticleRegistry() {
    }

    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "supreme_sorcerer");

	/**
	 * An anonymous subclass is used so the particle type can hand back the options class's CODEC
	 * from m_7652_. The same subclass shape is repeated for the ray particle below.
	 */
	public static final RegistryObject<ParticleType<GroundWarningCircleOptions>> GROUND_WARNING_CIRCLE = PARTICLES.register(
			"ground_warning_circle",
			() -> new ParticleType<GroundWarningCircleOptions>(true, GroundWarningCircleOptions.DESERIALIZER) {
				@Override
				public Codec<GroundWarningCircleOptions> m_7652_() {
					return GroundWarningCircleOptions.CODEC;
				}
			});
	public static final RegistryObject<ParticleType<GroundWarningRayOptions>> GROUND_WARNING_RAY = PARTICLES.register(
			"ground_warning_ray",
			() -> new ParticleType<GroundWarningRayOptions>(true, GroundWarningRayOptions.DESERIALIZER) {
				@Override
				public Codec<GroundWarningRayOptions> m_7652_() {
					return GroundWarningRayOptions.CODEC;
				}
			});

    /**
     * Takes no options object, so it needs no codec or deserializer of its own.
     */
    public static final RegistryObject<SimpleParticleType> RED_PORTAL = PARTICLES.register("red_portal", () -> new SimpleParticleType(true));
}
