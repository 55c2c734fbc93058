// Plain stand-in for Minecraft's BlockState: a block in one state (the blocks here have no state properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_60795_() { return block instanceof AirBlock; }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return block.m_5940_(this, level, pos, context); }
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return m_60651_(level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return block.m_5939_(this, level, pos, context); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }

    /** Solid: not air and with a collision shape. */
    public boolean m_280555_() { return !m_60795_() && block.hasCollision(); }

    /** A face is sturdy when one collision box covers that whole face of the block. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Needs one box to cover the face; Minecraft judges the union of the support shape, so a
        // face covered by several boxes together is sturdy there but not here.
        double e = 1.0E-7;
        for (AABB box : m_60812_(level, pos).m_83299_()) {
            boolean coversX = box.f_82288_ <= e && box.f_82291_ >= 1 - e;
            boolean coversY = box.f_82289_ <= e && box.f_82292_ >= 1 - e;
            boolean coversZ = box.f_82290_ <= e && box.f_82293_ >= 1 - e;
            boolean covers = switch (face) {
                case DOWN -> box.f_82289_ <= e && coversX && coversZ;
                case UP -> box.f_82292_ >= 1 - e && coversX && coversZ;
                case NORTH -> box.f_82290_ <= e && coversX && coversY;
                case SOUTH -> box.f_82293_ >= 1 - e && coversX && coversY;
                case WEST -> box.f_82288_ <= e && coversY && coversZ;
                case EAST -> box.f_82291_ >= 1 - e && coversY && coversZ;
            };
            if (covers) return true;
        }
        return false;
    }

    public int m_60791_() { return block.lightEmission(this); }
    public SoundType m_60827_() { return block.soundType(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.destroyTime(); }
    public boolean m_60815_() { return block.canOcclude(); }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @Override public String toString() { return block.toString(); }
}
