/*
 * Server-side hazard for the sorcerer boss. Each tick it drifts horizontally toward the boss's
 * chosen target, pulls living entities in a flat square around itself toward its centre, and
 * damages them every 10 ticks. It removes itself when the vortex config switch is off, or when its
 * owner, looked up by UUID, is no longer a combat-ready boss. Its radius is synced to clients and
 * sets the hitbox width.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.RedesignConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class WhisperingVortexEntity extends Entity {
    /**
     * Synced radius, default 1.2; the hitbox width and the damage area both derive from it.
     */
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(WhisperingVortexEntity.class, EntityDataSerializers.f_135029_);

    public float radius() {
        return f_19804_.m_135370_(RADIUS);
    }
    private static final double FOLLOW_SPEED = 0.175;
    private int lifetime = Integer.MAX_VALUE;
    private UUID ownerId;

    public WhisperingVortexEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public WhisperingVortexEntity(Level level, Vec3 position, int lifetime, LivingEntity owner) {
        this(SSEntityRegistry.WHISPERING_VORTEX.get(), level);
        this.m_146884_(position);
        this.lifetime = Integer.MAX_VALUE;
        this.ownerId = owner == null ? null : owner.m_20148_();
        this.f_19804_.m_135381_(RADIUS, SSCommonConfig.VORTEX_RADIUS.get().floatValue());
        // Refreshing the dimensions makes the hitbox follow the radius just set.
        this.m_6210_();
    }

    /**
     * Requires a non-null id; an entity with no recorded owner returns false.
     */
    public boolean hasOwner(UUID id) {
        return id.equals(ownerId);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Width is the diameter, floored at 0.5: radius 1.2 gives 2.4, and radius 0.1 gives 0.5.
        return EntityDimensions.m_20395_(Math.max(0.5F, radius() * 2.0F), 0.5F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The config check runs only on the server, which removes the entity; clients just run the
        // base tick.
        if (!m_9236_().f_46443_ && !RedesignConfig.VORTEX.get()) {
            m_146870_();
            return;
        }
        if (m_9236_().f_46443_) {
            return;
        }
        // The owner is resolved afresh every tick from the UUID, so an owner not found in this
        // level discards the vortex.
        Entity owner = ownerId == null || !(m_9236_() instanceof ServerLevel server) ? null : server.m_8791_(ownerId);
        if (!(owner instanceof SupremeSorcererEntity boss) || !SupremeTrialManager.isCombatReady(boss)) {
            m_146870_();
            return;
        }
        LivingEntity target = SupremeTrialManager.selectTarget(boss);
        if (target != null) {
            Vec3 toTarget = new Vec3(target.m_20185_() - m_20185_(), 0.0, target.m_20189_() - m_20189_());
            // Moves at most 0.175 blocks per tick and never past the target: 3 blocks away gives a
            // step of 0.175, and 0.15 away gives 0.15. Squared distances up to 0.01, meaning
            // within 0.1 blocks, leave it still.
            if (toTarget.m_82556_() > 0.01) {
                Vec3 step = toTarget.m_82541_().m_82490_(Math.min(FOLLOW_SPEED, toTarget.m_82553_()));
                this.m_6034_(m_20185_() + step.f_82479_, m_20186_(), m_20189_() + step.f_82481_);
            }
        }
        double radius = radius();
        // The area is a square with sides twice the radius, only 0.25 blocks tall, centred on the
        // vortex's Y.
        AABB area = new AABB(m_20185_() - radius, m_20186_() - 0.125, m_20189_() - radius, m_20185_() + radius, m_20186_() + 0.125, m_20189_() + radius);
        // Pull damageable entities toward the center and damage them every 10 ticks.
        for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class, area, e -> SupremeTrialManager.canDamage(owner, e))) {
            Vec3 pull = new Vec3(m_20185_() - entity.m_20185_(), 0.0, m_20189_() - entity.m_20189_());
            // The pull adds 0.12 horizontal velocity per tick, marked so a player's client takes it.
            // It is skipped within 0.01 blocks of the centre to avoid normalising a near-zero
            // vector.
            if (pull.m_82556_() > 1.0e-4) {
                entity.m_20256_(entity.m_20184_().m_82549_(pull.m_82541_().m_82490_(0.12)));
                entity.f_19864_ = true;
            }
            // Damage is keyed to the tick counter, so hits fall on ticks divisible by 10. The
            // amount is the elemental or sorcerer vortex value times the global multiplier, e.g.
            // 4.0 × 1.5 = 6.0 per hit.
            if (f_19797_ % 10 == 0) SSDamageSources.applyAttackDamage(entity, (SupremeTrialManager.isElementalTrial(boss) ? SSCommonConfig.ELEMENTAL_VORTEX_DAMAGE.get().floatValue() : SSCommonConfig.SUPREME_SORCERER_VORTEX_DAMAGE.get().floatValue()) * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get().floatValue(), SSDamageTypeRegistry.SUPREME_MAGIC, this, owner == null ? this : owner, SSCommonConfig.attackProfile("vortex"));
        }
    }
@Override public boolean m_6087_() { return false; }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(RADIUS, 1.2F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing Radius falls back to the config value, and the dimensions are refreshed to
        // match; Owner is read only when a UUID was stored.
        this.lifetime = tag.m_128451_("Lifetime");
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.f_19804_.m_135381_(RADIUS, tag.m_128441_("Radius") ? tag.m_128457_("Radius") : SSCommonConfig.VORTEX_RADIUS.get().floatValue());
        this.m_6210_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifetime", this.lifetime);
        if (this.ownerId != null) {
            tag.m_128362_("Owner", this.ownerId);
        }
        tag.m_128350_("Radius", radius());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
