/*
 * Checks the arena rules by posting the events and player actions the game would produce: block
 * breaks and placements through a fresh game-mode object, an explosion's affected list, mob spawn
 * position checks and item drops. Each rule is tried once at a point in the arena and once at a
 * point beyond it, so every check shows the rule both holding and not holding.
 */
package com.zaldator.supreme_sorcerer.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.Test;

class ArenaProtectionTest extends HostedTest {
    /**
     * GROUND lies on the arena floor at y 63. OUTSIDE, at x 60, is beyond the arena, as the drop
     * check at x > 50 also assumes.
     */
    private static final BlockPos GROUND = new BlockPos(5, 63, 5), OUTSIDE = new BlockPos(60, 63, 0);

    // J6 rule: arena ground resists breaking, placing and explosions inside an active arena only.
    @Test
    void groundIsProtectedInsideActiveArena() {
        summonAndFight();
        player.m_143403_(GameType.CREATIVE);
        // A new ServerPlayerGameMode over the player lets the test call its break and use methods
        // directly.
        ServerPlayerGameMode hands = new ServerPlayerGameMode(player);
        // Breaking GROUND is refused, and the next check confirms the block is still the trial
        // floor.
        assertFalse(hands.m_9280_(GROUND));
        assertEquals(SSBlockRegistry.TRIAL_FLOOR.get(), level.m_8055_(GROUND).m_60734_());
        ItemStack altar = new ItemStack(SSItemRegistry.SUPREME_ALTAR.get());
        player.m_8061_(EquipmentSlot.MAINHAND, altar);
        // Uses the altar against the top face of GROUND. The following check expects the space
        // above to stay empty, which shows the placement was blocked.
        hands.m_7179_(player, level, altar, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(GROUND), Direction.UP, GROUND, false));
        assertTrue(level.m_8055_(GROUND.m_7494_()).m_60795_());
        // The list must be mutable because the handler strips protected positions from it in
        // place. A List.of list would throw on removal.
        List<BlockPos> blast = new ArrayList<>(List.of(GROUND, OUTSIDE));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, blast, new ArrayList<>()));
        assertEquals(List.of(OUTSIDE), blast);
        // A block is placed at OUTSIDE first so that the break there has something to remove.
        level.m_7731_(OUTSIDE, Blocks.f_50069_.m_49966_(), 3);
        assertTrue(hands.m_9280_(OUTSIDE));
    }

    // J6 rules: natural spawns are denied over the arena, and drops of blocks broken in it are cleared (not outside).
    @Test
    void spawnsDeniedAndDropsCleared() {
        summonAndFight();
        Zombie zombie = new Zombie(net.minecraft.world.entity.EntityType.f_20501_, level);
        // The check at x 10.5 is denied even at y 40, well below the floor level of 63.
        MobSpawnEvent.PositionCheck in = new MobSpawnEvent.PositionCheck(zombie, level, 10.5, 40, 10.5);
        MobSpawnEvent.PositionCheck out = new MobSpawnEvent.PositionCheck(zombie, level, 80.5, 64, 0.5);
        MinecraftForge.EVENT_BUS.post(in);
        MinecraftForge.EVENT_BUS.post(out);
        assertEquals(Event.Result.DENY, in.getResult());
        // DEFAULT rather than ALLOW shows that outside the arena the handler leaves the spawn
        // result untouched.
        assertEquals(Event.Result.DEFAULT, out.getResult());
        // y 62 is under the arena floor at 63, yet a break there still counts as inside.
        BlockPos below = new BlockPos(5, 62, 5);
        level.m_7731_(below, SSBlockRegistry.SUPREME_ALTAR.get().m_49966_(), 3);
        level.m_7731_(OUTSIDE, SSBlockRegistry.SUPREME_ALTAR.get().m_49966_(), 3);
        ServerPlayerGameMode hands = new ServerPlayerGameMode(player);
        assertTrue(hands.m_9280_(below) && hands.m_9280_(OUTSIDE));
        // Each break drops one item. The clearing only happens on the next tick, so the drops are
        // counted before and after a single tick.
        assertEquals(2, entities(ItemEntity.class).size());
        host.tick(1);
        List<ItemEntity> left = entities(ItemEntity.class);
        assertEquals(1, left.size());
        // The surviving drop is the one from OUTSIDE at x 60.
        assertTrue(left.get(0).m_20185_() > 50);
    }
}
