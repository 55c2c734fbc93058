/*
 * Block type defined only by the fixed properties passed to Block; it adds no behaviour of its
 * own.
 */
package com.zaldator.supreme_sorcerer.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public final class TrialFloorBlock extends Block {
    public TrialFloorBlock() { super(Properties.m_284310_().m_60913_(-1F, 3_600_000F).m_60918_(SoundType.f_56720_)
            .m_60953_(s -> 15)); }
}
