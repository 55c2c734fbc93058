/*
 * A particle whose constructor turns the given speeds into slightly randomised starting values and
 * picks a lifetime of 20 to 29 calls. Each m_5989_ call either ends it with m_107274_ once the
 * count f_107224_ reaches f_107225_, or moves it by its stored speeds, damps them and lowers
 * f_107230_. The nested Provider builds one particle per request and gives each the same
 * SpriteSet.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class RedPortalParticle extends TextureSheetParticle {
	private final SpriteSet sprites;

	private RedPortalParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
			double zSpeed, SpriteSet sprites) {
		super(level, x, y, z, 0.0D, 0.0D, 0.0D);
		this.sprites = sprites;
		this.f_107215_ = xSpeed + (this.f_107223_.m_188500_() * 2.0D - 1.0D) * 0.02D;
		this.f_107216_ = ySpeed + this.f_107223_.m_188500_() * 0.06D;
		this.f_107217_ = zSpeed + (this.f_107223_.m_188500_() * 2.0D - 1.0D) * 0.02D;
		// Math.random() is below 1, so the cast gives 0 to 9 and the lifetime f_107225_ is 20 to
		// 29.
		this.f_107225_ = (int) (Math.random() * 10.0D) + 20;
		this.f_107219_ = false;
		this.f_107226_ = 0.0F;
		this.f_107227_ = 1.0F;
		this.f_107228_ = 0.05F;
		this.f_107229_ = 0.02F;
		this.f_107663_ = 0.18F * (1.0F - this.f_107223_.m_188501_() * 0.35F);
		this.f_107230_ = 1.0F;
		m_108339_(sprites);
	}

	@Override
	public void m_5989_() {
		this.f_107209_ = this.f_107212_;
		this.f_107210_ = this.f_107213_;
		this.f_107211_ = this.f_107214_;
		// The comparison uses the count from before the increment, so the call before the last one
		// computes a lifeProgress of exactly 1 and sets f_107230_ to 0, and the next call reaches
		// m_107274_.
		if (this.f_107224_++ >= this.f_107225_) {
			this.m_107274_();
		} else {
			this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
			// All three speeds shrink by the same factor on each call, so after ten calls about
			// 0.54 of the starting speed remains.
			this.f_107216_ *= 0.94D;
			this.f_107215_ *= 0.94D;
			this.f_107217_ *= 0.94D;
			// Fade out quadratically over the particle's lifetime
			float lifeProgress = (float) this.f_107224_ / (float) this.f_107225_;
			// With f_107225_ at 20 and the count at 10, lifeProgress is 0.5 and f_107230_ becomes
			// 1 − 0.25 = 0.75.
			this.f_107230_ = 1.0F - lifeProgress * lifeProgress;
			m_108339_(this.sprites);
		}
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	/**
	 * Keeps the SpriteSet it was built with and passes it, together with the unchanged position
	 * and speeds, to every particle that m_6966_ creates.
	 */
	public static final class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
				double xSpeed, double ySpeed, double zSpeed) {
			return new RedPortalParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
		}
	}
}
