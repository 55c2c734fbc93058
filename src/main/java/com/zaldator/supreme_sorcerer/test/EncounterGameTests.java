/*
 * Game tests that run the trial system on a live server level. One test builds block snapshots by
 * hand and checks that ArenaRecoveryData restores them once and then drops them. The other drives
 * a whole encounter through callbacks scheduled at fixed ticks: altar start, entrance, crystals,
 * projectile and minion damage, the first kill and restoration, a restart without animation,
 * low-health phases and victory. Those callbacks share state through one-element arrays and a set,
 * since lambdas only capture effectively final locals. A fake player subclass records what damaged
 * it, and config values changed here are set back at the end.
 */
package com.zaldator.supreme_sorcerer.test;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.AbyssalScorchSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.DecayEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.InfernoSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.RuinEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.WhisperingVortexEntity;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.ArenaRecoveryData;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Clearable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
@GameTestHolder("supreme_sorcerer")
public final class EncounterGameTests {

    /**
     * Snapshots are listed in order, support first and chest second, so restoring them in list
     * order rebuilds the position named support before the chest that uses it.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 40)
    public static void orderedArenaRecovery(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos block = helper.m_177449_(new BlockPos(2, 2, 2));
        BlockPos support = block.m_7495_();
        // The support and chest are placed, and the chest gets seven items, before any snapshot is
        // taken, so the snapshots capture the filled state.
        level.m_7731_(support, Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(block, Blocks.f_50087_.m_49966_(), 3);
        ((ChestBlockEntity) level.m_7702_(block)).m_6836_(0, new ItemStack(Items.f_42415_, 7));
        ListTag entries = new ListTag();
        // Each entry holds the packed position under Pos, the block state NBT under State, and
        // block entity NBT under BlockEntity when one exists.
        for (BlockPos source : new BlockPos[]{support, block}) {
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("Pos", source.m_121878_());
            tag.m_128365_("State", NbtUtils.m_129202_(level.m_8055_(source)));
            // Only a position with a block entity gets the BlockEntity key, so an entry with no
            // block entity holds just Pos and State.
            if (level.m_7702_(source) != null) {
                tag.m_128365_("BlockEntity", level.m_7702_(source).m_187480_());
            }
            entries.add(tag);
        }
        // The chest is emptied before it is replaced, so removing it does not spill the seven
        // items and the restored count can only come from the snapshot.
        Clearable.m_18908_(level.m_7702_(block));
        level.m_7731_(block, Blocks.f_50016_.m_49966_(), 2);
        level.m_7731_(support, Blocks.f_50134_.m_49966_(), 2);
        var recovery = new ArenaRecoveryData();
        // A random UUID keys this single arena's snapshot set.
        recovery.store(UUID.randomUUID(), entries);
        recovery.recover(level);
        helper.m_246336_(level.m_8055_(support).m_60713_(Blocks.f_50069_), "Recovery restores support");
        helper.m_246336_(((ChestBlockEntity) level.m_7702_(block)).m_8020_(0).m_41613_() == 7, "Recovery restores container NBT");
        ((ChestBlockEntity) level.m_7702_(block)).m_6836_(0, new ItemStack(Items.f_42616_, 3));
        recovery.recover(level);
        helper.m_246336_(((ChestBlockEntity) level.m_7702_(block)).m_8020_(0).m_150930_(Items.f_42616_), "Repeated recovery must not replay old snapshots");
        // Saving to a fresh tag and reading its Arenas compound checks that recover removed the
        // stored snapshots as well as applying them.
        helper.m_246336_(recovery.m_7176_(new CompoundTag()).m_128469_("Arenas").m_128456_(), "Recovered snapshots must be cleared");
        helper.m_177412_();
    }

    /**
     * Runs two fights against the same altar. The first goes through the entrance and ends in a
     * kill, and the second starts with no animation and ends in victory. Callbacks are keyed to
     * absolute ticks, so every later step assumes the earlier ones ran on schedule.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 1000)
    public static void encounterLifecycle(GameTestHelper helper) {
        // Only the first entry of each barrage list changes: a duration of 1 and not invulnerable.
        // The other four stay at 300 and true, the values set back at tick 905.
        SSCommonConfig.DIRECT_HEALTH_ENABLED.set(false);
        SSCommonConfig.SUPREME_SORCERER_ARENA_RADIUS.set(8);
        SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(10000);
        SSCommonConfig.SUPREME_SORCERER_ENTRANCE_ANIMATION.set(true);
        SSCommonConfig.BARRAGE_TRANSITION_DURATION.set(List.of(1, 300, 300, 300, 300));
        SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.set(List.of(false, true, true, true, true));
        var player = new TestPlayer(helper.m_177100_());
        helper.m_177100_().m_8834_(player);
        // The altar sits at relative (20, 2, 20), and the player stands one block above it and two
        // blocks off on x and z.
        BlockPos altar = helper.m_177449_(new BlockPos(20, 2, 20));
        player.m_7678_(altar.m_123341_() + 2, altar.m_123342_() + 1, altar.m_123343_() + 2, 0.0F, 0.0F);
        helper.m_177100_().m_7731_(altar, ((Block) SSBlockRegistry.SUPREME_ALTAR.get()).m_49966_(), 3);
        // The chest is three blocks along x, inside radius 8. Preparation must clear it, and the
        // end of each fight must restore it with its seven items.
        BlockPos chest = altar.m_7918_(3, 0, 0);
        helper.m_177100_().m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        ((ChestBlockEntity) helper.m_177100_().m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42415_, 7));
        helper.m_246336_(SupremeTrialManager.tryUseAltar(player, altar, new ItemStack(Items.f_42419_)), "Altar must start trial");
        // The boss is found inside the player's box grown by 8 and filtered by isActive. get(0)
        // throws if no active boss spawned.
        var boss = helper.m_177100_().m_6443_(SupremeSorcererEntity.class,
                player.m_20191_().m_82400_(8.0), SupremeTrialManager::isActive).get(0);
        helper.m_246336_(boss.isEntranceActive(), "Altar entrance must be active");
        helper.m_246336_(SupremeTrialManager.isProtectedGround(helper.m_177100_(), chest), "Snapshot volume must be protected during preparation");
        // An offset of 12 on both x and z is past radius 8 on each axis, so that position must
        // stay editable.
        helper.m_246336_(!SupremeTrialManager.isProtectedGround(helper.m_177100_(), altar.m_7918_(12, -1, 12)), "Outside square arena must remain editable");
        helper.m_246336_(boss.m_21233_() == SSCommonConfig.SUPREME_SORCERER_MAX_HEALTH.get().floatValue(), "Configured health must exceed vanilla 1024 ceiling");
        helper.m_246336_(boss.m_21223_() == boss.m_21233_(), "Boss must spawn full health");
        // The arena origin must be one block below the altar's y.
        helper.m_246336_(boss.arenaOrigin().m_123342_() == altar.m_123342_() - 1, "Ground must be below altar");
        // The boss's spawn data goes through a byte buffer into a new entity, so the client side
        // is checked to start hidden at entrance tick 0. The finally block frees the buffer even
        // if reading throws.
        SupremeSorcererEntity spawnClone = (SupremeSorcererEntity) SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(helper.m_177100_());
        var spawnPayload = new FriendlyByteBuf(Unpooled.buffer());
        try {
            boss.writeSpawnData(spawnPayload);
            spawnClone.readSpawnData(spawnPayload);
        } finally {
            spawnPayload.release();
        }
        helper.m_246336_(spawnClone.isEntranceActive() && spawnClone.getEntranceTick() == 0,
                "First spawn payload must already hide cinematic boss");
        helper.m_246336_(!(boss.m_5654_() instanceof ClientboundAddEntityPacket),
                "Boss spawn must carry cinematic state in Forge payload");
        // Tick 270 is scheduled before the radius change below, but it runs after the 110 callback
        // because both calls take absolute tick numbers.
        helper.m_177127_(270, () -> helper.m_246336_(boss.isEntranceActive(), "Boss remains hidden through former partial reveal window"));
        // The radius is fixed at spawn; changing the config must not move the arena.
        SSCommonConfig.SUPREME_SORCERER_ARENA_RADIUS.set(12);
        // At tick 110 the boss must still use radius 8 after the config moved to 12. The chest
        // must be gone, combat must not be ready, and the boss must own no crystals within 30
        // blocks.
        helper.m_177127_(110, () -> {
            helper.m_246336_(boss.arenaRadius() == 8, "Radius must remain frozen across config changes");
            helper.m_246336_(helper.m_177100_().m_8055_(chest).m_60795_(), "Arena preparation must clear chest");
            helper.m_277053_(SupremeTrialManager.isCombatReady(boss), "Entrance must not attack");
            helper.m_246336_(helper.m_177100_().m_6443_(SupremeCrystalEntity.class,
                    boss.m_20191_().m_82400_(30.0), crystal -> crystal.hasOwner(boss.m_20148_())).isEmpty(),
                    "Crystals must not appear during altar entrance");
        });
        // By tick 290 the entrance is over. The boss must own exactly four crystals, each with
        // width 0.75, height 1.0 and a radius of 0.375 when getRadius is given 20.
        helper.m_177127_(290, () -> {
            helper.m_246336_(SupremeTrialManager.isCombatReady(boss), "Entrance must reach combat");
            helper.m_277053_(boss.isEntranceActive(), "Boss is revealed only after entrance completes");
            var crystals = helper.m_177100_().m_6443_(SupremeCrystalEntity.class,
                    boss.m_20191_().m_82400_(30.0), crystal -> crystal.hasOwner(boss.m_20148_()));
            helper.m_246336_(crystals.size() == 4, "Four crystals must appear after entrance");
            helper.m_246336_(crystals.get(0).m_20205_() == 0.75F && crystals.get(0).m_20206_() == 1.0F,
                    "Crystal collision dimensions must be halved");
            helper.m_246336_(crystals.get(0).getRadius(20.0F) == 0.375F, "Crystal visual radius must be halved");
            // A second call to the entrance callback must leave the count at four. A duplicate
            // spawn would make it eight.
            SupremeTrialManager.onEntranceComplete(boss);
            helper.m_246336_(helper.m_177100_().m_6443_(SupremeCrystalEntity.class,
                    boss.m_20191_().m_82400_(30.0),
                    crystal -> crystal.hasOwner(boss.m_20148_())).size() == 4,
                    "Entrance callback must not duplicate crystals");
            // Clear minions and crystals and stop the boss AI before the skull check.
            for (AbstractSupremeMinion minion : helper.m_177100_().m_45976_(AbstractSupremeMinion.class,
                    boss.m_20191_().m_82400_(30.0))) minion.m_146870_();
            for (SupremeCrystalEntity crystal : helper.m_177100_().m_45976_(SupremeCrystalEntity.class,
                    boss.m_20191_().m_82400_(30.0))) crystal.m_146870_();
            boss.m_21557_(true);
            // The player moves four blocks along x from the altar, and the skull below is placed
            // relative to this spot.
            player.m_7678_(altar.m_123341_() + 4, altar.m_123342_() + 1, altar.m_123343_(), 0.0F, 0.0F);
            // Let the player take damage from full health with no hurt cooldown.
            player.damageEnabled = true;
            player.m_21153_(20.0F);
            player.f_19802_ = 0;
            // Exercise actual entity movement and collision rather than direct hurt calls.
            var skull = new InfernoSkullEntity(helper.m_177100_(), boss, 0.55, 0.0, 0.0, 4.0F);
            skull.m_6034_(player.m_20185_() - 3.0, player.m_20186_() + 0.9, player.m_20189_());
            helper.m_177100_().m_7967_(skull);
            // Print both sides of the handoff so a timeout leaves a trace of
            // combat eligibility, positions and health.
            System.out.println("TEST_LAUNCH canDamage="
                    + SupremeTrialManager.canDamage(boss, player) + " player=" + player.m_20182_()
                    + " boss=" + boss.m_20182_() + " sealed=" + PrismSealEntity.isSealed(player.m_20148_())
                    + " hp=" + player.m_21223_());
        });
        // From tick 580 on, collect every Inferno skull around the second boss.
        var nextBoss = new SupremeSorcererEntity[1];
        var volleyCrystal = new SupremeCrystalEntity[1];
        var vortex = new WhisperingVortexEntity[1];
        var beforeVortexJump = new float[1];
        Set<UUID> rainSkulls = new HashSet<>();
        // This callback checks the elapsed tick each time. It does nothing before tick 580 or
        // before the second boss exists. The set keeps UUIDs, so a skull seen on many ticks counts
        // once.
        helper.m_177423_(() -> {
            long elapsed = helper.m_177436_();
            if (elapsed < 580 || nextBoss[0] == null) return;
            for (var skull : helper.m_177100_().m_45976_(InfernoSkullEntity.class,
                    nextBoss[0].m_20191_().m_82400_(40.0))) {
                rainSkulls.add(skull.m_20148_());
            }
        });
        // Tick 305 is 15 ticks after the skull launch, so the player must already have lost health
        // from 20.
        helper.m_177127_(305, () -> {
            helper.m_246336_(player.m_21223_() < 20.0F, "Moving Inferno skull must collide and damage player");
            boss.m_6074_();
            helper.m_277053_(SupremeTrialManager.isActive(boss), "Kill must immediately clear trial");
            // Restoration must be complete right after the kill.
            helper.m_246336_(helper.m_177100_().m_8055_(chest).m_60713_(Blocks.f_50087_), "Chest block must restore");
            helper.m_246336_(((ChestBlockEntity) helper.m_177100_().m_7702_(chest)).m_8020_(0).m_41613_() == 7, "Chest NBT contents must restore");
            helper.m_246336_(helper.m_177100_().m_8055_(altar).m_60713_((Block) SSBlockRegistry.SUPREME_ALTAR.get()), "Altar must restore");
            // With the entrance animation off, the second altar use must take the branch that
            // makes the boss combat ready at once.
            SSCommonConfig.SUPREME_SORCERER_ENTRANCE_ANIMATION.set(false);
            helper.m_246336_(SupremeTrialManager.tryUseAltar(player, altar, new ItemStack(Items.f_42419_)), "No-animation altar must restart");
            nextBoss[0] = helper.m_177100_().m_6443_(SupremeSorcererEntity.class,
                    player.m_20191_().m_82400_(20.0), SupremeTrialManager::isActive).get(0);
            helper.m_246336_(SupremeTrialManager.isCombatReady(nextBoss[0]), "No-animation branch must start combat immediately");
            // Drop the second boss to 39% health with fortified defense turned off.
            SSCommonConfig.FORTIFIED_DEFENSE.set(false);
            nextBoss[0].m_21153_(nextBoss[0].m_21233_() * 0.39F);
            SSCommonConfig.FORTIFIED_DEFENSE.set(true);
            nextBoss[0].m_21557_(false);
            // Give the player enough health to survive the following attacks.
            player.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
            player.m_21153_(1000.0F);
            player.m_7678_(altar.m_123341_() + 4, altar.m_123342_() + 1, altar.m_123343_(), 0.0F, 0.0F);
            for (SupremeCrystalEntity crystal : helper.m_177100_().m_45976_(SupremeCrystalEntity.class, nextBoss[0].m_20191_().m_82400_(30.0))) {
                crystal.m_146870_();
            }
        });
        // Stop the second boss's AI again once its opening attacks are under way.
        helper.m_177127_(310, () -> nextBoss[0].m_21557_(true));
        // causes holds the classes of the entities credited with damage that landed, filled by
        // TestPlayer's hurt override.
        helper.m_177127_(520, () -> {
            helper.m_246336_(player.causes.contains(DecayEntity.class), "Decay must execute a warned attack and deal attributed damage");
            helper.m_246336_(player.causes.contains(RuinEntity.class), "Ruin must execute skull attacks and deal attributed damage");
            for (AbstractSupremeMinion minion : helper.m_177100_().m_45976_(AbstractSupremeMinion.class,
                    nextBoss[0].m_20191_().m_82400_(40.0))) {
                minion.m_146870_();
            }
            // The minions are removed first, so damage recorded by tick 535 has to come from this
            // skull. It is launched like the Inferno skull, three blocks to the negative x side.
            var abyssal = new AbyssalScorchSkullEntity(helper.m_177100_(), nextBoss[0], 0.55, 0.0, 0.0);
            abyssal.m_6034_(player.m_20185_() - 3.0, player.m_20186_() + 0.9, player.m_20189_());
            helper.m_177100_().m_7967_(abyssal);
        });
        helper.m_177127_(535, () -> {
            // projectiles records the direct source's class, so this proves the skull itself hit,
            // not only its owner.
            helper.m_246336_(player.projectiles.contains(AbyssalScorchSkullEntity.class),
                    "Abyssal skull must move, collide and damage");
            // The crystal spawns at tick 535 and is removed at tick 550.
            volleyCrystal[0] = new SupremeCrystalEntity(helper.m_177100_(), nextBoss[0], 0);
            volleyCrystal[0].setAttackOffset(1_000);
            helper.m_177100_().m_7967_(volleyCrystal[0]);
        });
        helper.m_177127_(550, () -> {
            volleyCrystal[0].m_146870_();
            // The vortex is placed at the player's current position, with 100 as its third
            // argument, and the second boss as its owner.
            vortex[0] = new WhisperingVortexEntity(helper.m_177100_(), player.m_20182_(), 100, nextBoss[0]);
            helper.m_177100_().m_7967_(vortex[0]);
        });
        helper.m_177127_(565, () -> {
            helper.m_246336_(player.projectiles.contains(WhisperingVortexEntity.class),
                    "Ground vortex must deal contact damage");
            // Health is saved before the player is raised 0.6 blocks. The next check needs a later
            // value lower than this one.
            beforeVortexJump[0] = player.m_21223_();
            player.m_7678_(player.m_20185_(), player.m_20186_() + 0.6, player.m_20189_(), 0.0F, 0.0F);
        });
        helper.m_177127_(580, () -> {
            helper.m_246336_(player.m_21223_() < beforeVortexJump[0],
                    "Jumping above vortex cannot escape the pull zone");
            vortex[0].m_146870_();
            // Dropping the boss to 10% and turning its AI back on at tick 580 lines up with the
            // per-tick skull counter, which starts counting at that same tick.
            SSCommonConfig.FORTIFIED_DEFENSE.set(false);
            nextBoss[0].m_21153_(nextBoss[0].m_21233_() * 0.1F);
            SSCommonConfig.FORTIFIED_DEFENSE.set(true);
            nextBoss[0].m_21557_(false);
        });
        helper.m_177127_(820, () -> {
            // Over ticks 580 to 820, at least 20 distinct Inferno skulls must have been seen
            // within 40 blocks of the second boss.
            helper.m_246336_(rainSkulls.size() >= 20, "Low-health phase must execute distributed Inferno rain");
            nextBoss[0].m_21557_(true);
            // Crystals within 70 blocks are removed before the killing blow, and the boss is left
            // at 2 health.
            for (SupremeCrystalEntity crystal : helper.m_177100_().m_45976_(SupremeCrystalEntity.class, nextBoss[0].m_20191_().m_82400_(70.0))) {
                crystal.m_146870_();
            }
            SSCommonConfig.FORTIFIED_DEFENSE.set(false);
            nextBoss[0].m_21153_(2.0F);
            SSCommonConfig.FORTIFIED_DEFENSE.set(true);
            // The hurt cooldown is cleared so the 100-damage hit, credited to the player, is not
            // dropped by the cooldown.
            nextBoss[0].f_19802_ = 0;
            nextBoss[0].m_6469_(helper.m_177100_().m_269111_().m_269075_(player), 100.0F);
        });
        helper.m_177127_(905, () -> {
            // Tick 905 leaves 85 ticks after the hit for the exit animation before the boss must
            // be gone.
            helper.m_246336_(nextBoss[0].m_213877_(), "Victory must complete exit animation and remove boss");
            helper.m_277053_(SupremeTrialManager.isActive(nextBoss[0]), "Victory must clear trial state");
            helper.m_246336_(helper.m_177100_().m_8055_(altar).m_60713_((Block) SSBlockRegistry.SUPREME_ALTAR.get()), "Victory must restore altar");
            player.m_146870_();
            // Put the config values back for later tests.
            SSCommonConfig.SUPREME_SORCERER_ENTRANCE_ANIMATION.set(true);
            // These reset values are not the ones set at the start: radius becomes 48, empty-exit
            // ticks 60, and every barrage entry 300 and invulnerable.
            SSCommonConfig.BARRAGE_TRANSITION_DURATION.set(List.of(300, 300, 300, 300, 300));
            SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.set(List.of(true, true, true, true, true));
            SSCommonConfig.SUPREME_SORCERER_ARENA_RADIUS.set(48);
            SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(60);
            SSCommonConfig.DIRECT_HEALTH_ENABLED.set(false);
            helper.m_177412_();
        });
    }

    /**
     * Fake player used as the target. Damage stays off until the test turns it on, and every hit
     * that lands is logged and recorded.
     */
    private static final class TestPlayer extends FakePlayer {
        /**
         * Stays false until tick 290. Until then the player ignores every damage source, so
         * entrance and setup cannot hurt it.
         */
        boolean damageEnabled;
        final Set<Class<?>> causes = new HashSet<>();
        final Set<Class<?>> projectiles = new HashSet<>();

        TestPlayer(ServerLevel level) {
            super(level, new GameProfile(UUID.randomUUID(), "trial-test"));
            // Clear the spawn grace period so the player can be hurt right away.
            try {
                // The field is looked up by this exact name, and a failed lookup is rethrown as
                // IllegalStateException, so the test fails at construction instead of running with
                // the grace period on.
                Field field = ServerPlayer.class
                        .getDeclaredField("spawnInvulnerableTime");
                field.setAccessible(true);
                field.setInt(this, 0);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }

        @Override
        public boolean m_6673_(DamageSource source) {
            // Returning true for every source while damage is off keeps the player from being hurt
            // by anything.
            return !this.damageEnabled;
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // The super call decides whether the hit counts. The sets are filled only when it
            // returns true, so blocked or invulnerable hits add no class.
            boolean damaged = super.m_6469_(source, amount);
            System.out.println("TEST_HIT " + source + " amount=" + amount
                    + " hit=" + damaged + " hp=" + m_21223_());
            // The first source getter feeds causes and the second feeds projectiles. Each is
            // checked for null first, since a source may lack either entity.
            if (damaged && source.m_7639_() != null) {
                this.causes.add(source.m_7639_().getClass());
            }
            if (damaged && source.m_7640_() != null) {
                this.projectiles.add(source.m_7640_().getClass());
            }
            return damaged;
        }

        /**
         * The hurt cooldown is set to 0 on every tick, so hits a few ticks apart, such as from the
         * vortex, each count.
         */
        @Override
        public void m_8119_() {
            // Skip normal ticking and only reset the hurt cooldown.
            this.f_19802_ = 0;
        }
    }
}
