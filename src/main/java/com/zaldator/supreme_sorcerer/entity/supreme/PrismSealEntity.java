/*
 * Pins one entity in place inside a cube-shaped prism and releases it when the countdown ends, the
 * target is gone or in another dimension, or no active trial boss is near. The constructors and
 * bind record the target's UUID, lifetime and anchor position. Each server tick resolves the
 * target, pulls it back to the anchor, stops its motion and refits the prism. A static UUID set
 * records which entities are held, so other code can ask isSealed without finding the seal. Synced
 * data carries size, countdown and seal info to clients, and all of it is saved to NBT.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Prism cage that holds one entity in place for a limited time. */
public final class PrismSealEntity extends Entity {
  /**
   * One set shared by every seal instance. It is keyed only by UUID, so two seals on the same
   * target share one entry.
   */
  private static final Set<UUID> SEALED_TARGETS = new HashSet<>();
  /**
   * Stays empty until bind or load fills it; an empty target makes the next server tick discard
   * the seal.
   */
  private static final EntityDataAccessor<Optional<UUID>> TARGET =
      SynchedEntityData.m_135353_(PrismSealEntity.class, EntityDataSerializers.f_135041_);
  /**
   * Counts down once per server tick; a value of 0 means the seal never expires.
   */
  private static final EntityDataAccessor<Integer> REMAINING =
      SynchedEntityData.m_135353_(PrismSealEntity.class, EntityDataSerializers.f_135028_);
  /**
   * WIDTH and HEIGHT are always written together by fitToTarget with the same diameter, so the
   * prism is a cube; the defaults apply only until the first fit.
   */
  private static final EntityDataAccessor<Float> WIDTH =
      SynchedEntityData.m_135353_(PrismSealEntity.class, EntityDataSerializers.f_135029_);
  private static final EntityDataAccessor<Float> HEIGHT =
      SynchedEntityData.m_135353_(PrismSealEntity.class, EntityDataSerializers.f_135029_);
  /**
   * ATTEMPTS and ELEMENTAL are only stored, synced and saved here; setSealInfo clamps attempts to
   * at least 0.
   */
  private static final EntityDataAccessor<Integer> ATTEMPTS =
      SynchedEntityData.m_135353_(PrismSealEntity.class, EntityDataSerializers.f_135028_);
  private static final EntityDataAccessor<Boolean> ELEMENTAL =
      SynchedEntityData.m_135353_(PrismSealEntity.class, EntityDataSerializers.f_135035_);

  /**
   * Target position captured at binding, before fitToTarget moves the seal; every server tick
   * teleports the target back here.
   */
  private double anchorX;
  private double anchorY;            // sealed feet level
  private double anchorZ;

  /** When true, a living target is moved to the nearest safe ground when the seal is removed. */
  private boolean landOnRelease;

  public PrismSealEntity(EntityType<?> entityType, Level level) {
    super(entityType, level);
    this.f_19794_ = true;
    this.f_19811_ = true;
  }

  public PrismSealEntity(Level level, Entity target, int lifetimeTicks) {
    this(level, target, lifetimeTicks, false);
  }

  /**
   * Sets landOnRelease before bind so the flag is in place for the whole life of the seal.
   */
  public PrismSealEntity(Level level, Entity target, int lifetimeTicks, boolean landOnRelease) {
    this(SSEntityRegistry.PRISM_SEAL.get(), level);
    this.landOnRelease = landOnRelease;
    this.bind(target, lifetimeTicks);
  }

  /**
   * A negative lifetime clamps to 0, so -5 becomes a seal that never expires.
   */
  private void bind(Entity target, int lifetimeTicks) {
    this.f_19804_.m_135381_(TARGET, Optional.of(target.m_20148_()));
    this.f_19804_.m_135381_(REMAINING, Math.max(0, lifetimeTicks));
    this.anchorX = target.m_20185_();
    this.anchorY = target.m_20186_();
    this.anchorZ = target.m_20189_();
    this.fitToTarget(target);
    SEALED_TARGETS.add(target.m_20148_());
  }

  /**
   * Returns whether a living {@link SupremeSorcererEntity} with an active trial is near
   * {@code target}, with the target inside 1.5 times the boss's arena radius.
   */
  private boolean hasNearbyActiveTrialBoss(Entity target) {
    if (!(this.m_9236_() instanceof ServerLevel level)) return false;
    // Bosses are searched only within 192 blocks of the target's box; the arena check below is
    // then applied to each one found.
    AABB box = target.m_20191_().m_82400_(192.0);
    for (SupremeSorcererEntity boss
        : level.m_6443_(SupremeSorcererEntity.class, box, SupremeSorcererEntity::m_6084_)) {
      if (!SupremeTrialManager.isActive(boss)) continue;
      // For arenaRadius 20 the limit is 30 blocks, compared squared against 900. A radius below 1
      // counts as 1, giving 1.5.
      double radius = Math.max(1.0, boss.arenaRadius()) * 1.5;
      if (boss.m_20280_(target) <= radius * radius) {
        return true;
      }
    }
    return false;
  }

  /** Grow the prism to encapsulate the target's full bounding box at its sealed position. */
  private void fitToTarget(Entity target) {
    // For a 0.6 by 1.8 by 0.6 box: 1.8 × 0.9375 × 1.25 × 1.25 ≈ 2.637, so width and height are
    // about 5.27. A 0.1 box would give about 0.146, raised to the 0.3 floor.
    AABB box = target.m_20191_();
    // Largest box dimension, scaled up so the prism encloses the target.
    float radius = (float) (Math.max(box.m_82376_(), Math.max(box.m_82362_(), box.m_82385_()))
        * 0.9375 * 1.25 * 1.25);
    radius = Math.max(0.3F, radius);
    this.f_19804_.m_135381_(WIDTH, radius * 2.0F);
    this.f_19804_.m_135381_(HEIGHT, radius * 2.0F);
    // Center the prism on the target's bounding box.
    Vec3 center = box.m_82399_();
    // The seal's position is the prism's bottom, one radius below the box center, so the cube is
    // centered on the target.
    this.m_6034_(center.f_82479_, center.f_82480_ - radius, center.f_82481_);
  }

  @Override
  public boolean m_6783_(double distance) {
    // Visible up to 128 blocks away.
    return distance < 128.0 * 128.0;
  }

  /**
   * The set is filled by bind and the server tick and emptied on server-side removal, so this
   * reflects what the server holds.
   */
  public static boolean isSealed(UUID targetUuid) {
    return SEALED_TARGETS.contains(targetUuid);
  }

  public float sealWidth() {
    return this.f_19804_.m_135370_(WIDTH);
  }

  public float sealHeight() {
    return this.f_19804_.m_135370_(HEIGHT);
  }

  /**
   * Returns false while no target is bound.
   */
  public boolean isSealing(UUID targetUuid) {
    return this.f_19804_.m_135370_(TARGET).map(targetUuid::equals).orElse(false);
  }

  public int getRemainingTicks() {
    return this.f_19804_.m_135370_(REMAINING);
  }

  public int getAttemptsLeft() {
    return this.f_19804_.m_135370_(ATTEMPTS);
  }

  public boolean isElementalSeal() {
    return this.f_19804_.m_135370_(ELEMENTAL);
  }

  /** Sets the remaining attempts and whether the seal is elemental. */
  public void setSealInfo(int attemptsLeft, boolean elemental) {
    this.f_19804_.m_135381_(ATTEMPTS, Math.max(0, attemptsLeft));
    this.f_19804_.m_135381_(ELEMENTAL, elemental);
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    // Holding, refitting and countdown run only on the server; clients just read the synced
    // values.
    if (this.m_9236_().f_46443_) {
      return;
    }
    // The UUID is resolved in the server level, so a target that cannot be found there ends the
    // seal.
    Entity target = this.f_19804_.m_135370_(TARGET)
        .map(id -> this.m_9236_() instanceof ServerLevel server ? server.m_8791_(id) : null)
        .orElse(null);
    if (target == null || target.m_213877_()) {
      this.m_146870_();
      return;
    }
    // Release if the target is in another dimension.
    if (target.m_9236_() != this.m_9236_()) {
      this.m_146870_();
      return;
    }
    // Re-added each tick because a seal loaded from NBT never runs bind.
    SEALED_TARGETS.add(target.m_20148_());
    // Every 100 ticks, release unless an active trial boss is still nearby.
    if (this.f_19797_ % 100 == 0 && !this.hasNearbyActiveTrialBoss(target)) {
      this.m_146870_();
      return;
    }
    // Hold the target still and clear its attack target.
    target.m_6021_(this.anchorX, this.anchorY, this.anchorZ);
    target.m_20256_(Vec3.f_82478_);
    target.f_19789_ = 0.0F;
    if (target instanceof Mob mob) {
      mob.m_6710_(null);
    }
    // Refitting every 5 ticks follows size changes of the target.
    if (this.f_19797_ % 5 == 0) {
      this.fitToTarget(target);
    }
    int remaining = this.f_19804_.m_135370_(REMAINING);
    // A lifetime of 0 never expires.
    if (remaining > 0) {
      this.f_19804_.m_135381_(REMAINING, --remaining);
      if (remaining == 0) {
        this.m_146870_();
      }
    }
  }

  @Override
  public boolean m_6087_() {
    return false;
  }

  @Override
  public void m_142687_(RemovalReason reason) {
    // The set entry is cleared before the landing step, whether or not the target can still be
    // resolved.
    if (!this.m_9236_().f_46443_) {
      this.f_19804_.m_135370_(TARGET).ifPresent(SEALED_TARGETS::remove);
      // Move a living target to the nearest safe ground when landOnRelease is set.
      Entity target = this.f_19804_.m_135370_(TARGET)
          .map(id -> this.m_9236_() instanceof ServerLevel server ? server.m_8791_(id) : null)
          .orElse(null);
      if (this.landOnRelease && target instanceof LivingEntity living
          && living.m_6084_() && this.m_9236_() instanceof ServerLevel level) {
        BlockPos ground = SupremeTrialManager.nearestSafeGround(level, living);
        // Adds 0.5 to X and Z to stand on the block's center, and clears motion as the tick does.
        living.m_6021_(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
        living.m_20256_(Vec3.f_82478_);
        living.f_19789_ = 0.0F;
      }
    }
    super.m_142687_(reason);
  }

  @Override
  protected void m_8097_() {
    // Defaults give an unbound seal with no expiry, no attempts and a 1 by 2 size until fitted.
    this.f_19804_.m_135372_(TARGET, Optional.empty());
    this.f_19804_.m_135372_(REMAINING, 0);
    this.f_19804_.m_135372_(ATTEMPTS, 0);
    this.f_19804_.m_135372_(ELEMENTAL, false);
    this.f_19804_.m_135372_(WIDTH, 1.0F);
    this.f_19804_.m_135372_(HEIGHT, 2.0F);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    // Missing keys read as 0 or false, so a tag without Remaining loads as a seal that never
    // expires. A tag without Width gives size 0 until the next refit.
    if (tag.m_128403_("Target")) {
      this.f_19804_.m_135381_(TARGET, Optional.of(tag.m_128342_("Target")));
    }
    this.f_19804_.m_135381_(REMAINING, tag.m_128451_("Remaining"));
    this.f_19804_.m_135381_(WIDTH, tag.m_128457_("Width"));
    this.f_19804_.m_135381_(HEIGHT, tag.m_128457_("Height"));
    this.anchorX = tag.m_128459_("AnchorX");
    this.anchorY = tag.m_128459_("AnchorY");
    this.anchorZ = tag.m_128459_("AnchorZ");
    this.landOnRelease = tag.m_128471_("LandOnRelease");
    // Routed through setSealInfo so loaded attempts get the same clamp to 0 as callers do.
    this.setSealInfo(tag.m_128451_("Attempts"), tag.m_128471_("Elemental"));
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    // Keys match those read in load; Target is written only when present, which load checks for.
    this.f_19804_.m_135370_(TARGET).ifPresent(uuid -> tag.m_128362_("Target", uuid));
    tag.m_128405_("Remaining", this.f_19804_.m_135370_(REMAINING));
    tag.m_128405_("Attempts", this.f_19804_.m_135370_(ATTEMPTS));
    tag.m_128379_("Elemental", this.f_19804_.m_135370_(ELEMENTAL));
    tag.m_128350_("Width", this.f_19804_.m_135370_(WIDTH));
    tag.m_128350_("Height", this.f_19804_.m_135370_(HEIGHT));
    tag.m_128347_("AnchorX", this.anchorX);
    tag.m_128347_("AnchorY", this.anchorY);
    tag.m_128347_("AnchorZ", this.anchorZ);
    tag.m_128379_("LandOnRelease", this.landOnRelease);
  }

  @Override
  public Packet<ClientGamePacketListener> m_5654_() {
    // The spawn packet comes from NetworkHooks so clients create this entity type.
    return NetworkHooks.getEntitySpawningPacket(this);
  }
}
