/*
 * Forge event handlers that route gameplay events into the Supreme Sorcerer trial, stagger and
 * Elemental Regalia logic. Damage is handled in stages: preparing players are shielded at the
 * highest priority, hurt events record threat against the boss, and the final damage amount is
 * clamped at the lowest priority. Server and player ticks drive the trial manager and consume
 * one-shot elimination flags stored in persistent data. Block, explosion, spawn and teleport
 * events are filtered against protected arena ground or sealed entities. Server start recovers
 * saved arena state and discards bosses that no trial owns.
 */
package com.zaldator.supreme_sorcerer.event;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.command.SupremeCommands;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.zaldator.supreme_sorcerer.item.ElementalRegaliaEffects;
import com.zaldator.supreme_sorcerer.item.ElementalRegaliaItem;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.zaldator.supreme_sorcerer.trial.ArenaRecoveryData;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDirectHealthDamage;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class SSEncounterEvents {
    private SSEncounterEvents() {
    }

    /**
     * Runs at the highest priority so an attack on a preparing player is cancelled before other
     * listeners react to it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPreparationAttack(LivingAttackEvent event) {
        if (Combat.preparingPlayer(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Cancels the hurt stage as well, so damage that gets past the attack event still leaves a
     * preparing player unharmed.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPreparationHurt(LivingHurtEvent event) {
        if (Combat.preparingPlayer(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * True while the entity carries the stagger effect registered by CalamityMod; every stagger
     * handler below keys off this one check.
     */
    private static boolean isStaggered(LivingEntity entity) {
        return entity.m_21023_(CalamityMod.STAGGER.get());
    }

    @SubscribeEvent
    public static void onStaggerTick(LivingEvent.LivingTickEvent event) {
        if (!isStaggered(event.getEntity())) {
            return;
        }
        // Pins a staggered entity in place every tick: horizontal motion is zeroed and upward
        // motion is dropped, but falling is kept. For example, a vertical speed of 0.4 becomes 0,
        // while -0.3 stays -0.3, so the entity can't rise but still lands.
        LivingEntity living = event.getEntity();
        Vec3 velocity = living.m_20184_();
        living.m_20334_(0.0, Math.min(0.0, velocity.f_82480_), 0.0);
        // Sprinting is switched off and the following call is made on every tick, so they can't
        // resume while the effect lasts.
        living.m_6858_(false);
        living.m_5810_();
    }

    @SubscribeEvent
    public static void onStaggerAttack(AttackEntityEvent event) {
        if (isStaggered(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Only cancellable interaction subtypes are cancelled; calling setCanceled on a
     * non-cancellable event would be rejected by the event bus.
     */
    @SubscribeEvent
    public static void onStaggerInteract(PlayerInteractEvent event) {
        if (event.isCancelable() && isStaggered(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onStaggerItem(LivingEntityUseItemEvent.Start event) {
        if (isStaggered(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Jumping can't be cancelled here, so the jump is undone by wiping all motion instead.
     */
    @SubscribeEvent
    public static void onStaggerJump(LivingEvent.LivingJumpEvent event) {
        if (isStaggered(event.getEntity())) {
            event.getEntity().m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * A cloned player (after death or a dimension return) loses the hit-grace tag and the stagger
     * effect, so neither carries over to the new body.
     */
    @SubscribeEvent
    public static void onStaggerClone(PlayerEvent.Clone event) {
        event.getEntity().getPersistentData().m_128473_("CalamityHitGrace");
        event.getEntity().m_21195_(CalamityMod.STAGGER.get());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, at END, after the tick's world updates have finished.
        if (event.phase == TickEvent.Phase.END) {
            SupremeTrialManager.tick(event.getServer());
            SSDirectHealthDamage.tickGraciousKills();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTrialDamageClamp(LivingHurtEvent event) {
        // Regalia hurt effects run first, before threat is recorded with the amount the event
        // holds at that point.
        ElementalRegaliaEffects.onHurt(event);
        // The entity credited with the damage is preferred; if there is none, the direct entity
        // (such as a projectile) is used instead.
        Entity source = event.getSource().m_7639_();
        if (source == null) {
            source = event.getSource().m_7640_();
        }
        if (event.getEntity() instanceof SupremeSorcererEntity sorcerer) {
            SupremeTrialManager.recordThreat(sorcerer, source, event.getAmount());
        }
    }

    /**
     * Lowest priority, so the clamp applies to the amount left after every other listener has
     * changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFinalDamage(LivingDamageEvent event) {
        event.setAmount(SupremeTrialManager.clampDamage(event.getEntity(), event.getSource().m_7639_(), event.getAmount()));
    }

    @SubscribeEvent
    public static void onTrialPlayerDeath(LivingDeathEvent event) {
        // Regalia death handling may cancel the death; in that case no trial handling happens.
        ElementalRegaliaEffects.onDeath(event);
        if (event.isCanceled()) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            SupremeTrialManager.onPlayerRespawn(player);
            return;
        }
    }

    @SubscribeEvent
    public static void onTrialPlayerTick(TickEvent.PlayerTickEvent event) {
        // Elimination is driven by a persistent flag. It is removed before eliminatePlayer is
        // called, so each flag triggers elimination once.
        if (event.phase == TickEvent.Phase.END
                && event.player instanceof ServerPlayer player
                && player.getPersistentData().m_128471_("SupremeTrialEliminationPending")) {
            player.getPersistentData().m_128473_("SupremeTrialEliminationPending");
            SupremeTrialManager.eliminatePlayer(player);
        }
        // Ownership is checked on every server-side player tick, so the advancement is granted
        // even without a pickup event.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer serverPlayer) {
            awardElementalWillIfOwned(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onElementalRegaliaLivingTick(LivingEvent.LivingTickEvent event) {
        ElementalRegaliaEffects.onLivingTick(event);
    }

    @SubscribeEvent
    public static void onElementalRegaliaTotem(LivingUseTotemEvent event) {
        ElementalRegaliaEffects.onTotem(event);
    }

    @SubscribeEvent
    public static void onTrialPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SupremeTrialManager.onPlayerLoggedOut(player.m_20148_(), player.m_20194_());
        }
    }

    @SubscribeEvent
    public static void onTrialPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SupremeTrialManager.onPlayerLoggedIn(player);
        }
    }

    @SubscribeEvent
    public static void onTrialSummonTick(LivingEvent.LivingTickEvent event) {
        Entity entity = event.getEntity();
        // The summon elimination flag is handled only on the server side. Like the player flag, it
        // is removed before elimination so it fires once.
        if (entity.m_9236_().f_46443_ || !entity.getPersistentData().m_128471_("SupremeTrialSummonEliminationPending")) {
            return;
        }
        entity.getPersistentData().m_128473_("SupremeTrialSummonEliminationPending");
        SupremeTrialManager.eliminateSummon((LivingEntity) entity);
    }

    @SubscribeEvent
    public static void onTrialGroundBreak(BlockEvent.BreakEvent event) {
        // Protected ground cannot be broken at all. Inside an active arena, drop clearing is
        // queued on the server thread so it runs after the break has finished.
        if (event.getLevel() instanceof ServerLevel server) {
            if (SupremeTrialManager.isProtectedGround(server, event.getPos())) {
                event.setCanceled(true);
            } else if (SupremeTrialManager.isInActiveTrialArena(server, event.getPos())
                    && SupremeTrialManager.shouldClearBlockDrops(server, event.getPos())) {
                server.m_7654_().execute(() -> SupremeTrialManager.clearBlockBreakDrops(server, event.getPos()));
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onNaturalSpawnPositionCheck(MobSpawnEvent.PositionCheck event) {
        if (event.getLevel() instanceof ServerLevel server) {
            // The spawn coordinates are turned into a block position before the trial manager is
            // asked whether natural spawns are blocked there.
            BlockPos pos = BlockPos.m_274561_(event.getX(), event.getY(), event.getZ());
            if (SupremeTrialManager.isNaturalSpawnBlocked(server, pos)) {
                event.setResult(Event.Result.DENY);
            }
        }
    }

    @SubscribeEvent
    public static void onTrialBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof ServerLevel server) {
            boolean protectedPosition = SupremeTrialManager.isProtectedGround(server, event.getPos());
            // A multi-block placement is cancelled as a whole if any of the positions it replaces
            // is protected, not only its main position.
            if (event instanceof BlockEvent.EntityMultiPlaceEvent multi) {
                protectedPosition |= multi.getReplacedBlockSnapshots().stream()
                        .anyMatch(snapshot -> SupremeTrialManager.isProtectedGround(server, snapshot.getPos()));
            }
            if (protectedPosition) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onTrialExplosion(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel server) {
            // The explosion still goes off, but protected positions are removed from its affected
            // list, so only unprotected blocks are destroyed.
            event.getAffectedBlocks().removeIf(pos -> SupremeTrialManager.isProtectedGround(server, pos));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSealedEntityTeleport(EntityTeleportEvent event) {
        // Sealed entities are looked up by UUID, and at the highest priority their teleports are
        // cancelled.
        if (PrismSealEntity.isSealed(event.getEntity().m_20148_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SupremeTrialManager.onPlayerRespawn(player);
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Runs for every loaded level once the server has started: saved arena state is recovered
        // first, then the boss scan runs.
        for (ServerLevel level : event.getServer().m_129785_()) {
            ArenaRecoveryData.get(level).recover(level);
            // The box spans ±30,000,000 on X and Z and the level's full build height, so every
            // boss in the level that the query can reach is checked.
            for (SupremeSorcererEntity boss : level.m_45976_(SupremeSorcererEntity.class, new AABB(
                    -30_000_000.0, level.m_141937_(), -30_000_000.0,
                    30_000_000.0, level.m_151558_(), 30_000_000.0))) {
                // Bosses that no active trial owns are removed, so none are left over from a trial
                // that ended with the server.
                if (!SupremeTrialManager.isActive(boss)) {
                    boss.discardAfterTrial();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        SupremeTrialManager.shutdown();
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        SupremeCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void addTriggerTooltip(ItemTooltipEvent event) {
        // The item's registry id is compared as a string with each configured trigger item. Both
        // checks are independent, so an item configured for both triggers shows both lines.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        if (id != null && id.toString().equals(SSCommonConfig.SUPREME_SORCERER_TRIGGER_ITEM.get())) {
            event.getToolTip().add(Component.m_237115_("item.supreme_sorcerer.trial_trigger.tooltip")
                    .m_130940_(ChatFormatting.GOLD));
        }
        if (id != null && id.toString().equals(SSCommonConfig.ELEMENTAL_TRIAL_TRIGGER_ITEM.get())) {
            event.getToolTip().add(Component.m_237115_("item.supreme_sorcerer.elemental_trial_trigger.tooltip")
                    .m_130940_(ChatFormatting.RED));
        }
    }

    @SubscribeEvent
    public static void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getStack();
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // Only picking up the Elemental Regalia item triggers the ownership check; any other
            // item is ignored.
            if (id != null && id.equals(new ResourceLocation("supreme_sorcerer", "elemental_regalia"))) {
                awardElementalWillIfOwned(player);
            }
        }
    }

    /**
     * Grants every criterion of the elemental_will advancement to a player who holds the regalia
     * in their inventory or has it equipped.
     */
    private static void awardElementalWillIfOwned(ServerPlayer player) {
        // Returns early if the player or the registry entry is null, so nothing is looked up.
        if (player == null || SSItemRegistry.ELEMENTAL_REGALIA == null) {
            return;
        }
        boolean owns = player.m_150109_().m_18947_(SSItemRegistry.ELEMENTAL_REGALIA.get()) > 0
                || ElementalRegaliaItem.equipped(player).isPresent();
        if (!owns) {
            return;
        }
        // If no advancement with this id is loaded, nothing is awarded.
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("supreme_sorcerer", "elemental_will"));
        if (advancement == null) {
            return;
        }
        // Each remaining criterion is awarded, but progress is checked before each award, so once
        // the advancement is done no further criteria are granted.
        for (String criterion : advancement.m_138325_().keySet()) {
            if (!player.m_8960_().m_135996_(advancement).m_8193_()) {
                player.m_8960_().m_135988_(advancement, criterion);
            }
        }
    }
}
