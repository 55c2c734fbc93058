// Plain stand-in for Minecraft's SoundType: a block's sound volume and pitch.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56720_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_154654_ = new SoundType(1.0F, 1.0F);

    public final float f_56731_;
    public final float f_56732_;

    /**
     * Only volume and pitch; Minecraft's also holds five sound events.
     */
    public SoundType(float volume, float pitch) {
        this.f_56731_ = volume;
        this.f_56732_ = pitch;
    }

    public float m_56773_() { return f_56731_; }
    public float m_56774_() { return f_56732_; }
}
