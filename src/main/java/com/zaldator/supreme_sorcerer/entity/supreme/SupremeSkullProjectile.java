/*
 * Base for skull projectiles whose hitbox is stretched vertically during each tick, and whose
 * owner id and velocity reach the client in Forge's extra spawn data. The tick enlarges the box,
 * runs the inherited tick, then rebuilds the normal box at the new position. The owner is never
 * hittable, and when the owner is a boss or a minion of one, it sets the arena bounds.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

public abstract class SupremeSkullProjectile extends WitherSkull implements IEntityAdditionalSpawnData {
    protected SupremeSkullProjectile(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        // The shape is captured before the inherited tick moves the projectile: Y offsets relative
        // to the current position, and one half width used for both X and Z.
        double expansion = SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get();
        AABB original = m_20191_();
        double halfWidth = original.m_82362_() * 0.5;
        double minYOffset = original.f_82289_ - m_20186_();
        double maxYOffset = original.f_82292_ - m_20186_();
        // Grow the hitbox vertically for the base tick, then rebuild the original box around the new position.
        if (expansion > 0.0) {
            m_20011_(m_20191_().m_82377_(0.0, expansion, 0.0));
        }
        // The finally block restores the size even if the inherited tick throws; otherwise the
        // next tick would measure the stretched box and stretch it again.
        try {
            super.m_8119_();
        } finally {
            if (expansion > 0.0) {
                m_20011_(new AABB(
                        m_20185_() - halfWidth, m_20186_() + minYOffset, m_20189_() - halfWidth,
                        m_20185_() + halfWidth, m_20186_() + maxYOffset, m_20189_() + halfWidth));
            }
        }
    }

    /**
     * The arena is a square of arenaRadius + 2 around the origin block's centre, from 8 below to
     * 24 above its Y; radius 20 at origin X 100 gives limits of 78.5 and 122.5. On the client
     * side, or when no boss is found, it returns false.
     */
    protected boolean outsideArena() {
        if (m_9236_().f_46443_) {
            return false;
        }
        SupremeSorcererEntity boss = null;
        if (m_19749_() instanceof SupremeSorcererEntity direct) {
            boss = direct;
        } else if (m_19749_() instanceof AbstractSupremeMinion minion) {
            boss = minion.getSupremeOwner();
        }
        if (boss == null) {
            return false;
        }
        BlockPos origin = boss.arenaOrigin();
        double half = boss.arenaRadius() + 2.0;
        double cx = origin.m_123341_() + 0.5;
        double cz = origin.m_123343_() + 0.5;
        return Math.abs(m_20185_() - cx) > half
                || Math.abs(m_20189_() - cz) > half
                || m_20186_() > origin.m_123342_() + 24.0
                || m_20186_() < origin.m_123342_() - 8.0;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return entity != m_19749_() && super.m_5603_(entity);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // The write order (owner id or -1, then velocity X, Y and Z) must match readSpawnData.
        buffer.writeInt(m_19749_() == null ? -1 : m_19749_().m_19879_());
        Vec3 v = m_20184_();
        buffer.writeDouble(v.f_82479_);
        buffer.writeDouble(v.f_82480_);
        buffer.writeDouble(v.f_82481_);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        int owner = buffer.readInt();
        if (owner >= 0) {
            m_5602_(m_9236_().m_6815_(owner));
        }
        this.m_20334_(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.f_36813_ = 0.0D;
        this.f_36814_ = 0.0D;
        this.f_36815_ = 0.0D;
    }
}
