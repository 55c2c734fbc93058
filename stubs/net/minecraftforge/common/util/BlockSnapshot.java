// Plain stand-in for Forge's BlockSnapshot: a level, a position and the block state kept there when taken.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final Level level;
    private final BlockPos pos;
    private final BlockState replacedBlock;

    private BlockSnapshot(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos.m_7949_();
        this.replacedBlock = state;
    }

    public static BlockSnapshot create(Level level, BlockPos pos) {
        return new BlockSnapshot(level, pos, level.m_8055_(pos));
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The state stored when the snapshot was taken. */
    public BlockState getReplacedBlock() {
        return replacedBlock;
    }

    /** The state the level holds now. */
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }
}
