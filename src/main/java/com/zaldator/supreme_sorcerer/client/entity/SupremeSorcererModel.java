/*
 * Player model for the sorcerer that runs the standard humanoid animation and then overrides it.
 * The legs are always held still, and the arms follow the cast state: one arm forward, both
 * lowered, or both raised with a slight sway. Overlay parts are copied from their limbs after each
 * change.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class SupremeSorcererModel extends PlayerModel<SupremeSorcererEntity> {

    public SupremeSorcererModel(ModelPart root, boolean pSlim) {
        super(root, pSlim);
    }

    @Override
    public void m_6973_(SupremeSorcererEntity entity, float pLimbSwing, float pLimbSwingAmount,
				float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        super.m_6973_(entity, pLimbSwing, pLimbSwingAmount, pAgeInTicks, pNetHeadYaw, pHeadPitch);

		this.f_102813_.f_104203_ = 0.0F;
		this.f_102814_.f_104203_ = 0.0F;
		this.f_102813_.f_104204_ = 0.0F;
		this.f_102814_.f_104204_ = 0.0F;
		this.f_102813_.f_104205_ = 0.0F;
		this.f_102814_.f_104205_ = 0.0F;
		this.f_103377_.m_104315_(this.f_102813_);
		this.f_103376_.m_104315_(this.f_102814_);

        // Cast pose 1 sets only the first arm's x rotation and returns, so the other arm keeps
        // whatever the base animation gave it.
        if (entity.castPose() == 1) {
            this.f_102811_.f_104203_ = -1.25F;
            this.f_103375_.m_104315_(this.f_102811_);
            return;
        }

        if (!entity.isShowingCastPose()) {
            this.f_102811_.f_104203_ = 0.0F;
            this.f_102812_.f_104203_  = 0.0F;
            this.f_103375_.m_104315_(this.f_102811_);
            this.f_103374_.m_104315_(this.f_102812_);
            return;
        }

        // The sine of age × 0.35 is scaled to ±0.08 rad, giving one cycle about every 18 ticks,
        // with the two arms moving in opposite directions.
        float wave = Mth.m_14031_(pAgeInTicks * 0.35F) * 0.08F; // 작은 파동만
        this.f_102811_.f_104203_ = wave;
        this.f_102812_.f_104203_  = -wave;

        this.f_102811_.f_104204_ = 0.0F;
        this.f_102812_.f_104204_  = 0.0F;

        // ±2.35 rad (about 135°) about z swings the arms out and up, mirrored left and right.
        this.f_102811_.f_104205_ = 2.35F;
        this.f_102812_.f_104205_  = -2.35F;

        this.f_103375_.m_104315_(this.f_102811_);
        this.f_103374_.m_104315_(this.f_102812_);
	}

}
