/*
 * A server-driven spinning beam hazard tied to a sorcerer boss owner; its state lives in synced
 * entity data so clients can draw the beams. Each tick it passes through three phases in order: a
 * warning countdown that may emit particles, an active span that hurts targets along its beams
 * every ten ticks, and a short collapse before it removes itself. The beam yaw advances with an
 * elapsed counter that also runs during the warning, so rendering and hit tests share one
 * rotation. It discards itself early if the owner is gone, dead or unable to attack, or after 1200
 * ticks.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class LightOrbEntity extends Entity {
    /**
     * Synced keys let the client renderer read beam layout, timing and collapse state that only
     * the server changes.
     */
    private static final EntityDataAccessor<Integer> BEAM_COUNT = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> WARNING = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WARNING_VISIBLE = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTIVE_AGE = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ELAPSED = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> BEAM_LENGTH = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ROTATION_SPEED = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Holds -1 while not collapsing; from COLLAPSE_DURATION it counts down to 0, when the orb is
     * removed.
     */
    private static final EntityDataAccessor<Integer> COLLAPSE_TICKS = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Left at -1 unless the owner is a SupremeSorcererEntity at construction time.
     */
    private static final EntityDataAccessor<Float> ARENA_RADIUS = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> BASE_YAW = SynchedEntityData.m_135353_(LightOrbEntity.class, EntityDataSerializers.f_135029_);
    private static final int COLLAPSE_DURATION = 10;

    /**
     * Server-only damage and owner fields are persisted in save data but never synced, since
     * clients do not need them.
     */
    private float damage = 12.0F;
    /**
     * Counts active ticks toward the next damage pulse, which fires on every tenth one.
     */
    private int damagePulse;
    private UUID ownerId;

    public LightOrbEntity(EntityType<? extends LightOrbEntity> type, Level level) {
        super(type, level);
        // Turns off gravity so the orb stays where it is placed.
        this.m_20242_(true);
    }

    public LightOrbEntity(Level level, Vec3 position, int beamCount, int warningTicks, int lifetime, float damage, float rotationSpeed, float beamLength, LivingEntity owner) {
        this(level, position, beamCount, warningTicks, true, lifetime, damage, rotationSpeed, beamLength, owner);
    }

    public LightOrbEntity(Level level, Vec3 position, int beamCount, int warningTicks, boolean warningVisible, int lifetime, float damage, float rotationSpeed, float beamLength, LivingEntity owner) {
        this(SSEntityRegistry.LIGHT_ORB.get(), level);
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        // Beam count is kept at one or more because getBeamDirection divides 360 by it.
        this.f_19804_.m_135381_(BEAM_COUNT, Math.max(1, beamCount));
        this.f_19804_.m_135381_(WARNING, warningTicks);
        this.f_19804_.m_135381_(LIFETIME, lifetime);
        this.f_19804_.m_135381_(WARNING_VISIBLE, warningVisible);
        this.f_19804_.m_135381_(BEAM_LENGTH, beamLength);
        this.f_19804_.m_135381_(ROTATION_SPEED, rotationSpeed);
        if (owner instanceof SupremeSorcererEntity boss) {
            this.f_19804_.m_135381_(ARENA_RADIUS, (float) boss.arenaRadius());
        }
        this.damage = damage;
        if (owner != null) {
            this.ownerId = owner.m_20148_();
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BEAM_COUNT, 4);
        this.f_19804_.m_135372_(WARNING, 40);
        this.f_19804_.m_135372_(WARNING_VISIBLE, true);
        this.f_19804_.m_135372_(LIFETIME, 200);
        this.f_19804_.m_135372_(ACTIVE_AGE, 0);
        this.f_19804_.m_135372_(ELAPSED, 0);
        this.f_19804_.m_135372_(BEAM_LENGTH, 16.0F);
        this.f_19804_.m_135372_(ROTATION_SPEED, 0.75F);
        this.f_19804_.m_135372_(COLLAPSE_TICKS, -1);
        this.f_19804_.m_135372_(ARENA_RADIUS, -1.0F);
        this.f_19804_.m_135372_(BASE_YAW, 0.0F);
    }

    public int getBeamCount() {
        return this.f_19804_.m_135370_(BEAM_COUNT);
    }

    public int getWarningTicks() {
        return this.f_19804_.m_135370_(WARNING);
    }

    public boolean isWarningVisible() {
        return this.f_19804_.m_135370_(WARNING_VISIBLE);
    }

    public int getActiveAge() {
        return this.f_19804_.m_135370_(ACTIVE_AGE);
    }

    public float getBeamLength() {
        return this.f_19804_.m_135370_(BEAM_LENGTH);
    }

    public float getArenaRadius() {
        return this.f_19804_.m_135370_(ARENA_RADIUS);
    }

    public float getRotationSpeed() {
        return this.f_19804_.m_135370_(ROTATION_SPEED);
    }

    public boolean isCollapsing() {
        return this.f_19804_.m_135370_(COLLAPSE_TICKS) >= 0;
    }

    /**
     * Shrinks linearly from 1 to 0 across the collapse, interpolated within a tick; for example
     * ticks 10 and partialTick 0.5 give 9.5 / 10 = 0.95.
     */
    public float getCollapseScale(float partialTick) {
        int ticks = this.f_19804_.m_135370_(COLLAPSE_TICKS);
        if (ticks < 0) return 1.0F;
        return Mth.m_14036_((ticks - partialTick) / (float) COLLAPSE_DURATION, 0.0F, 1.0F);
    }

    public Vec3 getBeamOrigin() {
        return this.m_20182_().m_82520_(0.0, 0.5, 0.0);
    }

    /**
     * Does nothing if a collapse is already running, so repeated calls cannot restart the
     * countdown.
     */
    public void startCollapse() {
        if (!this.isCollapsing()) {
            this.f_19804_.m_135381_(COLLAPSE_TICKS, COLLAPSE_DURATION);
        }
    }

    public void setBaseYaw(float yaw) {
        this.f_19804_.m_135381_(BASE_YAW, yaw);
    }

    public float getBaseYaw() {
        return this.f_19804_.m_135370_(BASE_YAW);
    }

    /**
     * Interpolates between the previous and current elapsed tick so rotation looks smooth between
     * ticks; with ELAPSED 20, partialTick 0.5 and speed 0.75 the yaw is base + 19.5 × 0.75 = base
     * + 14.625 degrees.
     */
    public float getBeamYaw(float partialTick) {
        float elapsed = Mth.m_14179_(partialTick, Math.max(0, this.f_19804_.m_135370_(ELAPSED) - 1), this.f_19804_.m_135370_(ELAPSED));
        return this.f_19804_.m_135370_(BASE_YAW) + Math.max(0.0F, elapsed) * getRotationSpeed();
    }

    /**
     * Beams are evenly spaced around the yaw; with 4 beams and yaw 0, index 0 points to +Z (0,0,1)
     * and index 1, at 90 degrees, to −X (−1,0,0).
     */
    public Vec3 getBeamDirection(int index, float partialTick) {
        double radians = Math.toRadians(getBeamYaw(partialTick) + index * (360.0F / getBeamCount()));
        return new Vec3(-Math.sin(radians), 0.0, Math.cos(radians));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only read synced data for rendering; all countdowns and damage run on the
        // server.
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Collapse is handled before the owner checks so a collapsing orb finishes shrinking even
        // if its owner is gone; with 10 ticks it is removed on the tenth tick.
        if (this.isCollapsing()) {
            int left = this.f_19804_.m_135370_(COLLAPSE_TICKS) - 1;
            this.f_19804_.m_135381_(COLLAPSE_TICKS, left);
            if (left <= 0) {
                this.m_146870_();
            }
            return;
        }
        LivingEntity owner = this.getOwnerEntity();
        // A null owner (unset id, or entity no longer loaded) fails the instanceof test, so the
        // orb is discarded.
        if (!(owner instanceof SupremeSorcererEntity boss) || !owner.m_6084_() || !boss.canRunOwnAttacks() || this.f_19797_ > 1200) {
            this.m_146870_();
            return;
        }
        // Elapsed grows during the warning too, so beams already rotate while they are
        // telegraphed.
        this.f_19804_.m_135381_(ELAPSED, this.f_19804_.m_135370_(ELAPSED) + 1);

        if (this.f_19804_.m_135370_(WARNING) > 0) {
            this.f_19804_.m_135381_(WARNING, this.f_19804_.m_135370_(WARNING) - 1);
            // Particles appear every fifth tick of the entity's age while the warning runs, and
            // only if the warning is marked visible.
            if (this.isWarningVisible() && this.m_9236_() instanceof ServerLevel server && this.f_19797_ % 5 == 0) {
                server.m_8767_(CalamityMod.particle(), this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 4, 0.2, 0.2, 0.2, 0.01);
            }
            return;
        }

        int age = this.f_19804_.m_135370_(ACTIVE_AGE);
        // Starting the collapse here leaves ACTIVE_AGE unchanged; the next tick takes the collapse
        // branch.
        if (age >= this.f_19804_.m_135370_(LIFETIME)) {
            this.f_19804_.m_135381_(COLLAPSE_TICKS, COLLAPSE_DURATION);
            return;
        }
        this.f_19804_.m_135381_(ACTIVE_AGE, age + 1);

        // With the default lifetime of 200 active ticks, this fires on active ticks 10, 20 … 200,
        // giving 20 pulses.
        if (++this.damagePulse >= 10) {
            this.damagePulse = 0;
            this.applyBeamDamage(owner);
        }
    }

    /**
     * Uses a broad-phase box around each beam segment, then a narrower test where each target's
     * own box, inflated, must intersect the segment from origin to tip.
     */
    private void applyBeamDamage(LivingEntity owner) {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        // Tracks targets already hit in this pulse so one entity touched by several beams takes
        // damage only once.
        Set<UUID> damaged = new HashSet<>();
        Vec3 from = this.getBeamOrigin();
        for (int i = 0; i < this.getBeamCount(); i++) {
            // Uses partialTick 1.0 so hits follow the beam's current full-tick position.
            Vec3 to = from.m_82549_(this.getBeamDirection(i, 1.0F).m_82490_(this.getBeamLength()));
            for (LivingEntity living : server.m_45976_(LivingEntity.class, new AABB(from, to)
                    .m_82377_(1.5, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 1.0))) {
                // Skips the owner and anyone the trial manager says the owner may not hurt; the
                // narrow inflation (1.25, config, 0.75) sits inside the broad one (1.5, config,
                // 1.0) so the first search does not miss candidates.
                if (living.m_6084_() && living != owner && !damaged.contains(living.m_20148_())
                        && SupremeTrialManager.canDamage(owner, living)
                        && !living.m_20191_().m_82377_(1.25, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 0.75)
                                .m_82371_(from, to).isEmpty()) {
                    damaged.add(living.m_20148_());
                    SSDamageSources.applyAttackDamage(living, this.damage, SSDamageTypeRegistry.SUPREME_MAGIC, this, owner,
                            SSCommonConfig.attackProfile("light_beam"));
                }
            }
        }
    }

    /**
     * Returns null on the client, when no owner was recorded, or when the id no longer resolves to
     * a loaded living entity.
     */
    private LivingEntity getOwnerEntity() {
        if (this.ownerId == null || !(this.m_9236_() instanceof ServerLevel server)) return null;
        return server.m_8791_(this.ownerId) instanceof LivingEntity living ? living : null;
    }

    /**
     * Compares by UUID, so it works even when the owner entity is not loaded.
     */
    public boolean hasOwner(Entity entity) {
        return this.ownerId != null && entity != null && this.ownerId.equals(entity.m_20148_());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("BeamCount", this.getBeamCount());
        tag.m_128405_("Warning", this.getWarningTicks());
        tag.m_128379_("WarningVisible", this.isWarningVisible());
        tag.m_128405_("Lifetime", this.f_19804_.m_135370_(LIFETIME));
        tag.m_128405_("ActiveAge", this.getActiveAge());
        tag.m_128405_("Elapsed", this.f_19804_.m_135370_(ELAPSED));
        tag.m_128405_("DamagePulse", this.damagePulse);
        tag.m_128350_("BeamLength", this.getBeamLength());
        tag.m_128350_("RotationSpeed", this.getRotationSpeed());
        tag.m_128350_("Damage", this.damage);
        if (this.ownerId != null) {
            tag.m_128362_("OwnerId", this.ownerId);
        }
        tag.m_128405_("CollapseTicks", this.f_19804_.m_135370_(COLLAPSE_TICKS));
        tag.m_128350_("ArenaRadius", this.f_19804_.m_135370_(ARENA_RADIUS));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(BEAM_COUNT, Math.max(1, tag.m_128451_("BeamCount")));
        this.f_19804_.m_135381_(WARNING, tag.m_128451_("Warning"));
        // A missing WarningVisible key reads as true, matching the default in the synced data.
        this.f_19804_.m_135381_(WARNING_VISIBLE, !tag.m_128441_("WarningVisible") || tag.m_128471_("WarningVisible"));
        this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
        this.f_19804_.m_135381_(ACTIVE_AGE, tag.m_128451_("ActiveAge"));
        this.f_19804_.m_135381_(ELAPSED, tag.m_128451_("Elapsed"));
        this.damagePulse = tag.m_128451_("DamagePulse");
        this.f_19804_.m_135381_(BEAM_LENGTH, tag.m_128457_("BeamLength"));
        this.f_19804_.m_135381_(ROTATION_SPEED, tag.m_128457_("RotationSpeed"));
        this.damage = tag.m_128457_("Damage");
        if (tag.m_128403_("OwnerId")) {
            this.ownerId = tag.m_128342_("OwnerId");
        }
        // A missing CollapseTicks key restores -1 so a loaded orb is not treated as collapsing.
        this.f_19804_.m_135381_(COLLAPSE_TICKS, tag.m_128441_("CollapseTicks") ? tag.m_128451_("CollapseTicks") : -1);
        // Without a saved ArenaRadius the value defined in the synced data defaults stays in
        // place.
        if (tag.m_128441_("ArenaRadius")) {
            this.f_19804_.m_135381_(ARENA_RADIUS, tag.m_128457_("ArenaRadius"));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is used so the client builds this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_142391_() {
        return true;
    }

    /**
     * The argument is a squared distance, so it is compared against r squared; a beam length of 16
     * gives 64, so the 128-block floor applies.
     */
    @Override
    public boolean m_6783_(double distance) {
        double r = Math.max(128.0, this.getBeamLength() * 4.0);
        return distance < r * r;
    }
    /**
     * Widens the culling box by the beam length plus two so beams reaching far past the small orb
     * body are not culled while the orb itself is offscreen.
     */
    @Override public AABB m_6921_() {
        return this.m_20191_().m_82400_(this.getBeamLength() + 2.0);
    }
}
