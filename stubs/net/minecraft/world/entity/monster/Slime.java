// Plain stand-in for Minecraft's Slime: a mob whose size scales its box and sets its health.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Slime extends Mob implements Enemy {
    private static final EntityDataAccessor<Integer> f_33582_ = SynchedEntityData.m_135353_(Slime.class, EntityDataSerializers.f_135028_);

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(f_33582_, 1);
    }

    public void m_7839_(int size, boolean resetHealth) {
        int s = Mth.m_14045_(size, 1, 127);
        f_19804_.m_135381_(f_33582_, s);
        m_6210_();
        m_21051_(Attributes.f_22276_).m_22100_(s * s);
        m_21051_(Attributes.f_22279_).m_22100_(0.2F + 0.1F * s);
        m_21051_(Attributes.f_22281_).m_22100_(s);
        // Unlike Minecraft's Slime, which also sets the experience reward to the new size here,
        // this stub leaves the reward unchanged.
        if (resetHealth) m_21153_(m_21233_());
    }

    public int m_33632_() { return f_19804_.m_135370_(f_33582_); }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(0.255F * m_33632_());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Size", m_33632_() - 1);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_7839_(tag.m_128451_("Size") + 1, false);
        super.m_7378_(tag);
    }
}
