/*
 * A flying minion whose configuration switches between an elemental and a standard set, depending
 * on whether its owner is in an elemental trial, and which fights with two kinds of skull
 * projectile. During a spin attack, beginSpin sets up the timers and tickSpin advances them each
 * tick. It sweeps the yaw through 390 degrees, rises toward a hover height and schedules skulls
 * aimed around the target. Each skull is fired at once or queued behind a warning delay. Queued
 * shots are released by the pending-shot tickers, and every skull is built and launched by
 * createSkull.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RuinEntity extends AbstractSupremeMinion {

    private int skullCooldown;
    /**
     * Starts at 100 so the first spin cannot begin the moment the minion exists; beginSpin reloads
     * it from config.
     */
    private int spinCooldown = 100;
    private int windupTicks;
    private int spinDuration;
    private int spinTicks;
    private int spinSkullTicks;
    private int spinShots;
    private int spinShotTotal;
    private int spinShotIndex;
    private float spinStartYaw;
    private boolean spinWindup;
    /**
     * NaN means no base height has been captured yet; tickAscent records it on first use and
     * tickDescent does nothing until then.
     */
    private double hoverBaseY = Double.NaN;
    private boolean descending;
    /**
     * Spin skulls waiting out their warning delay; each holds its own countdown.
     */
    private final List<PendingSpinShot> pendingSpinShots = new ArrayList<>();
    private final List<PendingSkullShot> pendingSkullShots = new ArrayList<>();

    public RuinEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected double configuredMaxHealth() {
        return getSupremeOwner() != null && SupremeTrialManager.isElementalTrial(getSupremeOwner()) ? SSCommonConfig.ELEMENTAL_RUIN_MAX_HEALTH.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_MAX_HEALTH.get();
    }

    @Override
    protected double configuredDamage() {
        return getSupremeOwner() != null && SupremeTrialManager.isElementalTrial(getSupremeOwner()) ? SSCommonConfig.ELEMENTAL_RUIN_DAMAGE.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_DAMAGE.get();
    }

    /**
     * The null check keeps a minion with no owner on the standard config set; every getter below
     * routes through the same test.
     */
    private boolean elemental() {
        return getSupremeOwner() != null && SupremeTrialManager.isElementalTrial(getSupremeOwner());
    }

    @Override
    protected double configuredDamageReduction() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_DAMAGE_REDUCTION.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_DAMAGE_REDUCTION.get();
    }

    @Override
    protected double configuredDamageMultiplier() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_DAMAGE_MULTIPLIER.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_DAMAGE_MULTIPLIER.get();
    }

    @Override
    protected boolean configuredDamageCapEnabled() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_DAMAGE_CAP_ENABLED.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_DAMAGE_CAP_ENABLED.get();
    }

    @Override
    protected boolean configuredDamageCapPercentageMode() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_DAMAGE_CAP_PERCENTAGE_MODE.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_DAMAGE_CAP_PERCENTAGE_MODE.get();
    }

    @Override
    protected double configuredDamageCapPercentage() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_DAMAGE_CAP_PERCENTAGE.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_DAMAGE_CAP_PERCENTAGE.get();
    }

    @Override
    protected double configuredDamageCapFixed() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_DAMAGE_CAP_FIXED.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_DAMAGE_CAP_FIXED.get();
    }

    @Override
    protected boolean configuredIFramesEnabled() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_IFRAMES_ENABLED.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_IFRAMES_ENABLED.get();
    }

    @Override
    protected int configuredIFrameTicks() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_IFRAME_TICKS.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_IFRAME_TICKS.get();
    }

    @Override
    protected boolean configuredNaturalHealing() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_NATURAL_HEALING.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_NATURAL_HEALING.get();
    }

    @Override
    protected double configuredHealPercent() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_HEAL_PERCENT.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_HEAL_PERCENT_PER_SECOND.get();
    }

    private double spinSpeed() {
        return elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_SPEED.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_SPIN_SPEED.get();
    }

    @Override
    public void m_8119_() {
        Combat.minionTick(this);
    }

    /**
     * Sets the spin length, shot count and shot spacing, so it must run before the first tickSpin
     * reads spinTicks and spinDuration.
     */
    private void beginSpin() {
        spinWindup = false;
        double speed = spinSpeed();
        // only the non-elemental duration is scaled by the spin speed
        spinDuration = Math.max(1, (int) (elemental()
            ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_DURATION.get()
            : SSCommonConfig.RUIN_SPIN_DURATION.get() / speed * 0.75));
        spinShots = elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_COUNT.get() : SSCommonConfig.RUIN_SPIN_COUNT.get();
        // Clamped to at least 1 so the angle step of 2π / spinShotTotal in scheduleSpinSkull never
        // divides by zero when the shot count is 0.
        spinShotTotal = Math.max(1, spinShots);
        int shotInterval = attackCooldown(elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_SKULL_INTERVAL.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_SPIN_SKULL_INTERVAL_TICKS.get());
        // Stretches the spin so the last skull's warning ends inside it: with 8 shots, a 5-tick
        // interval and a 10-tick warning, the floor is 7*5 + 10 + 1 = 46 ticks, so a configured 60
        // stays 60.
        spinDuration = Math.max(spinDuration, (spinShots - 1) * shotInterval + (elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_SHOT_WARNING_TICKS.get() : SSCommonConfig.RUIN_SPIN_SHOT_WARNING_TICKS.get()) + 1);
        spinTicks = spinDuration;
        // Zero lets the first tickSpin fire at once; after that, shots fall every interval ticks
        // (ticks 1, 6, 11 for an interval of 5).
        spinSkullTicks = 0;
        spinShotIndex = 0;
        // Backing off 30 degrees means the 390-degree sweep in tickSpin ends 360 degrees past the
        // previous value of spinStartYaw.
        spinStartYaw -= 30.0F;
        m_146922_(spinStartYaw);
        m_5618_(spinStartYaw);
        m_20242_(true);
        spinCooldown = attackCooldown(elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_INTERVAL.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_SPIN_INTERVAL_TICKS.get());
    }

    private void tickSpin() {
        m_20256_(Vec3.f_82478_);
        f_19812_ = true;
        tickAscent();
        int duration = spinDuration;
        // Counts from 1 on the first tick to duration on the last, so the yaw reaches start + 390
        // exactly when spinTicks runs out; with duration 60, tick 30 gives start + 195.
        int elapsed = duration - spinTicks + 1;
        float newYaw = spinStartYaw + 390.0F * (float) elapsed / (float) duration;
        m_146922_(newYaw);
        m_5618_(newYaw);
        m_5616_(newYaw);
        int shotInterval = attackCooldown(elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_SKULL_INTERVAL.get() : SSCommonConfig.SUPREME_SORCERER_RUIN_SPIN_SKULL_INTERVAL_TICKS.get());
        if (spinShots > 0 && spinSkullTicks-- <= 0) {
            spinShots--;
            scheduleSpinSkull();
            spinShotIndex++;
            // Set to interval - 1 because the post-decrement in the test above uses up one tick
            // per call.
            spinSkullTicks = shotInterval - 1;
        }
        // When the spin ends, the minion begins sinking back to its base height, and the normal
        // skull timer and attack cycle restart.
        if (--spinTicks <= 0) {
            m_20242_(true);
            descending = true;
            skullCooldown = attackCooldown(elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SKULL_INTERVAL.get() : SSCommonConfig.RUIN_SKULL_INTERVAL.get());
            resetAttackCycle();
        }
    }

    private void tickAscent() {
        if (Double.isNaN(hoverBaseY)) {
            hoverBaseY = m_20186_();
        }

        // Climbs by the ascend speed each tick, capped at the hover height; with base 64, hover 3
        // and speed 0.25 it reaches 67 after 12 ticks.
        double hoverY = hoverBaseY + (elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_HOVER.get() : SSCommonConfig.RUIN_SPIN_HOVER_HEIGHT.get());
        if (m_20186_() < hoverY) {
            m_6034_(m_20185_(), Math.min(hoverY, m_20186_() + (elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_ASCEND.get() : SSCommonConfig.RUIN_SPIN_ASCEND_SPEED.get())), m_20189_());
        }
    }

    private void tickDescent() {
        if (!descending || Double.isNaN(hoverBaseY)) {
            return;
        }
        // The 0.05 floor keeps the descent moving even if the ascend speed is configured as 0.
        double speed = Math.max(0.05, elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_ASCEND.get() : SSCommonConfig.RUIN_SPIN_ASCEND_SPEED.get());
        // Once the minion is at or below the base height, or m_20096_ reports true, it is set to
        // no lower than the base and descending stops.
        if (m_20186_() <= hoverBaseY || m_20096_()) {
            m_6034_(m_20185_(), Math.max(hoverBaseY, m_20186_() - 0.01), m_20189_());
            descending = false;
            return;
        }

        m_6034_(m_20185_(), Math.max(hoverBaseY, m_20186_() - speed), m_20189_());
    }

    private void scheduleSpinSkull() {
        Vec3 direction;
        LivingEntity target = m_5448_();
        if (target != null && target.m_6084_()) {
            Vec3 targetPos = target.m_20182_();
            // Passing the minion's own height in place of the target's makes this a distance in
            // the horizontal plane only; the square root turns the squared result into a distance.
            double distance = Math.sqrt(this.m_20275_(targetPos.f_82479_, m_20186_(), targetPos.f_82481_));
            // The ring radius follows the target distance but stays between 2 and 8 blocks.
            double desiredRadius = Mth.m_14008_(distance, 2.0D, 8.0D);
            Vec3 toTarget = new Vec3(targetPos.f_82479_ - m_20185_(), 0.0D, targetPos.f_82481_ - m_20189_());
            // If the target stands directly below or above, the zero-length vector cannot be
            // normalized, so the minion's facing is used instead.
            if (toTarget.m_82556_() < 1.0E-6D) {
                double yaw = Math.toRadians(this.m_146908_());
                toTarget = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
            } else {
                toTarget = toTarget.m_82541_();
            }
            // Each shot's offset is the target direction turned by index * 2π / total; with 8
            // shots, index 2 is a quarter turn, so the shots ring the target evenly.
            Vec3 offset = toTarget.m_82524_((float) spinShotIndex * (float) (Math.PI * 2.0D / spinShotTotal)).m_82490_(desiredRadius);
            Vec3 aimPoint = new Vec3(targetPos.f_82479_ + offset.f_82479_, targetPos.f_82480_ + 0.9D, targetPos.f_82481_ + offset.f_82481_);
            direction = aimPoint.m_82546_(this.m_146892_()).m_82541_();
        } else {
            // no target: fire along the facing with a slight downward pitch
            double yaw = Math.toRadians(this.m_146908_());
            direction = new Vec3(-Math.sin(yaw), -0.42D, Math.cos(yaw)).m_82541_();
        }
        int lead = elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_SHOT_WARNING_TICKS.get() : SSCommonConfig.RUIN_SPIN_SHOT_WARNING_TICKS.get();
        // The warning ray is as long as the arena's diameter, or 48 blocks when there is no owner.
        double arenaLength = getSupremeOwner() != null ? getSupremeOwner().arenaRadius() * 2.0D : 48.0D;
        if (elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SPIN_SHOT_WARNING.get()
            : (SSCommonConfig.RUIN_SPIN_SHOT_WARNING_ENABLED.get() && lead > 0)) {
            GroundWarningVfx.ray(this, this.m_20182_(), direction, arenaLength, 1.0D, lead, WarningColor.RED);
        }
        double dmg = isRaging() ? SSCommonConfig.SUPREME_SORCERER_RUIN_SPIN_RAGE_DAMAGE.get() : 1.0D;
        // A zero lead fires immediately; otherwise the shot waits in the queue for the same number
        // of ticks the warning ray is shown.
        if (lead == 0) {
            fireSpinSkull(direction, dmg);
        } else {
            pendingSpinShots.add(new PendingSpinShot(direction, dmg, lead));
        }
    }

    private static final class PendingSpinShot {
        private final Vec3 direction;
        private final double damageMultiplier;
        private int ticks;

        private PendingSpinShot(Vec3 direction, double damageMultiplier, int ticks) {
            this.direction = direction;
            this.damageMultiplier = damageMultiplier;
            this.ticks = ticks;
        }
    }

    private static final class PendingSkullShot {
        private final Vec3 target;
        private int ticks;

        private PendingSkullShot(Vec3 target, int ticks) {
            this.target = target;
            this.ticks = ticks;
        }
    }

    /**
     * Counts each queued spin shot down and fires it at zero, removing it through the iterator so
     * the list can shrink while it is being walked.
     */
    private void tickPendingSpinShots() {
        Iterator<PendingSpinShot> it = pendingSpinShots.iterator();
        while (it.hasNext()) {
            PendingSpinShot shot = it.next();
            if (--shot.ticks <= 0) {
                fireSpinSkull(shot.direction, shot.damageMultiplier);
                it.remove();
            }
        }
    }

    /**
     * Same countdown as the spin queue, but each release fires a homing-configured skull at the
     * stored position and counts as a normal attack.
     */
    private void tickPendingSkullShots() {
        Iterator<PendingSkullShot> it = pendingSkullShots.iterator();
        while (it.hasNext()) {
            PendingSkullShot shot = it.next();
            if (--shot.ticks <= 0) {
                fireSkull(shot.target, 1.0D);
                countNormalAttack();
                it.remove();
            }
        }
    }

    private void fireSpinSkull(Vec3 direction, double damageMultiplier) {
        RuinSkullEntity skull = createSkull(direction.f_82479_, direction.f_82480_, direction.f_82481_);
        skull.setSpinAttack(true);
        skull.setAttackMultiplier(damageMultiplier);
    }

    private void fireSkull(Vec3 target, double damageMultiplier) {
        // Aims from m_146892_ at a point 0.9 blocks above the stored position.
        Vec3 direction = target.m_82520_(0.0D, 0.9D, 0.0D).m_82546_(this.m_146892_()).m_82541_();
        RuinSkullEntity skull = createSkull(direction.f_82479_, direction.f_82480_, direction.f_82481_);
        skull.setHoming(elemental() ? SSCommonConfig.ELEMENTAL_RUIN_SKULL_HOMING.get() : SSCommonConfig.RUIN_SKULL_HOMING.get());
        skull.setAttackMultiplier(damageMultiplier);
        skull.setBaseDamage(configuredDamage());
    }

    private RuinSkullEntity createSkull(double directionX, double directionY, double directionZ) {
        // Normalizes again, so callers may pass any non-zero direction.
        Vec3 direction = new Vec3(directionX, directionY, directionZ).m_82541_();
        RuinSkullEntity skull = new RuinSkullEntity(this.m_9236_(), this, direction.f_82479_, direction.f_82480_, direction.f_82481_);
        // Launches 0.2 below m_20188_, which can place the skull inside a block; the loop below
        // lifts it.
        Vec3 launch = new Vec3(m_20185_(), m_20188_() - 0.2D, m_20189_());
        int guard = 0;
        // lift the launch point out of solid blocks, at most a few steps
        while (m_9236_().m_8055_(BlockPos.m_274446_(launch)).m_280555_() && guard++ < 4) {
            launch = launch.m_82520_(0.0D, 1.0D, 0.0D);
        }
        skull.m_6034_(launch.f_82479_, launch.f_82480_, launch.f_82481_);
        // Speed is 0.9 times both projectile speed settings; with 1.0 and 1.5 a skull moves 1.35
        // blocks per tick along the direction.
        skull.m_20256_(direction.m_82490_(0.9 * SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get() * SSCommonConfig.SUPREME_SORCERER_RUIN_PROJECTILE_SPEED.get()));
        this.m_9236_().m_7967_(skull);
        return skull;
    }
}
