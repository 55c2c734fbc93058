/*
 * Registers the mod's blocks on a Forge DeferredRegister under the "supreme_sorcerer" namespace.
 * Each block is built from its no-argument constructor, but only once the register is attached to
 * the mod event bus and the block registry event fires.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.block.SupremeAltarBlock;
import com.zaldator.supreme_sorcerer.block.TrialFloorBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SSBlockRegistry {
    private SSBlockRegistry() {
    }

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "supreme_sorcerer");

    /**
     * SSItemRegistry.SUPREME_ALTAR reads this entry inside its own supplier to build the altar's
     * BlockItem, so renaming this id also affects that item.
     */
    public static final RegistryObject<Block> SUPREME_ALTAR = BLOCKS.register("supreme_altar", SupremeAltarBlock::new);

    public static final RegistryObject<Block> TRIAL_FLOOR = BLOCKS.register("trial_floor", TrialFloorBlock::new);
}
