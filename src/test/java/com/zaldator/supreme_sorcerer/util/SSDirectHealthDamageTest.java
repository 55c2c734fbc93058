/*
 * Tests SSDamageSources.applyDamage with supreme magic from the boss against plain zombies and
 * three test subclasses, each of which holds or ends its health in a different way. Before each
 * test, six config switches are saved and the first three are forced on or off by position: no
 * opening transition, direct health on, unrelated entities allowed. The boss is then summoned. The
 * tests flip the other three switches by name to choose which health path the direct write takes,
 * and all six are restored after each test.
 */
package com.zaldator.supreme_sorcerer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SSDirectHealthDamageTest extends HostedTest {
    /**
     * Keeps its health in its own synced entry, starting at 50, and overrides m_21223_ to read
     * that entry. A write to the normal health value therefore does not change what m_21223_
     * reports.
     */
    public static class CustomHealthZombie extends Zombie {
        static final EntityDataAccessor<Float> HP = SynchedEntityData.m_135353_(CustomHealthZombie.class, EntityDataSerializers.f_135029_);
        public CustomHealthZombie(Level level) { super(EntityType.f_20501_, level); }
        @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(HP, 50F); }
        @Override public float m_21223_() { return f_19804_.m_135370_(HP); }
    }

    /**
     * Offers getDamageCapManager with a progress of 18 and a hit cooldown of 5, plus
     * setVanillaHealth. The test reads the manager's fields directly to see what the direct write
     * did.
     */
    public static class CappedZombie extends Zombie {
        public final Manager manager = new Manager();
        public CappedZombie(Level level) { super(EntityType.f_20501_, level); }
        public Manager getDamageCapManager() { return manager; }
        public void setVanillaHealth(float value) { m_21153_(value); }
        public static class Manager {
            public float progress = 18;
            public int cooldown = 5;
            public float getCombatProgress() { return progress; }
            public void setCombatProgress(float value) { progress = value; }
            public void setHitCooldown(int ticks) { cooldown = ticks; }
        }
    }

    /**
     * Records whether m_6667_ ran, so a normal death can be told apart from a removal that skips
     * it.
     */
    public static class MortalZombie extends Zombie {
        boolean died;
        public MortalZombie(Level level) { super(EntityType.f_20501_, level); }
        @Override public void m_6667_(DamageSource source) { died = true; super.m_6667_(source); }
    }

    /**
     * Order matters: fight sets indices 0 to 2 by position, while the tests set the last three
     * through their config names.
     */
    static final BooleanValue[] SWITCHES = {SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled, SSCommonConfig.DIRECT_HEALTH_ENABLED,
            SSCommonConfig.SUPREME_SORCERER_ALLOW_UNRELATED_ENTITIES, SSCommonConfig.DIRECT_CUSTOM_HEALTH, SSCommonConfig.DIRECT_BOSS_DAMAGECAP_MODE, SSCommonConfig.DIRECT_FORCE_KILL};
    final boolean[] saved = new boolean[SWITCHES.length];
    SupremeSorcererEntity boss;

    @BeforeEach
    void fight() {
        // Values are saved before any switch is set, so restore puts back what the previous test
        // or the defaults left.
        for (int i = 0; i < SWITCHES.length; i++) saved[i] = SWITCHES[i].get();
        SWITCHES[0].set(false);
        SWITCHES[1].set(true);
        SWITCHES[2].set(true);
        boss = summonAndFight();
    }

    @AfterEach
    void restore() {
        for (int i = 0; i < SWITCHES.length; i++) SWITCHES[i].set(saved[i]);
    }

    <T extends LivingEntity> T at(T mob) {
        // Puts the mob at 5.5, 64, 5.5 with m_6034_, adds it with m_7967_, and returns it so the
        // call can chain into strike.
        mob.m_6034_(5.5, 64, 5.5);
        level.m_7967_(mob);
        return mob;
    }

    <T extends LivingEntity> T strike(T target, float amount) {
        // applyDamage must return true, so a rejected hit fails right here. The target is returned
        // for chained asserts.
        assertTrue(SSDamageSources.applyDamage(target, amount, SSDamageTypeRegistry.SUPREME_MAGIC, boss, boss));
        return target;
    }

    // J12 rule: supreme magic writes health directly (past armour and i-frames), finds a custom health slot, and goes through a boss damage-cap manager.
    @Test
    void directWritesCustomHealthAndDamageCapBridge() {
        // A plain zombie goes from 20 to 15, exactly the 5 dealt, and f_19802_ stays 0.
        Zombie zombie = strike(at(new Zombie(EntityType.f_20501_, level)), 5);
        assertEquals(15, zombie.m_21223_(), 1e-4);
        assertEquals(0, zombie.f_19802_);
        // With DIRECT_CUSTOM_HEALTH still off, the write misses the custom entry and m_21223_
        // still reads 50. Once the switch is on, the same 10 takes it to 40.
        CustomHealthZombie custom = strike(at(new CustomHealthZombie(level)), 10);
        assertEquals(50, custom.m_21223_(), 1e-4);
        SSCommonConfig.DIRECT_CUSTOM_HEALTH.set(true);
        assertEquals(40, strike(custom, 10).m_21223_(), 1e-4);
        SSCommonConfig.DIRECT_BOSS_DAMAGECAP_MODE.set(true);
        // Progress goes from 18 to 8 after the 10-point hit, and the hit cooldown goes from 5 to
        // 0. m_21223_ then reads 8, not 20 minus 10, so the health follows the manager's progress
        // rather than a plain subtraction.
        CappedZombie capped = strike(at(new CappedZombie(level)), 10);
        assertEquals(8, capped.manager.progress, 1e-4);
        assertEquals(0, capped.manager.cooldown);
        assertEquals(8, capped.m_21223_(), 1e-4);
    }

    // J12 rule: a direct write to zero dies normally by default, and is hard-killed (removed without dying) when the force kill is on.
    @Test
    void zeroHealthKillPolicy() {
        // 100 is more than a zombie's health, so both writes reach zero. By default the zombie
        // dies through m_6667_. With DIRECT_FORCE_KILL it is removed (m_213877_) and m_6667_ never
        // runs.
        MortalZombie normal = strike(at(new MortalZombie(level)), 100);
        assertTrue(normal.m_21224_() && normal.died);
        SSCommonConfig.DIRECT_FORCE_KILL.set(true);
        MortalZombie forced = strike(at(new MortalZombie(level)), 100);
        assertTrue(forced.m_213877_() && !forced.died);
    }
}
