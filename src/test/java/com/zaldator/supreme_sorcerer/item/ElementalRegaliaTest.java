/*
 * Puts the Elemental Regalia in the body curio slot before each test. Afterwards it empties the
 * slot and revokes every criterion of elemental_will, so each test starts from the same state.
 * Hits go through hit, which zeroes a field on the player so back-to-back calls each land, and
 * returns the health lost. zombie supplies distinct attackers so that per-attacker factors can be
 * told apart. Expected damage is the halving (0.5) times the attacker's factor, 0.95 by default.
 */
package com.zaldator.supreme_sorcerer.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class ElementalRegaliaTest extends HostedTest {
    @BeforeEach
    void wear() {
        host.tick(60);
        CuriosApi.getCuriosInventory(player).setEquippedCurio("body", 0, new ItemStack(SSItemRegistry.ELEMENTAL_REGALIA.get()));
    }

    @AfterEach
    void takeOff() {
        CuriosApi.getCuriosInventory(player).setEquippedCurio("body", 0, null);
        // Revoking every criterion means the next test sees elemental_will granted again only by
        // its own actions.
        Advancement will = host.server.m_129889_().m_136041_(new ResourceLocation("supreme_sorcerer", "elemental_will"));
        for (String criterion : will.m_138325_().keySet()) player.m_8960_().m_135998_(will, criterion);
    }

    private Zombie zombie() {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(3.5, 64, 0.5);
        level.m_7967_(zombie);
        return zombie;
    }

    private float hit(Zombie attacker, float amount) {
        float before = player.m_21223_();
        // Zeroed before each hit so that two calls in a row both count as separate hits.
        player.f_19802_ = 0;
        player.m_6469_(level.m_269111_().m_269333_(attacker), amount);
        return before - player.m_21223_();
    }

    // J18: the worn curio halves a hit, trims it per attacker, heals a share back over time and grants elemental_will.
    @Test
    void regaliaReducesHealsAndGrantsWill() {
        // 10 damage is halved to 5, then multiplied by 0.95 for the first hit from this attacker,
        // so 4.75 is lost.
        assertEquals(10 * 0.5 * 0.95, hit(zombie(), 10), 1e-4);
        host.tick(60);
        // After 60 ticks the wearer is at 20 − 4.75 + 2.0 = 17.25, so 2.0 health has been healed
        // back.
        assertEquals(20 - 4.75 + 2.0, player.m_21223_(), 1e-3);
        assertTrue(player.m_8960_().completed().stream().anyMatch(a -> a.m_138327_().m_135815_().equals("elemental_will")));
    }

    // Rule: each attacker's factor tightens once per cooldown window, separately, down to the floor.
    @Test
    void perAttackerFactorOverRepeatedHits() {
        double oldReduction = SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_REDUCTION.get();
        // With the per-source reduction at 0.5, 4 damage halves to 2, and a first hit from an
        // attacker then costs 2 × 0.5 = 1.
        SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_REDUCTION.set(0.5);
        try {
            Zombie first = zombie(), second = zombie();
            assertEquals(2 * 0.5, hit(first, 4), 1e-4);
            // A second hit from the same attacker within the cooldown window keeps the factor at
            // 0.5.
            assertEquals(2 * 0.5, hit(first, 4), 1e-4);
            host.tick(10);
            // After 10 ticks the window has passed and the factor tightens to 0.33, so the same 4
            // damage now costs 2 × 0.33 = 0.66.
            assertEquals(2 * 0.33, hit(first, 4), 1e-4);
            // The second zombie has its own factor, still at its first value of 0.5.
            assertEquals(2 * 0.5, hit(second, 4), 1e-4);
        } finally {
            SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_REDUCTION.set(oldReduction);
        }
    }

    // Rule: a lethal hit is survived at the revive share when the chance holds; a low-health wearer knocks down ownerless projectiles.
    @Test
    void reviveAndProjectileGuard() {
        double oldBase = SSCommonConfig.ELEMENTAL_REGALIA_BASE_REVIVE_CHANCE.get(), oldMax = SSCommonConfig.ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE.get();
        // Both chances at 1.0 make the revive certain, so the lethal hit below is always survived.
        SSCommonConfig.ELEMENTAL_REGALIA_BASE_REVIVE_CHANCE.set(1.0);
        SSCommonConfig.ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE.set(1.0);
        try {
            // The item placed here is expected to stay in the inventory after the lethal hit, with
            // no item entity dropped.
            player.m_150109_().m_36054_(new ItemStack(Items.f_42419_));
            hit(zombie(), 1000);
            assertTrue(entities(ItemEntity.class).isEmpty() && player.m_150109_().m_36063_(new ItemStack(Items.f_42419_)));
            // The player survives at a 0.33 share of 20 health, which is 6.6.
            assertEquals(20 * 0.33, player.m_21223_(), 1e-3);
            WitherSkull skull = new WitherSkull(EntityType.f_20498_, level);
            // The skull has no owner and spawns next to the player at low health. After one tick
            // it must either be falling at −4.0 or faster in y or already be below y 62.
            skull.m_6034_(0.5, 65, 2.5);
            level.m_7967_(skull);
            host.tick(1);
            assertTrue(skull.m_20184_().f_82480_ <= -4.0 || skull.m_20186_() < 62, "skull at " + skull.m_20182_());
        } finally {
            SSCommonConfig.ELEMENTAL_REGALIA_BASE_REVIVE_CHANCE.set(oldBase);
            SSCommonConfig.ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE.set(oldMax);
        }
    }

    // Rule: a regalia carried in the inventory with data on it still counts as owned for elemental_will.
    @Test
    void carriedRegaliaWithDataGrantsWill() {
        // Removes the curio put on by wear, so only the carried stack can grant the advancement.
        CuriosApi.getCuriosInventory(player).setEquippedCurio("body", 0, null);
        ItemStack regalia = new ItemStack(SSItemRegistry.ELEMENTAL_REGALIA.get());
        // The Unbreakable tag gives the stack extra data, and the ownership check must still
        // recognise the item.
        regalia.m_41784_().m_128379_("Unbreakable", true);
        player.m_150109_().m_36054_(regalia);
        host.tick(1);
        assertTrue(player.m_8960_().completed().stream().anyMatch(a -> a.m_138327_().m_135815_().equals("elemental_will")));
    }
}
