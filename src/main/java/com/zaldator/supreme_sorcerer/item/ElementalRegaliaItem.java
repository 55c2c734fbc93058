/*
 * Defines the Elemental Regalia as a Curios accessory restricted to the "body" slot, with a
 * GeckoLib instance cache and no animation controllers. Its static equipped lookup is how the
 * effects code finds the worn stack: a Curios match wins, and otherwise a chest-slot stack tagged
 * with FUSED_MARKER counts as carrying the regalia.
 */
package com.zaldator.supreme_sorcerer.item;

import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;

import java.util.Optional;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.apache.commons.lang3.tuple.ImmutableTriple;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class ElementalRegaliaItem extends Item implements ICurioItem, GeoItem {
    /**
     * Boolean tag key on a chest item marking that it carries the regalia's effects.
     */
    public static final String FUSED_MARKER = "elemental_regalia";
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ElementalRegaliaItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        return "body".equals(context.identifier());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static Optional<ImmutableTriple<String, Integer, ItemStack>> equipped(LivingEntity entity) {
        // Returns empty when Curios is absent or the registry entry is still null, which also
        // skips the chest fallback.
        if (!ModList.get().isLoaded("curios") || SSItemRegistry.ELEMENTAL_REGALIA == null) return Optional.empty();
        Optional<ImmutableTriple<String, Integer, ItemStack>> curio = CuriosApi.getCuriosHelper()
                .findEquippedCurio((Item) SSItemRegistry.ELEMENTAL_REGALIA.get(), entity)
                .map(r -> new ImmutableTriple<>(r.getLeft(), r.getMiddle(), r.getRight()));
        if (curio.isPresent()) return curio;
        ItemStack chest = entity.m_6844_(EquipmentSlot.CHEST);
        // The chest fallback reports slot "chest" at index 0; m_41782_ is checked before the tag
        // is read.
        if (chest.m_41782_() && chest.m_41783_().m_128471_(FUSED_MARKER)) return Optional.of(new ImmutableTriple<>("chest", 0, chest));
        return Optional.empty();
    }
}
