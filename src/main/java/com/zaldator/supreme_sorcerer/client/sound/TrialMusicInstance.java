/*
 * A looping, non-attenuated music sound whose volume ramps linearly from 0 to 1 over fadeInTicks
 * calls of m_7788_, then back down once the tracked entity is gone. TrialMusicManager creates it
 * and holds the single current instance. m_7767_ asks the manager whether this is still that
 * instance, and on reaching zero volume the instance reports back through onFinished.
 */
package com.zaldator.supreme_sorcerer.client.sound;

import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** 试炼循环音乐实例，由 SoundEngine 每 tick 驱动。 */
public class TrialMusicInstance extends AbstractTickableSoundInstance {
    private final SoundEvent soundEvent;
    private final int sorcererEntityId;
    private final int fadeInTicks;
    private final int fadeOutTicks;
    private float fraction;
    private boolean fadingOut;
    private int fadeOutRemaining;
    private int ticks;
    private int graceTicks;
    private boolean sorcererSeen;

    public TrialMusicInstance(SoundEvent soundEvent, int sorcererEntityId,
            int fadeInTicks, int fadeOutTicks) {
        super(soundEvent, SoundSource.MUSIC, SoundInstance.m_235150_());
        this.soundEvent = soundEvent;
        this.sorcererEntityId = sorcererEntityId;
        // Both lengths are clamped to at least 1, so the per-call steps 1/fadeInTicks and
        // 1/fadeOutRemaining never divide by zero.
        this.fadeInTicks = Math.max(1, fadeInTicks);
        this.fadeOutTicks = Math.max(1, fadeOutTicks);
        this.fadeOutRemaining = this.fadeOutTicks;
        this.f_119580_ = Attenuation.NONE;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.fraction = 0.0F;
        this.f_119573_ = 0.0F;
    }

    public SoundEvent getSoundEvent() { return soundEvent; }
    public int getSorcererEntityId() { return sorcererEntityId; }

    public void beginFadeOut() {
        if (fadingOut) {
            return;
        }
        fadingOut = true;
        // Steps are scaled to the current volume. For example, fadeOutTicks 40 at fraction 0.5
        // gives fadeOutRemaining 20, so each call subtracts 0.05 and zero is reached after 10
        // calls. Later calls are ignored.
        fadeOutRemaining = Math.max(1, (int) Math.ceil(fadeOutTicks * fraction));
    }

    @Override
    public void m_7788_() {
        // 召唤者消失后开始淡出；若从未出现，则在 60 tick 宽限期后淡出
        if (!fadingOut) {
            if (sorcererPresent()) {
                sorcererSeen = true;
            } else if (sorcererSeen || ++graceTicks > 60) {
                beginFadeOut();
            }
        }
        if (fadingOut) {
            fraction -= 1.0F / fadeOutRemaining;
            if (fraction <= 0.0F) {
                this.f_119573_ = 0.0F;
                // onFinished clears the manager's reference only if this is still current. The
                // return skips the volume write and tick count below.
                m_119609_();
                TrialMusicManager.onFinished(this);
                return;
            }
        } else {
            fraction = Math.min(1.0F, fraction + 1.0F / fadeInTicks);
            // 每 20 tick 停止一次原版背景音乐
            if (ticks % 20 == 0) {
                Minecraft.m_91087_().m_91397_().m_120186_();
            }
        }
        this.f_119573_ = fraction;
        ticks++;
    }

    private boolean sorcererPresent() {
        if (Minecraft.m_91087_().f_91073_ == null) {
            return false;
        }
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(sorcererEntityId);
        // Present only if the id resolves in the current level to an entity that passes m_6084_
        // and whose m_6095_ is the SUPREME_SORCERER type.
        return entity != null && entity.m_6084_()
                && entity.m_6095_() == SSEntityRegistry.SUPREME_SORCERER.get();
    }

    @Override
    public boolean m_7767_() {
        // 仅当前会话的实例有效
        return TrialMusicManager.isCurrent(this);
    }

    @Override
    public boolean m_7784_() {
        return true;
    }
}
