// Plain stand-in for Minecraft's ParticleTypes: the vanilla particle types this stand-in needs, registered under minecraft:.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> f_123811_ = register("dust",
            new ParticleType<DustParticleOptions>(false, DustParticleOptions.f_123656_) {
                @Override public Codec<DustParticleOptions> m_7652_() {
                    // Throws here, whereas Minecraft's dust type returns
                    // DustParticleOptions.CODEC; Minecraft also registers every vanilla particle
                    // type, not only dust.
                    throw new UnsupportedOperationException("dust particles are not read from data here");
                }
            });

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
