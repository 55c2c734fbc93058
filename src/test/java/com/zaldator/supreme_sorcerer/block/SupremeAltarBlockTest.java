/*
 * Drives the altar block through a real server-side item use and checks when the boss appears and
 * how many items the use takes. A helper places the altar, puts a stack of two in the main hand
 * and reports how many are left, so 1 means one was used and 2 means the use did nothing. The rule
 * test runs its cases in one sequence, and its later steps depend on the trial started earlier.
 */
package com.zaldator.supreme_sorcerer.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SupremeAltarBlockTest extends HostedTest {
    /**
     * The altar position is shared by every use, so each call overwrites the same block.
     */
    private static final BlockPos ALTAR = new BlockPos(3, 64, 3);

    private static int useOnAltar(Item item) {
        // Flag 3 makes setBlock both notify neighbours and send the change to clients; the altar
        // is placed again on every call, so it is always present.
        level.m_7731_(ALTAR, SSBlockRegistry.SUPREME_ALTAR.get().m_49966_(), 3);
        ItemStack stack = new ItemStack(item, 2);
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        // The hit targets the altar's centre on its top face, which matches a player clicking the
        // top of the block.
        new ServerPlayerGameMode(player).m_7179_(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(ALTAR), Direction.UP, ALTAR, false));
        return stack.m_41613_();
    }

    // J3: the trigger item on the altar spawns the boss above it, starts a normal trial and is used up by one.
    @Test
    void triggerItemStartsTrial() {
        assertEquals(1, useOnAltar(Items.f_42419_));
        SupremeSorcererEntity boss = boss();
        // The boss stands at the centre of the block directly above the altar: 3 + 0.5 on x and z,
        // and 64 + 1 on y.
        assertEquals(new Vec3(3.5, 65, 3.5), boss.m_20182_());
        assertTrue(SupremeTrialManager.isActive(boss));
        assertFalse(SupremeTrialManager.isElementalTrial(boss));
    }

    // J3 rules: wrong item, Peaceful and a player already in a trial do nothing; creative keeps the item; the elemental item starts an elemental trial.
    @Test
    void altarRules() {
        // A non-trigger item leaves both items in the stack and spawns no boss.
        assertEquals(2, useOnAltar(Items.f_42415_));
        assertNull(boss());
        level.setDifficulty(Difficulty.PEACEFUL);
        assertEquals(2, useOnAltar(Items.f_42419_));
        assertNull(boss());
        level.setDifficulty(Difficulty.NORMAL);
        // The elemental item is used up by one just like the normal trigger, but the trial it
        // starts is elemental.
        assertEquals(1, useOnAltar(Items.f_42418_));
        assertTrue(SupremeTrialManager.isElementalTrial(boss()));
        // The same player, already in that elemental trial, uses the trigger again; the stack
        // stays at 2 and there is still only one boss.
        assertEquals(2, useOnAltar(Items.f_42419_));
        assertEquals(1, entities(SupremeSorcererEntity.class).size());
        // Ending every trial frees the player, so the creative-mode case below starts a new trial
        // instead of being refused.
        SupremeTrialManager.shutdown();
        player.m_143403_(GameType.CREATIVE);
        // In creative mode the use starts a trial but takes no item, so the count stays at 2.
        assertEquals(2, useOnAltar(Items.f_42419_));
        assertTrue(SupremeTrialManager.isActive(boss()));
    }
}
