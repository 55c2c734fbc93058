/*
 * Registers one sound event, supreme_sorcerer_battle, in the supreme_sorcerer namespace through a
 * Forge deferred register; SOUNDS has to be attached to the mod event bus before the entry
 * resolves.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SSSoundRegistry {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "supreme_sorcerer");

    /**
     * The registry name and the sound's own location both use supreme_sorcerer_battle, the
     * location built through SupremeSorcerer.prefix.
     */
    public static final RegistryObject<SoundEvent> SUPREME_SORCERER_BATTLE = SOUNDS.register(
            "supreme_sorcerer_battle",
            () -> SoundEvent.m_262824_(SupremeSorcerer.prefix("supreme_sorcerer_battle"))
    );

    private SSSoundRegistry() {
    }
}
