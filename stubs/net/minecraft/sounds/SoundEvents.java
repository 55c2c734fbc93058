// Plain stand-in for Minecraft's SoundEvents: the vanilla sounds this mod plays, registered under minecraft:.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    // Ids follow the game's sound names as far as known; the SRG field to sound mapping is this stand-in's assumption.
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    public static final SoundEvent f_11739_ = register("block.beacon.activate");
    public static final SoundEvent f_12001_ = register("entity.evoker.cast_spell");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }
}
