/*
 * Holds the settings for one ground warning ray particle: lifetime in ticks, length, width, a
 * direction as three floats, color and the source entity id. Like the circle options, it can come
 * from CODEC, from a command-style string, from a FriendlyByteBuf or from a direct call, and every
 * one of these passes through the compact constructor's clamps. The buffer writer and reader share
 * one fixed field order, and m_6012_ binds the options to the GROUND_WARNING_RAY registry entry.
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

public record GroundWarningRayOptions(int lifetimeTicks, float length, float width, float dirX, float dirY, float dirZ,
                                      WarningColor color, int sourceId)
        implements ParticleOptions {
    public static final Codec<GroundWarningRayOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("lifetime_ticks").forGetter(GroundWarningRayOptions::lifetimeTicks),
            Codec.FLOAT.fieldOf("length").forGetter(GroundWarningRayOptions::length),
            Codec.FLOAT.fieldOf("width").forGetter(GroundWarningRayOptions::width),
            Codec.FLOAT.fieldOf("dir_x").forGetter(GroundWarningRayOptions::dirX),
            Codec.FLOAT.fieldOf("dir_y").forGetter(GroundWarningRayOptions::dirY),
            Codec.FLOAT.fieldOf("dir_z").forGetter(GroundWarningRayOptions::dirZ),
            WarningColor.CODEC.fieldOf("color").forGetter(GroundWarningRayOptions::color),
            Codec.INT.fieldOf("source_id").forGetter(GroundWarningRayOptions::sourceId)
    ).apply(instance, GroundWarningRayOptions::new));

    public static final Deserializer<GroundWarningRayOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public GroundWarningRayOptions m_5739_(ParticleType<GroundWarningRayOptions> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            int ticks = reader.readInt();
            reader.expect(' ');
            float length = reader.readFloat();
            reader.expect(' ');
            float width = reader.readFloat();
            reader.expect(' ');
            float dirX = reader.readFloat();
            reader.expect(' ');
            float dirY = reader.readFloat();
            reader.expect(' ');
            float dirZ = reader.readFloat();
            reader.expect(' ');
            WarningColor color = WarningColor.CODEC.m_262792_(reader.readUnquotedString(), WarningColor.YELLOW);
            return new GroundWarningRayOptions(ticks, length, width, dirX, dirY, dirZ, color, 0);
        }

        @Override
        public GroundWarningRayOptions m_6507_(ParticleType<GroundWarningRayOptions> type, FriendlyByteBuf buffer) {
            return new GroundWarningRayOptions(
                    buffer.m_130242_(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.m_130066_(WarningColor.class),
                    buffer.m_130242_()
            );
        }
    };

    /**
     * Clamps lifetime to at least 1, length to at least 0.5 and width to at least 0.2, and turns a
     * null color into YELLOW; the direction is stored as given and not normalized, so (0, 0, 3)
     * stays (0, 0, 3).
     */
    public GroundWarningRayOptions {
        lifetimeTicks = Math.max(1, lifetimeTicks);
        length = Math.max(0.5F, length);
        width = Math.max(0.2F, width);
        color = color == null ? WarningColor.YELLOW : color;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return SSParticleRegistry.GROUND_WARNING_RAY.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.m_130130_(lifetimeTicks);
        buffer.writeFloat(length);
        buffer.writeFloat(width);
        buffer.writeFloat(dirX);
        buffer.writeFloat(dirY);
        buffer.writeFloat(dirZ);
        buffer.m_130068_(color);
        buffer.m_130130_(sourceId);
    }

    @Override
    public String m_5942_() {
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale, and each float
        // prints with three decimals, so a width of 0.2 becomes 0.200.
        return String.format(Locale.ROOT, "%s %d %.3f %.3f %.3f %.3f %.3f %s %d",
                m_6012_(), lifetimeTicks, length, width, dirX, dirY, dirZ, color.m_7912_(), sourceId);
    }
}
