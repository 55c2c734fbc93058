/*
 * Draws a flat coloured square on the ground as a warning circle that fades out over its last four
 * ticks. The constructor reads radius, colour, lifetime and sourceId from
 * GroundWarningCircleOptions. A nonzero sourceId registers the particle with
 * WarningVfxClientState, and the overridden m_107274_ unregisters it. Each tick removes the
 * particle early when the client attack-warning setting is off. Each frame draws a fixed outer
 * square plus an inner square that grows toward the full radius over the lifetime. Provider builds
 * instances from the options and a sprite set.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningCircleOptions;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Client-only ground warning circle. */
public final class GroundWarningCircleParticle extends TextureSheetParticle {

    /**
     * Starting alpha. The draw code divides by it to get a 0..1 fade ratio, which then scales each
     * square's own alpha factor.
     */
    private static final float BASE_ALPHA = 0.34F;

    private final SpriteSet sprites;
    private final float radius;
    private final WarningColor color;

    private GroundWarningCircleParticle(ClientLevel level, double x, double y, double z,
                                         GroundWarningCircleOptions options, SpriteSet sprites) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);
        this.sprites = sprites;
        radius = options.radius();
        color = options.color();
        f_107225_ = options.lifetimeTicks();

        f_107219_ = false;
        f_107226_ = 0.0F;
        f_107230_ = BASE_ALPHA;
        // Uses the diameter, radius * 2, with height 0.25.
        m_107250_(radius * 2.0F, 0.25F);
        // Each named WarningColor has fixed RGB values, and any other colour gets the default
        // case.
        switch (color) {
            case RED -> {
                f_107227_ = 1.0F;
                f_107228_ = 0.05F;
                f_107229_ = 0.03F;
            }
            case PURPLE -> {
                f_107227_ = 0.72F;
                f_107228_ = 0.12F;
                f_107229_ = 1.0F;
            }
            case BLUE -> {
                f_107227_ = 0.0F;
                f_107228_ = 0.33F;
                f_107229_ = 1.0F;
            }
            default -> {
                f_107227_ = 1.0F;
                f_107228_ = 0.86F;
                f_107229_ = 0.08F;
            }
        }
        m_108339_(sprites);

        // A sourceId of 0 skips registration.
        if (options.sourceId() != 0) {
            WarningVfxClientState.register(options.sourceId(), this);
        }
    }

    @Override
    public void m_107274_() {
        // super runs first, then unregister. Every removal path goes through here, including
        // removal of particles that were never registered.
        super.m_107274_();
        WarningVfxClientState.unregister(this);
    }

    @Override
    public void m_5989_() {
        // The setting is checked every tick, so turning it off removes circles that are already
        // showing.
        if (!SSClientConfig.ATTACK_WARNINGS_ENABLED.get()) {
            m_107274_();
            return;
        }
        // Copies f_107212_..f_107214_ into f_107209_..f_107211_, so both ends of the interpolation
        // in m_5744_ match and the drawn position stays fixed.
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        // Post-increment compares the age before bumping it, so with lifetime 20 the particle is
        // removed on the tick where f_107224_ was 20.
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        float remaining = f_107225_ - f_107224_;
        // With 2 ticks remaining, fade is 0.5 and alpha is 0.17. With 4 or more remaining, alpha
        // stays at 0.34.
        float fade = remaining >= 4.0F
                ? 1.0F : Mth.m_14036_(remaining / 4.0F, 0.0F, 1.0F);
        f_107230_ = BASE_ALPHA * fade;
        m_108339_(sprites);
    }

    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cameraPos = camera.m_90583_();
        float px = (float) (Mth.m_14139_(partialTicks, f_107209_, f_107212_) - cameraPos.m_7096_());
        float py = (float) (Mth.m_14139_(partialTicks, f_107210_, f_107213_) - cameraPos.m_7098_());
        float pz = (float) (Mth.m_14139_(partialTicks, f_107211_, f_107214_) - cameraPos.m_7094_());
        // t grows from 0 toward 1 across the lifetime, including the partial tick. expansion is
        // m_14031_ of t * pi / 2, then squared, and it sizes the inner square.
        float t = Math.min(1.0F, (f_107224_ + partialTicks) / f_107225_);
        float expansion = Mth.m_14031_(t * (float) Math.PI * 0.5F);
        expansion *= expansion;

        // Outer square at the full radius with alpha factor 0.13, then the inner one 0.01 higher
        // at radius * expansion with factor 0.36, so the growing fill sits just above the ring.
        draw(buffer, px, py, pz, radius, 0.13F);
        draw(buffer, px, py + 0.01F, pz, radius * expansion, 0.36F);
    }

    private void draw(VertexConsumer buffer, float px, float py, float pz,
                      float size, float extraAlpha) {
        // Sizes at or below 0.01 are skipped, which hides the inner square early on while
        // expansion is still near zero.
        if (size <= 0.01F) return;
        // Example: with alpha faded to 0.17, the inner square gets 0.36 * (0.17 / 0.34) = 0.18.
        float a = extraAlpha * Mth.m_14036_(f_107230_ / BASE_ALPHA, 0.0F, 1.0F);
        // Four corners in order (-,-), (-,+), (+,+), (+,-) around the centre in XZ, each paired
        // with the matching sprite UV corner.
        buffer.m_5483_(px - size, py, pz - size).m_7421_(m_5970_(), m_5950_())
                .m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(15728880).m_5752_();
        buffer.m_5483_(px - size, py, pz + size).m_7421_(m_5970_(), m_5951_())
                .m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(15728880).m_5752_();
        buffer.m_5483_(px + size, py, pz + size).m_7421_(m_5952_(), m_5951_())
                .m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(15728880).m_5752_();
        buffer.m_5483_(px + size, py, pz - size).m_7421_(m_5952_(), m_5950_())
                .m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(15728880).m_5752_();
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public boolean shouldCull() {
        return false;
    }

    protected int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    /**
     * The speed arguments are ignored; the constructor always passes zero motion to super.
     */
    public static final class Provider
            implements ParticleProvider<GroundWarningCircleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(GroundWarningCircleOptions options, ClientLevel level,
                                 double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed) {
            return new GroundWarningCircleParticle(level, x, y, z, options, sprites);
        }
    }
}
