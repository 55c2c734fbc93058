/*
 * These are server-side game tests that run a live boss trial and check damage caps, phase
 * attacks, barrier entry, death grace, seal sizing and skull spawn data. Each trial test builds a
 * TrialFixture, which snapshots shared config, applies test values, spawns a fake player and the
 * boss, and starts the trial. Checks are queued at fixed ticks through at(), which closes the
 * fixture before rethrowing a failure. On success, each trial test calls close() itself, which
 * restores config and removes the entities. The last two tests build a slime and a PrismSealEntity
 * directly and need no fixture.
 */
package com.zaldator.supreme_sorcerer.test;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.AbyssalScorchSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.InfernoSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.ScorchBoltEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeSkullProjectile;
import com.zaldator.supreme_sorcerer.entity.supreme.WhisperingVortexEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Real server-side regressions for direct health, safety, barriers, and ingress handoff. */
@GameTestHolder("supreme_sorcerer")
@PrefixGameTestTemplate(false)
public final class EncounterV5GameTests {
  /**
   * Holds one running trial and the config it overrides, so that every config value changed by the
   * constructor can be put back by close().
   */
  private static final class TrialFixture implements AutoCloseable {
    final SupremeSorcererEntity boss;
    final FakePlayer player;
    final Map<UUID, ServerPlayer> online;
    /**
     * These field initializers run before the constructor body, so they capture the config in
     * force before the overrides below; close() writes them back.
     */
    final boolean direct = SSCommonConfig.DIRECT_HEALTH_ENABLED.get(), fortify = SSCommonConfig.FORTIFIED_DEFENSE.get();
    final int empty = SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.get(), outside = SSCommonConfig.SUPREME_SORCERER_OUTSIDE_TICKS.get(), grace = SSCommonConfig.DEFEAT_RETURN_GRACE_TICKS.get(),
        minionPercent = SSCommonConfig.MINION_SUMMON_HEALTH_PERCENT.get(), lives = SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.get(), teleportInterval = SSCommonConfig.TELEPORT_INTERVAL_TICKS.get();
    /**
     * Typed as List<? extends Object> so that whatever list the getters return can be handed back
     * to set() unchanged in close().
     */
    final List<? extends Object> barrageTicks = SSCommonConfig.BARRAGE_TRANSITION_DURATION.get(), barrageInvuln = SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.get();
    /**
     * hits is raised only by the player's override below, and closed makes close() a no-op after
     * its first call, since a failure path and a success path may both reach it.
     */
    int hits; boolean closed;

    TrialFixture(GameTestHelper h) {
      SSCommonConfig.DIRECT_HEALTH_ENABLED.set(false); SSCommonConfig.MINION_SUMMON_HEALTH_PERCENT.set(40);
      SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.set(3); SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(10000);
      // Barrage entries are paired by index: the first duration is 1 tick and not invulnerable,
      // and the remaining four are 300 ticks and invulnerable.
      SSCommonConfig.BARRAGE_TRANSITION_DURATION.set(List.of(1,300,300,300,300)); SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.set(List.of(false,true,true,true,true));
      SSCommonConfig.TELEPORT_INTERVAL_TICKS.set(40); SSCommonConfig.SPEC.save();
      SSCommonConfig.DIRECT_HEALTH_ENABLED.set(false); SSCommonConfig.MINION_SUMMON_HEALTH_PERCENT.set(40);
      SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.set(3); SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(10000);
      SSCommonConfig.BARRAGE_TRANSITION_DURATION.set(List.of(1,300,300,300,300)); SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.set(List.of(false,true,true,true,true));
      SSCommonConfig.TELEPORT_INTERVAL_TICKS.set(40);
      // The first override answers false for every damage source, the second zeroes f_19802_ each
      // time it runs, and the third forwards coordinates to m_6027_, the call the tests use to
      // place the player.
      player = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "v5-trial")) {
        @Override public boolean m_6673_(DamageSource source) { return false; }
        @Override public void m_8119_() { f_19802_ = 0; }
        @Override public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }
        @Override public boolean m_6469_(DamageSource source, float amount) {
          boolean hit = super.m_6469_(source, amount);
          // Only accepted hits are counted, and only when the boss is the causing entity and the
          // direct entity is an InfernoSkullEntity or a ScorchBoltEntity. This lets the first test
          // tell projectile damage from the boss AI apart from any other damage.
          if (hit && source.m_7639_() instanceof SupremeSorcererEntity && (source.m_7640_() instanceof InfernoSkullEntity || source.m_7640_() instanceof ScorchBoltEntity)) hits++;
          return hit;
        }
      };
      try {
        // Fields are looked up by name at run time. A missing field surfaces as
        // IllegalStateException, so the test fails during setup.
        var invulnerable = ServerPlayer.class.getDeclaredField("spawnInvulnerableTime");
        invulnerable.setAccessible(true); invulnerable.setInt(player, 0);
        var players = PlayerList.class.getDeclaredField("playersByUUID");
        // online is the player list's own map rather than a copy, so putting the fake player into
        // it makes that player visible to lookups by UUID; close() takes it out again.
        players.setAccessible(true); online = (Map<UUID, ServerPlayer>) players.get(player.f_8924_.m_6846_());
      } catch (ReflectiveOperationException error) { throw new IllegalStateException(error); }
      // The arena point is resolved from the relative position (20,2,20), and the player stands 5
      // blocks along x from the boss.
      var pos = h.m_177449_(new BlockPos(20, 2, 20));
      player.m_6027_(pos.m_123341_() + 5, pos.m_123342_(), pos.m_123343_());
      // The value 1000 is the baseline that the first test compares against to detect damage.
      player.m_21051_(Attributes.f_22276_).m_22100_(1000); player.m_21153_(1000);
      h.m_177100_().m_8834_(player); online.put(player.m_20148_(), player);
      boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(h.m_177100_());
      boss.m_6027_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
      h.m_177100_().m_7967_(boss);
      // The trial must be running before any scheduled check, because every later assertion reads
      // trial state.
      h.m_246336_(SupremeTrialManager.startOnDamage(player, boss), "Start real AI trial");
      // Crystals found within 40 blocks of the boss's box are removed as soon as the trial starts,
      // so they take no part in the checks.
      for (var crystal : h.m_177100_().m_45976_(SupremeCrystalEntity.class, boss.m_20191_().m_82400_(40))) crystal.m_146870_();
    }

    /**
     * Sets the boss to its maximum times fraction. For example, with a maximum of 500, .39 gives
     * 195. Fortified defense is off only while the value is written, and the stand flags are
     * cleared afterwards, so that later threshold logic starts from an unmarked state.
     * FORTIFIED_DEFENSE is left true here, and close() restores its snapshot.
     */
    void setBossFraction(float fraction) {
      boss.suppressThresholdStands();
      SSCommonConfig.FORTIFIED_DEFENSE.set(false); boss.m_21153_(boss.m_21233_() * fraction); SSCommonConfig.FORTIFIED_DEFENSE.set(true);
      Arrays.fill(boss.thresholdStandsForTest(), false);
    }

    /**
     * Kills the boss, removes the player from the level and the UUID map, and restores every
     * snapshotted config value.
     */
    @Override public void close() {
      if (closed) return; closed = true; boss.m_6074_(); player.m_146870_(); online.remove(player.m_20148_());
      SSCommonConfig.DIRECT_HEALTH_ENABLED.set(direct); SSCommonConfig.FORTIFIED_DEFENSE.set(fortify);
      SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(empty); SSCommonConfig.SUPREME_SORCERER_OUTSIDE_TICKS.set(outside);
      SSCommonConfig.DEFEAT_RETURN_GRACE_TICKS.set(grace); SSCommonConfig.MINION_SUMMON_HEALTH_PERCENT.set(minionPercent);
      SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.set(lives); SSCommonConfig.BARRAGE_TRANSITION_DURATION.set(barrageTicks);
      SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.set(barrageInvuln); SSCommonConfig.TELEPORT_INTERVAL_TICKS.set(teleportInterval);
    }
  }

  /** Schedules a trial assertion and restores shared test configuration if it fails. */
  private static void at(GameTestHelper h, int tick, TrialFixture f, Runnable action) {
    // RuntimeException and Error cover the failures thrown by assertions. The fixture is closed
    // first and the error is rethrown, so the framework still records the failure and config does
    // not leak into later tests.
    h.m_177127_(tick, () -> { try { action.run(); } catch (RuntimeException | Error error) { f.close(); throw error; } });
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "natural-attack", m_177042_ = 250)
  public static void naturalBossAttackAndPhaseSummon(GameTestHelper h) {
    var f = new TrialFixture(h);
    // The trial must open with no minions within 30 blocks of the boss.
    h.m_246336_(h.m_177100_().m_45976_(AbstractSupremeMinion.class, f.boss.m_20191_().m_82400_(30)).isEmpty(), "No opening minions");
    at(h,100,f,()->{
      // By tick 100 the boss must have hit the player with its own projectiles, and the player
      // must be below the 1000 set in the fixture.
      h.m_246336_(f.hits>0 && f.player.m_21223_()<1000, "Boss AI must warn, launch, collide and cause attributed damage without injected attacks");
      h.m_246336_(!f.boss.m_20145_() && !f.boss.isEntranceActive() && f.boss.getSupremeExitTicks()==0, "Attacking boss remains in visible combat state");
      // With MINION_SUMMON_HEALTH_PERCENT set to 40, .39 is just below the threshold and should
      // trigger the summon checked at tick 105.
      f.setBossFraction(.39f); });
    at(h,105,f,()->{var minions = h.m_177100_().m_45976_(AbstractSupremeMinion.class, f.boss.m_20191_().m_82400_(30));
      // After the two minions are removed, the boss is raised to .60, above the threshold, and at
      // tick 110 it drops to .30, below it again.
      h.m_246336_(minions.size()==2, "Threshold spawns exactly Decay and Ruin"); minions.forEach(e->e.m_146870_()); f.setBossFraction(.60f); });
    at(h,110,f,()->f.setBossFraction(.30f));
    // A second crossing below 40% must leave the area empty, so the summon fires at most once per
    // trial.
    at(h,120,f,()->{h.m_246336_(h.m_177100_().m_45976_(AbstractSupremeMinion.class, f.boss.m_20191_().m_82400_(30)).isEmpty(), "Recrossing threshold must not resummon");
      f.close(); h.m_177412_(); });
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "v7-caps", m_177042_ = 40)
  public static void configuredCapsApplyToOrdinaryAndDirectHealthDamage(GameTestHelper h) {
    var f = new TrialFixture(h);
    // Every value changed below is snapshotted first and written back in the finally block.
    f.boss.m_21557_(true);
    boolean enabled = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.get();
    boolean percent = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE.get();
    boolean frames = SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.get();
    double fraction = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE.get();
    double fixed = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.get();
    // Multiplies the boss's damage by 100 inside the Forge event. Registered at LOWEST, it runs
    // after listeners of higher priority, so the cap must hold after every event change.
    Consumer<LivingDamageEvent> amplify = event -> { if (event.getEntity()==f.boss) event.setAmount(event.getAmount()*100F); };
    try {
      SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.set(true); SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.set(false);
      SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE.set(.10D); SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.set(37D);
      MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST,false,LivingDamageEvent.class,amplify);
      var source = h.m_177100_().m_269111_().m_269075_(f.player);
      // true selects percentage mode, where cap is maximum times .10 (a maximum of 500 gives 50).
      // false selects the fixed cap of 37.
      for (boolean mode : new boolean[]{true,false}) {
        SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE.set(mode);
        float cap = mode ? f.boss.m_21233_()*.10F : 37F;
        f.setBossFraction(1F); float before = f.boss.m_21223_();
        h.m_246336_(f.boss.m_6469_(source,100_000F), "Ordinary damage accepted");
        // Ordinary damage must land, yet remove no more than the cap plus a .001 tolerance,
        // despite the 100,000 input and the ×100 listener.
        h.m_246336_(before-f.boss.m_21223_()>0F && before-f.boss.m_21223_()<=cap+.001D,
            "Final ordinary health write retains cap even after Forge event amplifies damage");
        f.setBossFraction(1F); before = f.boss.m_21223_();
        h.m_246336_(f.boss.applyUnsafeHealthDamage(source,100_000F), "Direct-health damage accepted");
        // The direct-health path must remove exactly the cap, within .001, rather than merely at
        // most the cap.
        h.m_246336_(Math.abs((before-f.boss.m_21223_())-cap)<.001D,
            "Direct-health damage follows selected cap mode exactly");
      }
      // With the cap off, 1000 damage on the direct path must remove more than the fixed 37.
      SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.set(false); f.setBossFraction(1F); float before=f.boss.m_21223_();
      f.boss.applyUnsafeHealthDamage(source,1000F); h.m_246336_(before-f.boss.m_21223_()>37F,"Disabling cap restores uncapped configured damage"); h.m_177412_();
    } finally {
      // The listener and config are undone even after success, because the success call inside try
      // does not stop the finally block from running.
      MinecraftForge.EVENT_BUS.unregister(amplify);
      SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.set(enabled); SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE.set(percent);
      SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.set(frames); SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE.set(fraction);
      SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.set(fixed); f.close();
    }
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "v7-phases", m_177042_ = 340)
  public static void allPhaseAttacksProtectionAndTeleport(GameTestHelper h) {
    // start is kept for the teleport check at tick 275. The set collects arena side indexes 0 to
    // 3, observed[0] records a sighting of the vortex, and observed[1] records a sighting of the
    // abyssal volley.
    var f = new TrialFixture(h); var start = f.boss.m_20182_();
    var sides = new HashSet<Integer>(); boolean[] observed = new boolean[2];
    // .70 is the value that the check at tick 100 treats as phase 2.
    f.setBossFraction(.70F);
    // Only horizontal, axis-aligned projectile velocities identify the arena side they were launched from.
    for (int synchronous = 2; synchronous < 100; synchronous++)
      at(h,synchronous,f,()->{for (var projectile : h.m_177100_().m_45976_(InfernoSkullEntity.class, f.boss.m_20191_().m_82400_(70)))
        if (projectile.m_19749_()==f.boss) {var v=projectile.m_20184_(); if (Math.abs(v.f_82480_)>1e-6D) continue;
          // Motion along x alone maps positive to 0 and negative to 1, and motion along z alone
          // maps to 2 or 3. For example, (0,0,-0.4) adds 3.
          if (Math.abs(v.f_82481_)<1e-6D) sides.add(v.f_82479_>0D?0:1); if (Math.abs(v.f_82479_)<1e-6D) sides.add(v.f_82481_>0D?2:3);}});
    at(h,100,f,()->{h.m_246336_(sides.size()==4,"Phase 2 must launch actual moving rain from all four arena sides: "+sides);
      // After .50 moves the boss into phase 3, knockback and a push are applied, and the motion
      // measure read afterwards must stay under 1e-8.
      f.setBossFraction(.50F); f.boss.m_147240_(10D,1D,1D); f.boss.m_5997_(4D,3D,4D);
      h.m_246336_(f.boss.m_20184_().m_165925_()<1e-8D,"Knockback and entity push cannot displace boss"); });
    // Polled every tick from 135 to 174. The OR keeps one sighting of a boss-owned vortex, so it
    // need not last until tick 175.
    for (int second=135; second<175; second++) at(h,second,f,()->observed[0]|=h.m_177100_().m_6443_(WhisperingVortexEntity.class,f.boss.m_20191_().m_82400_(70),v->v.hasOwner(f.boss.m_20148_())).size()>=1);
    at(h,175,f,()->{h.m_246336_(observed[0],"Phase 3 creates real vortex after warning"); f.setBossFraction(.39F);});
    at(h,180,f,()->{var minions=h.m_177100_().m_45976_(AbstractSupremeMinion.class,f.boss.m_20191_().m_82400_(70));
      h.m_246336_(minions.size()==2 && f.boss.isProtectionActive(),"Minions supply synchronized protection");
      float health=f.boss.m_21223_(); var source=h.m_177100_().m_269111_().m_269075_(f.player);
      // Both damage paths must return false, and the value must stay unchanged while the two
      // minions live. The minions are then removed, and .30 moves the boss on.
      h.m_277053_(f.boss.m_6469_(source,100_000F),"Normal attack blocked while minions alive"); h.m_277053_(f.boss.applyUnsafeHealthDamage(source,100_000F),"Direct health attack blocked while minions alive"); h.m_246336_(f.boss.m_21223_()==health,"Minion protection retains vital"); minions.forEach(e->e.m_146870_()); f.setBossFraction(.30F);});
    // Crystals are removed each tick from 212 to 269, and observed[1] is set once at least
    // ABYSSAL_VOLLEY_COUNT abyssal skulls owned by the boss exist at the same time.
    for (int second=212; second<270; second++) at(h,second,f,()->{for (var crystal:h.m_177100_().m_45976_(SupremeCrystalEntity.class,f.boss.m_20191_().m_82400_(70))) crystal.m_146870_();
       observed[1]|=h.m_177100_().m_6443_(AbyssalScorchSkullEntity.class,f.boss.m_20191_().m_82400_(70),v->v.m_19749_()==f.boss).size()>=SSCommonConfig.ABYSSAL_VOLLEY_COUNT.get();});
    at(h,275,f,()->{h.m_246336_(observed[1],"Phase 4 creates abyssal projectiles after minions defeated");
       h.m_246336_(f.boss.m_20182_().m_82554_(start)>1D,"Boss teleports after 200 combat ticks dist="+f.boss.m_20182_().m_82554_(start)+" shielded="+f.boss.isShieldedByCrystals());
       // Yaw is derived from atan2(dz, dx) in degrees minus 90. For example, a player directly
       // along +x gives atan2 = 0 and yaw -90. The difference from the boss's yaw is wrapped by
       // Mth.m_14177_ and must be under 2.
       var delta=f.player.m_20182_().m_82546_(f.boss.m_20182_()); float yaw=(float)(Math.atan2(delta.f_82481_,delta.f_82479_)*180D/Math.PI)-90F;
       h.m_246336_(Math.abs(Mth.m_14177_(f.boss.m_146908_()-yaw))<2F,"Boss continuously faces current target");
       f.close(); h.m_177412_(); });
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "v7-ingress", m_177042_ = 50)
  public static void remainingLifePlayerCanEnterWithoutClamping(GameTestHelper h) {
    // edge is the arena's outer x on the row through the origin's z centre. For example, origin x
    // 100 and radius 30 give edge 130.5.
    var f = new TrialFixture(h); f.boss.m_21557_(true); double edge=f.boss.arenaOrigin().m_123341_()+.5D+f.boss.arenaRadius(), y=f.boss.arenaOrigin().m_123342_()+1, z=f.boss.arenaOrigin().m_123343_()+.5D;
    f.player.m_6027_(edge+2D,y,z);
    // At tick 5 the player sits .10 outside the edge, moving inward at -.15 on x.
    at(h,5,f,()->{f.player.m_6027_(edge+.10D,y,z); f.player.m_20334_(-.15D,0,0);});
    // Two ticks later the position must be unchanged within .001 and the inward motion kept, so
    // the barrier neither teleports the player nor cancels the entry.
    at(h,7,f,()->{h.m_246336_(Math.abs(f.player.m_20185_()-(edge+.10D))<.001D,"Ingress must not teleport player across the barrier");
      h.m_246336_(f.player.m_20184_().f_82479_<-.1D,"Ingress retains inward movement"); f.player.m_6027_(edge-.10D,y,z);});
    // A position .10 inside must also stand. The player is then moved a full block in, and back to
    // .10 inside at tick 12.
    at(h,9,f,()->{h.m_246336_(Math.abs(f.player.m_20185_()-(edge-.10D))<.001D,"Partial collision box crossing remains unobstructed"); f.player.m_6027_(edge-1D,y,z);});
    at(h,12,f,()->f.player.m_6027_(edge-.10D,y,z));
    // Once the player has fully entered, the barrier must hold the player at least .25 inside the
    // edge, and the failure message records the position and seal state.
    at(h,15,f,()->{h.m_246336_(f.player.m_20185_()<edge-.25D,"After full entry, outward barrier confinement resumes; x="+f.player.m_20185_()+" edge="+edge+" y="+f.player.m_20186_()+" barrier="+f.boss.arenaBarrier()+" sealed="+PrismSealEntity.isSealed(f.player.m_20148_()));
      h.m_246336_(SupremeTrialManager.remainingAttempts(f.boss,f.player.m_20148_())>0,"Returning player retains remaining lives"); f.close(); h.m_177412_();});
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "return-grace", m_177042_ = 100)
  public static void defeatedPlayerGetsConfiguredReturnGrace(GameTestHelper h) {
    // A grace of 40 against exit timers of 2 ticks makes the grace the only thing that can keep
    // the trial ready.
    var f = new TrialFixture(h); f.boss.m_21557_(true); SSCommonConfig.DEFEAT_RETURN_GRACE_TICKS.set(40); SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.set(2); SSCommonConfig.SUPREME_SORCERER_OUTSIDE_TICKS.set(2);
    // The fixture sets 3 attempts, so one elimination must leave 2.
    SupremeTrialManager.eliminatePlayer(f.player); h.m_246336_(SupremeTrialManager.remainingAttempts(f.boss,f.player.m_20148_())==2,"Defeat consumes one life");
    at(h,25,f,()->{h.m_246336_(SupremeTrialManager.isCombatReady(f.boss),"Grace overrides both short retreat timers");
       // Every PrismSealEntity in the level is removed before the player is moved 2 blocks from
       // the boss.
       var seals=new ArrayList<PrismSealEntity>(); for (var e:h.m_177100_().m_8583_()) if (e instanceof PrismSealEntity seal) seals.add(seal);
       seals.forEach(e->e.m_146870_()); f.player.m_6027_(f.boss.m_20185_()+2,f.boss.m_20186_(),f.boss.m_20189_());});
    // Two respawn callbacks together must bring 2 down to 1, not to 0. The player is then sent 100
    // blocks away to test the grace timeout.
    at(h,30,f,()->{h.m_246336_(SupremeTrialManager.isCombatReady(f.boss),"Returning player resumes trial"); SupremeTrialManager.onPlayerRespawn(f.player); SupremeTrialManager.onPlayerRespawn(f.player);
      f.player.m_6027_(f.boss.m_20185_()+100,f.boss.m_20186_(),f.boss.m_20189_()); h.m_246336_(SupremeTrialManager.remainingAttempts(f.boss,f.player.m_20148_())==1,"Death and respawn callbacks do not charge twice");});
    // At tick 60 the player is absent, but the trial must still be ready because the grace has not
    // yet run out.
    at(h,60,f,()->h.m_246336_(SupremeTrialManager.isCombatReady(f.boss),"Death return grace remains active before deadline"));
    // By tick 75 the grace has run out, and the boss must have begun its exit.
    at(h,75,f,()->{h.m_246336_(f.boss.getSupremeExitTicks()>0,"Absent player causes exit after configured grace expires"); f.close(); h.m_177412_();});
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "geometry-packet", m_177042_ = 40)
  public static void sealResizesAndProjectilePayloadCarriesVelocity(GameTestHelper h) {
    var slime = EntityType.f_20526_.m_20615_(h.m_177100_()); slime.m_7839_(3,true); var pos=h.m_177449_(new BlockPos(5,3,5));
    slime.m_6027_(pos.m_123341_(),pos.m_123342_(),pos.m_123343_()); h.m_177100_().m_7967_(slime); var seal=new PrismSealEntity(h.m_177100_(),slime,100); h.m_177100_().m_7967_(seal);
    try {
      // The seal's width must exceed the measure read from the size 3 slime's collision box.
      float width=seal.sealWidth(), height=seal.sealHeight(); h.m_246336_(width*.5D>slime.m_20191_().m_82376_()*.5D,"Shield encloses target height");
      // After the slime shrinks to size 1, a single call of the seal's m_8119_ must shrink both
      // dimensions.
      slime.m_7839_(1,true); seal.m_8119_(); h.m_246336_(seal.sealWidth()<width && seal.sealHeight()<height,"Seal tracks resized target collision box");
      for (var type : List.of(SSEntityRegistry.INFERNO_SKULL.get(),SSEntityRegistry.RUIN_SKULL.get(),SSEntityRegistry.ABYSSAL_SCORCH_SKULL.get())) {
        var shot=(SupremeSkullProjectile)type.m_20615_(h.m_177100_());
        // The copy starts from a fresh instance. The source gets an owner and an uneven velocity,
        // and its three f_3681x fields are zeroed, so only velocity and owner can make the round
        // trip succeed.
        var copy=(SupremeSkullProjectile)type.m_20615_(h.m_177100_()); shot.m_5602_(slime); shot.m_20334_(5.5D,-.125D,.8D); shot.f_36815_=shot.f_36814_=shot.f_36813_=0D;
        // The buffer is released in finally, even if reading throws.
        var buffer=new FriendlyByteBuf(Unpooled.buffer()); try { shot.writeSpawnData(buffer); copy.readSpawnData(buffer); } finally { buffer.release(); }
        // Velocity must come back within 1e-9, and the owner must be the same slime instance.
        h.m_246336_(copy.m_20184_().m_82554_(shot.m_20184_())<1e-9D && copy.m_19749_()==slime,"Spawn payload preserves real speed and owner with zero acceleration");
        h.m_246336_(!(shot.m_5654_() instanceof ClientboundAddEntityPacket),"Custom skull must not use vanilla acceleration-only spawn packet");
      } h.m_177412_();
    } finally { seal.m_146870_(); slime.m_146870_(); }
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "geometry-packet", m_177042_ = 120)
  public static void orphanSealReleasesAfterFiveSeconds(GameTestHelper h) {
    var slime = EntityType.f_20526_.m_20615_(h.m_177100_()); var pos=h.m_177449_(new BlockPos(5,3,5));
    // The value 0 passed to the seal, together with the lack of any boss, is what this test treats
    // as an orphan seal.
    slime.m_6027_(pos.m_123341_(),pos.m_123342_(),pos.m_123343_()); h.m_177100_().m_7967_(slime); var seal=new PrismSealEntity(h.m_177100_(),slime,0); h.m_177100_().m_7967_(seal);
    // Checked at tick 101, one tick past the 100-tick check that the assertion message names. The
    // seal must be removed, and the slime's UUID must no longer be sealed.
    h.m_177306_(101L,()->{h.m_246336_(seal.m_213877_(),"Orphan seal must expire at its 100-tick boss check"); h.m_246336_(!PrismSealEntity.isSealed(slime.m_20148_()),"Target must be released");
      slime.m_146870_(); h.m_177412_();});
  }
}
