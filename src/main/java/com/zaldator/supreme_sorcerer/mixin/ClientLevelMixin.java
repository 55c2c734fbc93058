package com.zaldator.supreme_sorcerer.mixin;

import com.zaldator.supreme_sorcerer.client.trial.TrialSkyTint;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forge has no event for the sky or cloud colour, so the trial tint is applied to the values the
 * client level returns.
 */
@Mixin(value = ClientLevel.class, remap = false)
public class ClientLevelMixin {
    @Inject(method = "m_171660_", at = @At("RETURN"), cancellable = true)
    private void supreme_sorcerer$tintSky(Vec3 position, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        cir.setReturnValue(TrialSkyTint.sky(cir.getReturnValue(), partialTick));
    }

    @Inject(method = "m_104808_", at = @At("RETURN"), cancellable = true)
    private void supreme_sorcerer$tintClouds(float partialTick, CallbackInfoReturnable<Vec3> cir) {
        cir.setReturnValue(TrialSkyTint.clouds(cir.getReturnValue(), partialTick));
    }
}
