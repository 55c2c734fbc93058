// Plain stand-in for Minecraft's ClientboundAddEntityPacket: the vanilla entity spawn packet (id, uuid, type, position, rotation, motion).
package net.minecraft.network.protocol.game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import java.util.UUID;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private static final double MOTION_SCALE = 8000.0;
    private static final double MAX_MOTION = 3.9;
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x, y, z;
    private final int xa, ya, za;
    private final byte xRot, yRot, yHeadRot;
    private final int data;

    public ClientboundAddEntityPacket(Entity entity) { this(entity, 0); }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this(entity.m_19879_(), entity.m_20148_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146909_(),
                entity.m_146908_(), entity.m_6095_(), data, entity.m_20184_(), entity.m_6080_());
    }

    public ClientboundAddEntityPacket(int id, UUID uuid, double x, double y, double z, float xRot, float yRot, EntityType<?> type,
                                      int data, Vec3 motion, double yHeadRot) {
        this.id = id;
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRot = (byte) Mth.m_14143_(xRot * 256.0F / 360.0F);
        this.yRot = (byte) Mth.m_14143_(yRot * 256.0F / 360.0F);
        this.yHeadRot = (byte) Mth.m_14107_(yHeadRot * 256.0 / 360.0);
        this.type = type;
        this.data = data;
        this.xa = (int) (Mth.m_14008_(motion.f_82479_, -MAX_MOTION, MAX_MOTION) * MOTION_SCALE);
        this.ya = (int) (Mth.m_14008_(motion.f_82480_, -MAX_MOTION, MAX_MOTION) * MOTION_SCALE);
        this.za = (int) (Mth.m_14008_(motion.f_82481_, -MAX_MOTION, MAX_MOTION) * MOTION_SCALE);
    }

    public ClientboundAddEntityPacket(FriendlyByteBuf buffer) {
        id = buffer.m_130242_();
        uuid = buffer.m_130259_();
        type = BuiltInRegistries.ENTITY_TYPE.m_7942_(buffer.m_130242_());
        x = buffer.readDouble();
        y = buffer.readDouble();
        z = buffer.readDouble();
        xRot = buffer.readByte();
        yRot = buffer.readByte();
        yHeadRot = buffer.readByte();
        data = buffer.m_130242_();
        xa = buffer.readShort();
        ya = buffer.readShort();
        za = buffer.readShort();
    }

    @Override public void m_5779_(FriendlyByteBuf buffer) {
        buffer.m_130130_(id);
        buffer.m_130077_(uuid);
        buffer.m_130130_(BuiltInRegistries.ENTITY_TYPE.m_7447_(type));
        buffer.writeDouble(x);
        buffer.writeDouble(y);
        buffer.writeDouble(z);
        buffer.writeByte(xRot);
        buffer.writeByte(yRot);
        buffer.writeByte(yHeadRot);
        buffer.m_130130_(data);
        buffer.writeShort(xa);
        buffer.writeShort(ya);
        buffer.writeShort(za);
    }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.m_5620_(this); }
}
