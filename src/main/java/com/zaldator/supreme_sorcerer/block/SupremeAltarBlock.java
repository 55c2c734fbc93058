/*
 * Altar block with a fixed three-part outline. Using it passes the held stack to
 * SupremeTrialManager.tryUseAltar on the server, and only an accepted use takes an item.
 */
package com.zaldator.supreme_sorcerer.block;

import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SupremeAltarBlock extends Block {
    public SupremeAltarBlock() { super(Properties.m_284310_().m_60913_(5F, 1200F).m_60918_(SoundType.f_154654_)
            .m_60955_().m_60953_(s -> 7)); }

    /**
     * Boxes are in sixteenths of a block and stack without gaps: a full base up to 3, a pillar
     * inset by 3 per side from 3 to 12, and a cap inset by 1 from 12 to 16.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(Block.m_49796_(0,0,0,16,3,16), Block.m_49796_(3,3,3,13,12,13), Block.m_49796_(1,12,1,15,16,15));
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return SHAPE; }
    @Override public InteractionResult m_6227_(BlockState s, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Non-server players get PASS, so the server alone decides.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        if (!SupremeTrialManager.tryUseAltar(sp, pos, stack)) return InteractionResult.PASS;
        // One item is taken only after tryUseAltar accepts, and not when the player's f_35937_
        // flag is set.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME; }
}
