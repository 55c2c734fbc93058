/*
 * Holds the settings for one ground warning circle particle: lifetime in ticks, radius, color and
 * the source entity id. It can be built from CODEC fields, from a command-style string in
 * DESERIALIZER.m_5739_, from a FriendlyByteBuf in DESERIALIZER.m_6507_, or directly, and each of
 * these goes through the compact constructor's clamps. m_7711_ and m_6507_ must keep one field
 * order, and m_6012_ ties the options to the GROUND_WARNING_CIRCLE registry entry.
 */
package com.zaldator.supreme_sorcerer.vfx;

import com.zaldator.supreme_sorcerer.registries.SSParticleRegistry;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

public record GroundWarningCircleOptions(int lifetimeTicks, float radius, WarningColor color, int sourceId)
        implements ParticleOptions {
    public static final Codec<GroundWarningCircleOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("lifetime_ticks").forGetter(GroundWarningCircleOptions::lifetimeTicks),
            Codec.FLOAT.fieldOf("radius").forGetter(GroundWarningCircleOptions::radius),
            WarningColor.CODEC.fieldOf("color").forGetter(GroundWarningCircleOptions::color),
            Codec.INT.fieldOf("source_id").forGetter(GroundWarningCircleOptions::sourceId)
    ).apply(instance, GroundWarningCircleOptions::new));

    public static final Deserializer<GroundWarningCircleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public GroundWarningCircleOptions m_5739_(ParticleType<GroundWarningCircleOptions> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            int ticks = reader.readInt();
            reader.expect(' ');
            float radius = reader.readFloat();
            reader.expect(' ');
            WarningColor color = WarningColor.CODEC.m_262792_(reader.readUnquotedString(), WarningColor.YELLOW);
            return new GroundWarningCircleOptions(ticks, radius, color, 0);
        }

        @Override
        public GroundWarningCircleOptions m_6507_(ParticleType<GroundWarningCircleOptions> type, FriendlyByteBuf buffer) {
            return new GroundWarningCircleOptions(
                    buffer.m_130242_(),
                    buffer.readFloat(),
                    buffer.m_130066_(WarningColor.class),
                    buffer.m_130242_()
            );
        }
    };

    /**
     * Clamps so every instance has a lifetime of at least 1, a radius of at least 0.1 and a
     * non-null color; for example (-5, 0.0, null, 7) becomes (1, 0.1, YELLOW, 7).
     */
    public GroundWarningCircleOptions {
        lifetimeTicks = Math.max(1, lifetimeTicks);
        radius = Math.max(0.1F, radius);
        color = color == null ? WarningColor.YELLOW : color;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return SSParticleRegistry.GROUND_WARNING_CIRCLE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.m_130130_(lifetimeTicks);
        buffer.writeFloat(radius);
        buffer.m_130068_(color);
        buffer.m_130130_(sourceId);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %d %.3f %s %d", m_6012_(), lifetimeTicks, radius, color.m_7912_(), sourceId);
    }
}
