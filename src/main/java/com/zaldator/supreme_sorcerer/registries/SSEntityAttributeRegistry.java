/*
 * Answers Forge's EntityAttributeCreationEvent on the mod bus, giving attribute sets to the two
 * MONSTER-category types from SSEntityRegistry. The event fires after entity types are registered,
 * which is why the .get() calls here resolve.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SSEntityAttributeRegistry {
    private SSEntityAttributeRegistry() {
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // SupremeSorcererEntity.prepareAttributes supplies the builder; m_22265_ turns it into the
        // finished supplier the event stores.
        event.put(SSEntityRegistry.SUPREME_SORCERER.get(), SupremeSorcererEntity.prepareAttributes()
                .m_22265_());
        Monster.m_33035_().m_22265_();
        // The crystal starts from the Monster defaults, with one attribute overridden to 30.0
        // before the set is built.
        event.put(SSEntityRegistry.SUPREME_CRYSTAL.get(), Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22265_());
    }
}
