// Plain stand-in for Minecraft's ServerPlayerGameMode: a player breaking blocks and using items on blocks, with Forge's events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }

    /**
     * Breaks the block as the player (outside creative, not unbreakable ones): posts BlockEvent.BreakEvent (cancelled keeps the block);
     * otherwise the block is removed and, outside creative, its item dropped.
     */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = f_9245_.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || f_9245_.m_5833_()) return false;
        // Outside creative, unbreakable blocks (destroy time below 0) never finish breaking.
        if (!f_9245_.m_7500_() && state.m_60800_(level, pos) < 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, f_9245_))) return false;
        return level.m_46961_(pos, !f_9245_.m_7500_());
    }

    /**
     * Uses the held stack on a block: posts PlayerInteractEvent.RightClickBlock (cancelled: PASS),
     * then the block's use (BlockState.m_60664_); if that does not consume and the stack is a block
     * item, places its block against the hit face, posting BlockEvent.EntityPlaceEvent (cancelled
     * placements are undone).
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit.m_82434_()))) return InteractionResult.PASS;
        if (player.m_5833_()) return InteractionResult.PASS;
        BlockState clicked = level.m_8055_(pos);
        InteractionResult result = clicked.m_60664_(level, player, hand, hit);
        if (result.m_19077_() || !(stack.m_41720_() instanceof BlockItem item)) return result;
        BlockPos target = pos.m_121945_(hit.m_82434_());
        if (!level.m_8055_(target).m_60795_()) return InteractionResult.FAIL;
        BlockSnapshot snapshot = BlockSnapshot.create(level, target);
        level.m_7731_(target, item.m_40614_().m_49966_(), 11);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, clicked, player))) {
            level.m_7731_(target, snapshot.getReplacedBlock(), 11);
            return InteractionResult.FAIL;
        }
        if (!player.m_7500_()) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
