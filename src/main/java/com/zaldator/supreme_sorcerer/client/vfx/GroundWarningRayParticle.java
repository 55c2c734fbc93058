/*
 * Draws a flat coloured strip on the ground as a warning ray. The strip starts at the spawn point,
 * runs length along a normalized horizontal direction and spans width across it. Colour, lifetime,
 * WarningVfxClientState registration for a nonzero sourceId and unregistering on removal work as
 * in the circle particle. The tick fades alpha over the last four ticks but, unlike the circle,
 * does not check the client warning setting. Provider creates instances from
 * GroundWarningRayOptions and a sprite set.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import com.zaldator.supreme_sorcerer.vfx.GroundWarningRayOptions;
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

/** Client-only ground warning ray. */
public final class GroundWarningRayParticle extends TextureSheetParticle {

    /**
     * Starting alpha; m_5744_ divides by it to get the fade ratio.
     */
    private static final float BASE_ALPHA = 0.34F;

    private final SpriteSet sprites;
    private final float length;
    private final float width;
    private final float dirX;
    private final float dirZ;
    private final WarningColor color;

    private GroundWarningRayParticle(ClientLevel level, double x, double y, double z,
                                      GroundWarningRayOptions options, SpriteSet sprites) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);
        this.sprites = sprites;
        length = options.length();
        width = options.width();
        color = options.color();

        // Normalizes the horizontal direction; for example, (3, 4) becomes (0.6, 0.8). Below a
        // length of 0.0001 it falls back to +Z, which avoids dividing by near zero.
        double horizontal = Math.sqrt(options.dirX() * options.dirX()
                + options.dirZ() * options.dirZ());
        if (horizontal < 0.0001D) {
            dirX = 0.0F;
            dirZ = 1.0F;
        } else {
            dirX = (float) (options.dirX() / horizontal);
            dirZ = (float) (options.dirZ() / horizontal);
        }

        f_107225_ = options.lifetimeTicks();
        f_107219_ = false;
        f_107226_ = 0.0F;
        f_107230_ = BASE_ALPHA;
        // Size is set from length with height 0.25; width is not used here.
        m_107250_(length, 0.25F);

        // Same RGB table as the circle particle, with the default case covering any unnamed
        // colour.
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

        // A sourceId of 0 skips registration, so removal only unregisters a particle that is not
        // tracked.
        if (options.sourceId() != 0) {
            WarningVfxClientState.register(options.sourceId(), this);
        }
    }

    @Override
    public void m_107274_() {
        // super runs first, then unregister, on every removal path.
        super.m_107274_();
        WarningVfxClientState.unregister(this);
    }

    @Override
    public void m_5989_() {
        // Copies f_107212_..f_107214_ into f_107209_..f_107211_ so the interpolated position in
        // m_5744_ stays fixed.
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        // With lifetime 10, the particle is removed on the tick where f_107224_ was 10 before the
        // post-increment.
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        // With 1 tick remaining, fade is 0.25 and alpha is 0.085. With 4 or more remaining, it
        // stays at 0.34.
        float remaining = f_107225_ - f_107224_;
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

        float half = width * 0.5F;
        // The perpendicular is the direction turned 90 degrees in XZ and scaled to half the width.
        // For example, dir (0, 1) with width 2 gives perp (-1, 0).
        float perpX = -dirZ * half;
        float perpZ = dirX * half;
        float endX = px + dirX * length;
        float endZ = pz + dirZ * length;
        // Full opacity factor is 0.9, reduced in proportion to the fade ratio over the last four
        // ticks.
        float a = Mth.m_14036_(f_107230_ / BASE_ALPHA, 0.0F, 1.0F) * 0.9F;

        // Corners go start+perp, start-perp, end-perp, end+perp, so the quad runs from the spawn
        // point out to length along the direction, with sprite UVs mapped corner by corner.
        buffer.m_5483_(px + perpX, py, pz + perpZ).m_7421_(m_5970_(), m_5950_())
                .m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(15728880).m_5752_();
        buffer.m_5483_(px - perpX, py, pz - perpZ).m_7421_(m_5970_(), m_5951_())
                .m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(15728880).m_5752_();
        buffer.m_5483_(endX - perpX, py, endZ - perpZ).m_7421_(m_5952_(), m_5951_())
                .m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(15728880).m_5752_();
        buffer.m_5483_(endX + perpX, py, endZ + perpZ).m_7421_(m_5952_(), m_5950_())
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
     * The speed arguments are ignored; the particle always starts with zero motion.
     */
    public static final class Provider
            implements ParticleProvider<GroundWarningRayOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(GroundWarningRayOptions options, ClientLevel level,
                                 double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed) {
            return new GroundWarningRayParticle(level, x, y, z, options, sprites);
        }
    }
}
