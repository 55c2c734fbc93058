/*
 * Puts up one thin slab-shaped barrier on a chosen face of a boss arena, as a Forge multipart
 * entity whose only part holds the box. configure picks the slab and places the wall at the boss's
 * centre. It stores the slab's size, and the slab's offset from that position, in synced float
 * values. applyBox turns those values into the part's box, on each m_8119_ call and on every
 * synced value change, so the box is built the same way wherever the values arrive. On the server
 * the wall calls m_146870_ once its owner is gone or its encounter is no longer active.
 */
package com.zaldator.supreme_sorcerer.calamity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkHooks;

public final class ArenaWall extends Entity {
    /**
     * X, Y and Z hold the slab's size along each axis, and DX, DY and DZ hold the offset of its
     * lower corner from the entity's own position. Their defaults of 1 and 0 give a 1×1×1 box at
     * the entity until configure runs.
     */
    private static final EntityDataAccessor<Float> X =
            SynchedEntityData.m_135353_(ArenaWall.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> Y =
            SynchedEntityData.m_135353_(ArenaWall.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> Z =
            SynchedEntityData.m_135353_(ArenaWall.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DX =
            SynchedEntityData.m_135353_(ArenaWall.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DY =
            SynchedEntityData.m_135353_(ArenaWall.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DZ =
            SynchedEntityData.m_135353_(ArenaWall.class, EntityDataSerializers.f_135029_);
    private final WallPart[] parts = {new WallPart(this)};
    private UUID owner;

    public ArenaWall(EntityType<? extends ArenaWall> type, Level level) {
        super(type, level);
        m_20242_(true);
        // Reserve a second id for the wall part.
        m_20234_(f_19843_.getAndAdd(2));
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(X, 1F);
        f_19804_.m_135372_(Y, 1F);
        f_19804_.m_135372_(Z, 1F);
        f_19804_.m_135372_(DX, 0F);
        f_19804_.m_135372_(DY, 0F);
        f_19804_.m_135372_(DZ, 0F);
    }

    public void configure(Mob boss, AABB arena, int face) {
        owner = boss.m_20148_();
        // t is the slab thickness, 0.35. Faces 0 and 1 sit just outside the two bounds of the
        // first axis and reach t past both ends of the third axis, so the corners are closed.
        // Faces 2 and 3 sit outside the third-axis bounds, face 4 sits below the arena and any
        // other face value sits above it.
        double t = .35;
        AABB slab = switch (face) {
            case 0 -> new AABB(arena.f_82288_ - t, arena.f_82289_, arena.f_82290_ - t, arena.f_82288_, arena.f_82292_, arena.f_82293_ + t);
            case 1 -> new AABB(arena.f_82291_, arena.f_82289_, arena.f_82290_ - t, arena.f_82291_ + t, arena.f_82292_, arena.f_82293_ + t);
            case 2 -> new AABB(arena.f_82288_, arena.f_82289_, arena.f_82290_ - t, arena.f_82291_, arena.f_82292_, arena.f_82290_);
            case 3 -> new AABB(arena.f_82288_, arena.f_82289_, arena.f_82293_, arena.f_82291_, arena.f_82292_, arena.f_82293_ + t);
            case 4 -> new AABB(arena.f_82288_, arena.f_82289_ - t, arena.f_82290_, arena.f_82291_, arena.f_82289_, arena.f_82293_);
            default -> new AABB(arena.f_82288_, arena.f_82292_, arena.f_82290_, arena.f_82291_, arena.f_82292_ + t, arena.f_82293_);
        };
        // The position must be set before the offsets are computed, since DX, DY and DZ subtract
        // it. Storing offsets rather than absolute corners keeps the box tied to wherever the
        // entity stands.
        m_146884_(Combat.center(boss));
        f_19804_.m_135381_(X, (float) slab.m_82362_());
        f_19804_.m_135381_(Y, (float) slab.m_82376_());
        f_19804_.m_135381_(Z, (float) slab.m_82385_());
        f_19804_.m_135381_(DX, (float) (slab.f_82288_ - m_20185_()));
        f_19804_.m_135381_(DY, (float) (slab.f_82289_ - m_20186_()));
        f_19804_.m_135381_(DZ, (float) (slab.f_82290_ - m_20189_()));
        applyBox();
    }

    private void applyBox() {
        // Field initializers run only after the superclass constructor returns, so any override
        // reached during construction sees parts as null. This guard skips those calls.
        if (parts == null) return;
        double x = m_20185_() + f_19804_.m_135370_(DX);
        double y = m_20186_() + f_19804_.m_135370_(DY);
        double z = m_20189_() + f_19804_.m_135370_(DZ);
        parts[0].m_6034_(x, y, z);
        parts[0].m_20011_(new AABB(x, y, z,
                x + f_19804_.m_135370_(X), y + f_19804_.m_135370_(Y), z + f_19804_.m_135370_(Z)));
    }

    @Override
    public boolean isMultipartEntity() { return true; }

    @Override
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return parts; }

    @Override
    public void m_20234_(int id) {
        super.m_20234_(id);
        // Keeps the part's id one above the wall's, in the slot reserved by the constructor's
        // getAndAdd(2).
        if (parts != null) parts[0].m_20234_(id + 1);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        applyBox();
        // On the server only (f_46443_ false), the wall calls m_146870_ in three cases: the owner
        // UUID is null, it does not resolve through m_8791_ to a Mob, or Combat.activeEncounter
        // reports false for that Mob.
        if (!m_9236_().f_46443_ && (owner == null || !(((ServerLevel) m_9236_()).m_8791_(owner)
                instanceof Mob ownerBoss) || !Combat.activeEncounter(ownerBoss))) m_146870_();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Runs on every synced value change, which is how the box set by configure reaches the
        // other side.
        applyBox();
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    protected void m_7380_(CompoundTag tag) {}

    /**
     * m_7380_ writes no owner, so a wall read back could never match its boss; it calls m_146870_
     * at once.
     */
    @Override
    protected void m_7378_(CompoundTag tag) { m_146870_(); }

    @Override
    public boolean m_142391_() { return false; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private static final class WallPart extends net.minecraftforge.entity.PartEntity<ArenaWall> {
        WallPart(ArenaWall parent) { super(parent); }
        @Override protected void m_8097_() {}
        @Override protected void m_7378_(CompoundTag tag) {}
        @Override protected void m_7380_(CompoundTag tag) {}
        @Override public boolean m_5829_() { return !getParent().m_213877_(); }
        @Override public boolean m_6094_() { return false; }
        @Override public boolean m_6087_() { return false; }
    }
}
