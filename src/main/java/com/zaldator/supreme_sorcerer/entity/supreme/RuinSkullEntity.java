/*
 * Skull projectile that, on contact, damages every living entity in a box around what it struck,
 * applies a timed effect to those it damaged, and plays particles and a sound. Each call of
 * m_8119_ first clears the f_3681x fields. It then discards the skull on expiry or loss of its
 * owner, optionally steers it toward the owner minion's m_5448_, and sweeps its next step for
 * living hits before deferring to the parent class. Damage comes from a base value or from config,
 * scaled by per-skull and configured multipliers. The base damage, the multiplier and the two
 * flags persist through the NBT methods.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class RuinSkullEntity extends SupremeSkullProjectile
{
	/**
	 * A value of -1 marks the base as unset, so m_5790_ takes SUPREME_SORCERER_RUIN_SKULL_DAMAGE
	 * from config instead; loading restores -1 when the tag is absent.
	 */
	private float baseDamage = -1f;

	public void setBaseDamage(double value) { this.baseDamage = (float) value; }

	/**
	 * Per-skull factor multiplied into the damage; loading defaults it to 1.0 when the tag is
	 * missing.
	 */
	private float attackMultiplier = 1.0F;
	private boolean homing;
	/**
	 * Only selects the attack profile name, "ruin_spin_skull" versus "ruin_ordinary_skull".
	 */
	private boolean spinAttack;

	public void setHoming(boolean value) { this.homing = value; }

	public void setSpinAttack(boolean value) { this.spinAttack = value; }

	/**
	 * Sends the target straight to m_5790_ without the sweep or the m_5603_ check; does nothing
	 * when the level's f_46443_ is set, the target is null or its m_6084_ is false.
	 */
	public void hitImmediately(LivingEntity target)
	{
		if (this.m_9236_().f_46443_ || target == null || !target.m_6084_()) return;
		this.m_5790_(new EntityHitResult(target));
	}

	public RuinSkullEntity(EntityType<? extends WitherSkull> type, Level level)
	{
		super(type, level);
		this.m_37629_(false);
	}

	public RuinSkullEntity(Level level, LivingEntity owner, double dx, double dy, double dz)
	{
		this(SSEntityRegistry.RUIN_SKULL.get(), level);
		this.m_5602_(owner);
		this.setFlightVector(dx, dy, dz);
	}

	private void setFlightVector(double dx, double dy, double dz)
	{
		Vec3 vec3 = new Vec3(dx, dy, dz);
		// Vectors whose m_82556_ is under 1e-8 leave the motion and the f_3681x fields as they
		// were.
		if (vec3.m_82556_() < 1.0E-8D) return;
		this.m_20256_(vec3);
		// The f_3681x fields get 0.1 times each component of m_82541_ of the vector.
		vec3 = vec3.m_82541_();
		this.f_36813_ = vec3.f_82479_ * 0.1D;
		this.f_36814_ = vec3.f_82480_ * 0.1D;
		this.f_36815_ = vec3.f_82481_ * 0.1D;
	}

	@Override
	public void m_8119_()
	{
		// Reset on every call, so values stored by setFlightVector never reach super.m_8119_.
		this.f_36815_ = 0.0D;
		this.f_36814_ = 0.0D;
		this.f_36813_ = 0.0D;
		// Discard conditions: f_19797_ above 1200, outsideArena(), or an owner that is null or
		// fails m_6084_; the skull shows explosionFx and returns before any homing or sweep.
		if (!this.m_9236_().f_46443_ && (f_19797_ > 20 * 60 || this.outsideArena() || this.m_19749_() == null || !this.m_19749_().m_6084_()))
		{
			this.explosionFx();
			this.m_146870_();
			return;
		}
		// Homing needs the flag and an AbstractSupremeMinion owner whose m_5448_ is non-null and
		// passes m_6084_; with any other owner the skull keeps its motion.
		if (!this.m_9236_().f_46443_ && this.homing && this.m_19749_() instanceof AbstractSupremeMinion minion && minion.m_5448_() != null && minion.m_5448_().m_6084_())
		{
			Vec3 current = this.m_20184_();
			// A floor of 0.1 keeps a near-stopped skull turning: when m_82553_ gives 0.04, the
			// steered motion is scaled to 0.1.
			double speed = Math.max(0.1D, current.m_82553_());
			Vec3 desired = minion.m_5448_().m_20182_().m_82520_(0.0D, minion.m_5448_().m_20206_() * 0.5D, 0.0D).m_82546_(this.m_20182_()).m_82541_()
					.m_82490_(speed);
			// Blends 75% of the current motion with 25% of the pull toward the target's mid-height
			// point, then rescales to speed; for example, current (0.5,0,0) and desired (0,0,0.5)
			// blend to (0.375,0,0.125) before rescaling.
			this.m_20256_(current.m_82490_(0.75D).m_82549_(desired.m_82490_(0.25D)).m_82541_().m_82490_(speed));
		}
		// A sweep hit has already gone through m_5790_, so returning skips super.m_8119_ for this
		// call.
		if (!this.m_9236_().f_46443_ && this.sweepLivingTarget()) return;
		super.m_8119_();
	}

	/**
	 * Clips the segment from the current position to position plus motion against each candidate's
	 * box, grown by 0.20 horizontally and by the configured vertical expansion, then hits the
	 * closest candidate; returns whether anything was hit.
	 */
	private boolean sweepLivingTarget()
	{
		Vec3 from = this.m_20182_();
		Vec3 to = from.m_82549_(this.m_20184_());
		LivingEntity nearest = null;
		double best = Double.MAX_VALUE;
		// The candidate box is the skull's box stretched by its motion and grown by 0.35
		// horizontally, which covers the narrower 0.20 test boxes.
		for (LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class,
				this.m_20191_().m_82369_(this.m_20184_()).m_82377_(0.35D, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 0.35D)))
		{
			if (!this.m_5603_(living)) continue;
			var hit = living.m_20191_().m_82377_(0.20D, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 0.20D).m_82371_(from, to);
			// A start point already inside the grown box counts as a hit at distance 0, which
			// beats any clipped hit.
			if (living.m_20191_().m_82377_(0.20D, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 0.20D).m_82390_(from)) hit = Optional.of(from);
			if (hit.isEmpty()) continue;
			// Compared by m_82557_, so the nearest intersection wins; on a tie the first candidate
			// found is kept.
			double distance = from.m_82557_(hit.get());
			if (distance < best)
			{
				best = distance;
				nearest = living;
			}
		}
		if (nearest == null) return false;
		this.m_5790_(new EntityHitResult(nearest));
		return true;
	}

	@Override
	protected float m_6884_() { return 1.0F; }

	@Override
	protected boolean m_5603_(Entity target)
	{
		// Adds SupremeTrialManager.canDamage on top of the parent's test, and the sweep uses this
		// to skip candidates.
		return super.m_5603_(target) && SupremeTrialManager.canDamage(this.m_19749_(), target);
	}

	public void setAttackMultiplier(double value)
	{
		this.attackMultiplier = (float) value;
	}

	@Override
	public void m_7380_(CompoundTag nbt)
	{
		super.m_7380_(nbt);
		nbt.m_128350_("AttackMultiplier", attackMultiplier);
		nbt.m_128350_("BaseDamage", baseDamage);
		nbt.m_128379_("Homing", homing);
		nbt.m_128379_("SpinAttack", spinAttack);
	}

	@Override
	public void m_7378_(CompoundTag nbt)
	{
		super.m_7378_(nbt);
		this.baseDamage = nbt.m_128441_("BaseDamage") ? nbt.m_128457_("BaseDamage") : -1f;
		this.attackMultiplier = nbt.m_128441_("AttackMultiplier") ? nbt.m_128457_("AttackMultiplier") : 1.0F;
		this.homing = nbt.m_128471_("Homing");
		this.spinAttack = nbt.m_128471_("SpinAttack");
	}

	private void explosionFx()
	{
		// Particles and sound are sent only when the level is a ServerLevel.
		if (!(this.m_9236_() instanceof ServerLevel server)) return;
		server.m_8767_(CalamityMod.particle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
		server.m_8767_(CalamityMod.particle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.4D, 0.4D, 0.4D, 0.0D);
		server.m_8767_(CalamityMod.particle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 16, 0.4D, 0.4D, 0.4D, 0.02D);
		server.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 0.5F, 1.0F);
	}

	@Override
	protected void m_5790_(EntityHitResult hit)
	{
		// A hit on the owner returns without damage or removal; m_6532_ still removes the skull
		// afterwards.
		if (hit.m_82443_() == this.m_19749_()) return;
		double rage = this.m_19749_() instanceof AbstractSupremeMinion minion ? minion.rageDamageMultiplier() : 1.0D;
		// Multiplies the base damage (or config when the base is below 0), attackMultiplier, the
		// minion's rage factor, both global config multipliers and the minion's configured
		// multiplier; owners that are not minions use 1.0 for both minion factors. For example, an
		// unset base with config 10, attackMultiplier 1.5, rage 1.2 and all other factors at 1
		// gives 18.
		float damage = (float) ((this.baseDamage >= 0.0F ? this.baseDamage : SSCommonConfig.SUPREME_SORCERER_RUIN_SKULL_DAMAGE.get()) * this.attackMultiplier * rage * SSCommonConfig.SUPREME_SORCERER_MINION_DAMAGE_MULTIPLIER
				.get() * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get() * (this.m_19749_() instanceof AbstractSupremeMinion minionScale
						? minionScale.configuredDamageMultiplier()
						: 1.0D));
		double explosionRadius = SSCommonConfig.RUIN_SKULL_EXPLOSION_RADIUS.get();
		// Every living entity in the struck entity's box, grown by the explosion radius
		// horizontally and the configured vertical expansion, takes the same damage, the struck
		// entity included.
		for (LivingEntity target : this.m_9236_().m_45976_(
				LivingEntity.class, hit.m_82443_().m_20191_().m_82377_(explosionRadius, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), explosionRadius)))
		{
			String profile = this.spinAttack ? "ruin_spin_skull" : "ruin_ordinary_skull";
			// The effect (duration 100, amplifier 0) is added only when applyAttackDamage returns
			// true.
			if (SSDamageSources.applyAttackDamage(target, damage, SSDamageTypeRegistry.SUPREME_MAGIC, this, this.m_19749_(), SSCommonConfig.attackProfile(profile)))
				target.m_147207_(new MobEffectInstance(MobEffects.f_19613_, 100, 0), this.m_19749_());
		}
		this.explosionFx();
		this.m_146870_();
	}

	@Override
	protected void m_6532_(HitResult hit)
	{
		// Nothing happens while f_46443_ is set; otherwise a non-entity hit only shows
		// explosionFx, and the skull is removed in both cases.
		if (this.m_9236_().f_46443_) return;
		if (hit instanceof EntityHitResult entityHit) this.m_5790_(entityHit);
		else this.explosionFx();
		this.m_146870_();
	}

	@Override
	public boolean m_6087_() { return true; }
}
