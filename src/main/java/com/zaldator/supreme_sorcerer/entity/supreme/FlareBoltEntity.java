/*
 * A straight-flying bolt that damages the first entity it hits, other than its owner, and then
 * removes itself. Its damage comes from configuredDamage when that is set. Otherwise it is the
 * elemental or normal scorch damage times the crystal flare multiplier, applied through
 * SSDamageSources with the crystal_flare attack profile. On the server it is discarded after 1200
 * ticks, outside the arena, or when its owner is missing or dead.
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
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FlareBoltEntity extends SupremeSkullProjectile {
    /**
     * Negative means unset, and m_5790_ then works out the damage from config.
     */
    private float configuredDamage = -1.0F;

    public FlareBoltEntity(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
        this.m_37629_(false);
    }

    public FlareBoltEntity(Level level, Entity owner, double x, double y, double z, float configuredDamage) {
        this(SSEntityRegistry.CRYSTAL_FLARE_BOLT.get(), level);
        this.m_5602_(owner);
        this.setFlightVector(x, y, z);
        this.configuredDamage = configuredDamage;
    }

    private void setFlightVector(double x, double y, double z) {
        Vec3 velocity = new Vec3(x, y, z);
        // Vectors shorter than this leave motion untouched; otherwise each of the three fields
        // gets a tenth of the unit direction.
        if (velocity.m_82556_() < 1.0E-8) {
            return;
        }
        this.m_20256_(velocity);
        Vec3 direction = velocity.m_82541_();
        this.f_36813_ = direction.f_82479_ * 0.1D;
        this.f_36814_ = direction.f_82480_ * 0.1D;
        this.f_36815_ = direction.f_82481_ * 0.1D;
    }

    @Override
    public void m_8119_() {
        this.f_36815_ = 0.0D;
        this.f_36814_ = 0.0D;
        this.f_36813_ = 0.0D;
        // These discard checks run on the server only, and they skip the inherited step for that
        // pass.
        if (!this.m_9236_().f_46443_
                && (this.f_19797_ > 1200
                || outsideArena()
                || this.m_19749_() == null
                || !this.m_19749_().m_6084_())) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return super.m_5603_(entity) && SupremeTrialManager.canDamage(this.m_19749_(), entity);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("ConfiguredDamage", configuredDamage);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        configuredDamage = compound.m_128441_("ConfiguredDamage") ? compound.m_128457_("ConfiguredDamage") : -1.0F;
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        Entity target = hitResult.m_82443_();
        if (target == this.m_19749_()) return;
        // A configuredDamage of 0 is kept rather than replaced. With no configured value, e.g. a
        // SCORCH_BOLT_DAMAGE of 8 and a multiplier of 1.5 give 12.
        float scaledDamage = configuredDamage >= 0.0F
                ? configuredDamage
                : (float) ((this.m_19749_() instanceof SupremeSorcererEntity boss && SupremeTrialManager.isElementalTrial(boss)
                ? SSCommonConfig.ELEMENTAL_SCORCH_DAMAGE.get()
                : SSCommonConfig.SCORCH_BOLT_DAMAGE.get()) * SSCommonConfig.CRYSTAL_FLARE_DAMAGE_MULTIPLIER.get());
        SSDamageSources.applyAttackDamage(
                hitResult.m_82443_(),
                scaledDamage,
                SSDamageTypeRegistry.SUPREME_MAGIC,
                this,
                this.m_19749_(),
                SSCommonConfig.attackProfile("crystal_flare")
        );
        // The bolt is gone after any non-owner entity hit.
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        if (this.m_9236_().f_46443_) return;
        // Block hits deal no damage. The bolt is discarded either way, even after an owner hit
        // that m_5790_ ignored.
        if (hitResult instanceof EntityHitResult entityHitResult) {
            this.m_5790_(entityHitResult);
        }
        this.m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return true;
    }
}
