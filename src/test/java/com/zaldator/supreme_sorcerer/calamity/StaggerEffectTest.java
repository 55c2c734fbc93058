/*
 * Applies the stagger effect to the test player, then checks in turn that it is held in place,
 * that its melee hit does nothing and that using an item on the altar is refused. All three checks
 * run under the same 100-tick effect.
 */
package com.zaldator.supreme_sorcerer.calamity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StaggerEffectTest extends HostedTest {
    // J17: a staggered player neither moves sideways nor rises, and its attacks and item use are cancelled.
    @Test
    void staggeredPlayerIsHeldInPlace() {
        player.m_7292_(new MobEffectInstance(CalamityMod.STAGGER.get(), 100));
        // The effect alone brings this attribute's value to 0, before any tick has run.
        assertEquals(0.0, player.m_21133_(Attributes.f_22279_), 1e-9);
        // The push has sideways parts on x and z and an upward part on y; after one tick, x and z
        // are still at the start position of 0.5 and y has not gone above 64.
        player.m_20256_(new Vec3(0.6, 0.5, -0.4));
        host.tick(1);
        assertEquals(0.5, player.m_20185_(), 1e-9);
        assertEquals(0.5, player.m_20189_(), 1e-9);
        assertTrue(player.m_20186_() <= 64.0, "rose to " + player.m_20186_());

        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(1.5, 64, 0.5);
        level.m_7967_(zombie);
        // The zombie stands one block east of the player. Its health still equals its maximum
        // after the attack, so the hit was cancelled.
        player.m_5706_(zombie);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());

        BlockPos altar = new BlockPos(0, 64, 3);
        level.m_7731_(altar, SSBlockRegistry.SUPREME_ALTAR.get().m_49966_(), 3);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42419_));
        new ServerPlayerGameMode(player).m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(altar), Direction.UP, altar, false));
        // The trigger item that starts a trial in the altar test here spawns no boss, and the
        // single item in hand is not used up.
        assertNull(boss());
        assertEquals(1, player.m_21205_().m_41613_());
    }
}
