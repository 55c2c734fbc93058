/*
 * Defines a client particle that keeps its spawn velocity, drags it by 0.91, ignores gravity and
 * blocks, and fades linearly. Provider builds one per spawn call and passes the shared sprite set.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Void particle that keeps its spawn velocity, slows down and fades out over a short life.
 */
public final class VoidParticle extends TextureSheetParticle {
  private VoidParticle(
      ClientLevel level,
      double x,
      double y,
      double z,
      double xs,
      double ys,
      double zs,
      SpriteSet sprites) {
    super(level, x, y, z, xs, ys, zs);
    this.m_108335_(sprites);
    this.f_107215_ = xs;
    this.f_107216_ = ys;
    this.f_107217_ = zs;
    this.f_107226_ = 0.0F; // no gravity
    this.f_172258_ = 0.91F;
    this.f_107219_ = false; // passes through blocks
    this.f_107225_ = 14 + this.f_107223_.m_188503_(9);
    this.f_107663_ = 0.1F + this.f_107223_.m_188501_() * 0.12F;
    this.f_107227_ = 1.0F;
    this.f_107228_ = 0.68F;
    this.f_107229_ = 0.52F;
  }

  @Override
  public void m_5989_() {
    super.m_5989_();
    // Fade out linearly over the lifetime.
    this.f_107230_ = 1.0F - (float) this.f_107224_ / this.f_107225_;
  }

  @Override
  public int m_6355_(float partialTick) {
    return 15728880;
  }

  @Override
  public ParticleRenderType m_7556_() {
    return ParticleRenderType.f_107431_;
  }

  public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
    @Override
    public Particle m_6966_(
        SimpleParticleType type,
        ClientLevel level,
        double x,
        double y,
        double z,
        double xs,
        double ys,
        double zs) {
      // Every particle from this provider shares the same sprites.
      return new VoidParticle(level, x, y, z, xs, ys, zs, this.sprites);
    }
  }
}
