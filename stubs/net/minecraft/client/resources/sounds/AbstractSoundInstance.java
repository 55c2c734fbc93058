// Plain stand-in for Minecraft's AbstractSoundInstance: a sound's stored location, source, volume, pitch, place, looping and delay.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119570_;
    protected final SoundSource f_119571_;
    protected float f_119573_ = 1.0F;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this(sound.m_11660_(), source, random);
    }

    /**
     * The random source is dropped here; Minecraft keeps it to sample the resolved sound's volume
     * and pitch.
     */
    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.f_119570_ = location;
        this.f_119571_ = source;
    }

    @Override
    public ResourceLocation m_7904_() { return f_119570_; }

    @Override
    public SoundSource m_8070_() { return f_119571_; }

    @Override
    public boolean m_7775_() { return f_119578_; }

    /**
     * Returns the stored volume alone; Minecraft scales it by a sample from the resolved sound.
     */
    @Override
    public float m_7769_() { return f_119573_; }

    @Override
    public String toString() { return "SoundInstance[" + f_119570_ + "]"; }
}
