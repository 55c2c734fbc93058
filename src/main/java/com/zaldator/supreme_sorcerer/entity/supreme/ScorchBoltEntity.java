/*
 * Bolt projectile that damages only the single entity it strikes and then removes itself, with no
 * area damage or particles. Construction sets the owner, the motion and an optional fixed damage.
 * Each call of m_8119_ clears the f_3681x fields, discards the bolt on expiry or owner loss, then
 * defers to the parent. A fixed damage below 0 means the amount is picked from config at impact,
 * based on the owner's trial state; the value persists under ConfiguredDamage.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ScorchBoltEntity extends SupremeSkullProjectile
{
	/**
	 * A value of -1 selects config damage at impact; only the second constructor and loading
	 * change it.
	 */
	private float configuredDamage = -1.0F;

	public ScorchBoltEntity(EntityType<? extends WitherSkull> type, Level level)
	{
		super(type, level);
		this.m_37629_(false);
	}

	public ScorchBoltEntity(Level level, LivingEntity owner, double dx, double dy, double dz, float damage)
	{
		this(SSEntityRegistry.SCORCH_BOLT.get(), level);
		this.m_5602_(owner);
		this.setFlightVector(dx, dy, dz);
		this.configuredDamage = damage;
	}

	private void setFlightVector(double dx, double dy, double dz)
	{
		Vec3 vec3 = new Vec3(dx, dy, dz);
		// Directions with m_82556_ under 1e-8 leave the motion unchanged; otherwise the f_3681x
		// fields get 0.1 times the components of m_82541_, and m_8119_ clears them anyway.
		if (vec3.m_82556_() < 1.0E-8D) return;
		this.m_20256_(vec3);
		vec3 = vec3.m_82541_();
		this.f_36813_ = vec3.f_82479_ * 0.1D;
		this.f_36814_ = vec3.f_82480_ * 0.1D;
		this.f_36815_ = vec3.f_82481_ * 0.1D;
	}

	@Override
	public void m_8119_()
	{
		this.f_36815_ = 0.0D;
		this.f_36814_ = 0.0D;
		this.f_36813_ = 0.0D;
		// Same discard rules as RuinSkullEntity but with no effects: f_19797_ above 1200,
		// outsideArena(), or an owner that is missing or fails m_6084_ removes the bolt before the
		// parent runs.
		if (!this.m_9236_().f_46443_ && (f_19797_ > 20 * 60 || this.outsideArena() || this.m_19749_() == null || !this.m_19749_().m_6084_()))
		{
			this.m_146870_();
			return;
		}
		super.m_8119_();
	}

	@Override
	protected float m_6884_() { return 1.0F; }

	@Override
	protected boolean m_5603_(Entity target)
	{
		return super.m_5603_(target) && SupremeTrialManager.canDamage(this.m_19749_(), target);
	}

	@Override
	public void m_7380_(CompoundTag nbt)
	{
		super.m_7380_(nbt);
		nbt.m_128350_("ConfiguredDamage", configuredDamage);
	}

	@Override
	public void m_7378_(CompoundTag nbt)
	{
		super.m_7378_(nbt);
		// A missing tag restores -1, so the damage falls back to config again.
		this.configuredDamage = nbt.m_128441_("ConfiguredDamage") ? nbt.m_128457_("ConfiguredDamage") : -1.0F;
	}

	@Override
	protected void m_5790_(EntityHitResult hit)
	{
		if (hit.m_82443_() == this.m_19749_()) return;
		// Elemental config damage applies only when the owner is a SupremeSorcererEntity in an
		// elemental trial per SupremeTrialManager; any other owner, null included, gets
		// SCORCH_BOLT_DAMAGE.
		boolean elemental = this.m_19749_() instanceof SupremeSorcererEntity boss && SupremeTrialManager.isElementalTrial(boss);
		float damage = this.configuredDamage >= 0.0F ? this.configuredDamage
				: elemental ? SSCommonConfig.ELEMENTAL_SCORCH_DAMAGE.get().floatValue() : SSCommonConfig.SCORCH_BOLT_DAMAGE.get().floatValue();
		// Damage goes only to the struck entity, under the "scorch_bolt" profile; the result of
		// applyAttackDamage is not checked.
		SSDamageSources.applyAttackDamage(hit.m_82443_(), damage, SSDamageTypeRegistry.SUPREME_MAGIC, this, this.m_19749_(), SSCommonConfig.attackProfile("scorch_bolt"));
		this.m_146870_();
	}

	@Override
	protected void m_6532_(HitResult hit)
	{
		if (this.m_9236_().f_46443_) return;
		// Block or other non-entity hits remove the bolt with no damage.
		if (hit instanceof EntityHitResult entityHit) this.m_5790_(entityHit);
		this.m_146870_();
	}

	@Override
	public boolean m_6087_() { return true; }
}
