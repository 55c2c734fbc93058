/*
 * Holds a ground warning rectangle as synced data: half width and length, colour, duration,
 * whether it is centred on its position, and a source entity id, all also saved under matching tag
 * keys. It stays weightless and removes itself 10 ticks after its duration ends. Render distance
 * and the culling box grow with the rectangle. snapToGround lowers it onto the owning boss's arena
 * floor, or else onto the nearest sturdy block within 16 blocks below.
 */
package com.zaldator.supreme_sorcerer.entity.vfx;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class GroundRectWarningEntity extends Entity {
    public static final int FADE_OUT_TICKS = 10;
    private static final double MIN_RENDER_DISTANCE = 128.0;
    private static final double MIN_CULLING_RADIUS = 128.0;
    private static final EntityDataAccessor<Float> HALF_WIDTH = SynchedEntityData.m_135353_(GroundRectWarningEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HALF_LENGTH = SynchedEntityData.m_135353_(GroundRectWarningEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(GroundRectWarningEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(GroundRectWarningEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> CENTERED = SynchedEntityData.m_135353_(GroundRectWarningEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> SOURCE_ID = SynchedEntityData.m_135353_(GroundRectWarningEntity.class, EntityDataSerializers.f_135028_);

    public GroundRectWarningEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public GroundRectWarningEntity(Level level, Vec3 position, int durationTicks, int color, float width, float length, float yaw, boolean centered,
                                    int sourceId) {
        this(SSEntityRegistry.GROUND_RECT_WARNING.get(), level);
        // Full width and length are halved and floored at 0.05, and duration is floored at 1, so a
        // zero or negative size still gives a tiny rectangle.
        this.f_19804_.m_135381_(HALF_WIDTH, Math.max(0.05F, width * 0.5F));
        this.f_19804_.m_135381_(HALF_LENGTH, Math.max(0.05F, length * 0.5F));
        this.f_19804_.m_135381_(COLOR, color);
        this.f_19804_.m_135381_(DURATION, Math.max(1, durationTicks));
        this.f_19804_.m_135381_(CENTERED, centered);
        this.f_19804_.m_135381_(SOURCE_ID, sourceId);
        // The previous yaw matches the new yaw, so the two don't differ on the first tick.
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(HALF_WIDTH, 0.5F);
        this.f_19804_.m_135372_(HALF_LENGTH, 0.5F);
        // These defaults apply until the constructor or a loaded tag overwrites them.
        this.f_19804_.m_135372_(COLOR, 0xFF1F12);
        this.f_19804_.m_135372_(DURATION, 1);
        this.f_19804_.m_135372_(CENTERED, false);
        this.f_19804_.m_135372_(SOURCE_ID, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19794_ = true;
        this.m_20242_(true);
        // Removal comes once the tick counter reaches duration + FADE_OUT_TICKS, e.g. 30 for
        // duration 20.
        if (this.f_19797_ >= this.getDuration() + FADE_OUT_TICKS) {
            this.m_146870_();
        }
    }

    public float getHalfWidth() {
        return this.f_19804_.m_135370_(HALF_WIDTH);
    }

    public float getHalfLength() {
        return this.f_19804_.m_135370_(HALF_LENGTH);
    }

    public int getColor() {
        return this.f_19804_.m_135370_(COLOR);
    }

    public int getDuration() {
        return this.f_19804_.m_135370_(DURATION);
    }

    public boolean isCentered() {
        return this.f_19804_.m_135370_(CENTERED);
    }

    public int getSourceId() {
        return this.f_19804_.m_135370_(SOURCE_ID);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // The argument is a squared distance, so it is compared with the squared limit: the larger
        // half-extent times 8, never below 128. A half length of 20 gives 160, i.e. 25,600.
        double renderDistance = Math.max(MIN_RENDER_DISTANCE, Math.max(this.getHalfLength(), this.getHalfWidth()) * 8.0);
        return distance < renderDistance * renderDistance;
    }

    @Override
    public AABB m_6921_() {
        // A centred rectangle reaches halfLength from its position; otherwise it reaches the full
        // length ahead of it. With half length 70, not centred, the radius is 140 + 2 = 142;
        // anything smaller stays at 128. Height spans 1 below to 3 above.
        double forwardLength = this.isCentered() ? this.getHalfLength() : this.getHalfLength() * 2.0;
        double radius = Math.max(MIN_CULLING_RADIUS, Math.max(this.getHalfWidth(), forwardLength) + 2.0);
        return new AABB(
                this.m_20185_() - radius, this.m_20186_() - 1.0, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + 3.0, this.m_20189_() + radius
        );
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Values are taken as stored, without the constructor's minimums; missing keys read as
        // zero or false.
        this.f_19804_.m_135381_(HALF_WIDTH, tag.m_128457_("HalfWidth"));
        this.f_19804_.m_135381_(HALF_LENGTH, tag.m_128457_("HalfLength"));
        this.f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
        this.f_19804_.m_135381_(DURATION, tag.m_128451_("Duration"));
        this.f_19804_.m_135381_(CENTERED, tag.m_128471_("Centered"));
        this.f_19804_.m_135381_(SOURCE_ID, tag.m_128451_("SourceId"));
        this.m_146922_(tag.m_128457_("Yaw"));
        // The previous yaw copies the loaded yaw, as in the constructor.
        this.f_19859_ = this.m_146908_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("HalfWidth", this.getHalfWidth());
        tag.m_128350_("HalfLength", this.getHalfLength());
        tag.m_128405_("Color", this.getColor());
        tag.m_128405_("Duration", this.getDuration());
        tag.m_128379_("Centered", this.isCentered());
        tag.m_128405_("SourceId", this.getSourceId());
        tag.m_128350_("Yaw", this.m_146908_());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public void snapToGround() {
        // A source that damageOwner resolves to a boss puts the warning 1.06 above the arena
        // origin's Y, ignoring the blocks beneath.
        Entity source = this.m_9236_().m_6815_(this.getSourceId());
        SupremeSorcererEntity boss = SupremeTrialManager.damageOwner(source);
        if (boss != null) {
            this.m_6034_(this.m_20185_(), boss.arenaOrigin().m_123342_() + 1.06, this.m_20189_());
            return;
        }
        int x = floor(this.m_20185_());
        int z = floor(this.m_20189_());
        // The scan starts at most one below the upper build limit and stops 16 levels lower, never
        // below one above the lower limit: Y 70.4 scans from 70 down to 54.
        int startY = Math.min(this.m_9236_().m_151558_() - 1, floor(this.m_20186_()));
        int minY = Math.max(this.m_9236_().m_141937_() + 1, startY - 16);
        // Scan downward for the first open block standing on a sturdy top face.
        for (int y = startY; y >= minY; y--) {
            BlockPos feet = new BlockPos(x, y, z);
            // The position becomes y + 0.06, just above the supporting face; if no level in range
            // qualifies, the entity stays where it was.
            if (this.m_9236_().m_8055_(feet.m_7495_()).m_60783_(this.m_9236_(), feet.m_7495_(), Direction.UP)
                && !this.m_9236_().m_8055_(feet).m_280555_()) {
                this.m_6034_(this.m_20185_(), y + 0.06, this.m_20189_());
                return;
            }
        }
    }

    /**
     * Math.floor before the cast makes negatives round down: -0.5 gives -1, where a plain cast
     * gives 0.
     */
    private static int floor(double value) {
        return (int) Math.floor(value);
    }
}
