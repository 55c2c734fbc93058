// Plain stand-in for Minecraft's Blocks: the vanilla blocks this mod names, registered under minecraft: ids on first use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /**
     * Chest and glass keep the default sound here; Minecraft gives them wood and glass sounds.
     */
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50134_ = register("glass", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.3F).m_60955_()));

    private Blocks() {}

    private static Block register(String id, Block block) {
        return Registry.m_122961_(BuiltInRegistries.BLOCK, new ResourceLocation(id), block);
    }
}
