/*
 * Client-side Forge handlers for the elemental regalia. The tooltip handler adds lines to the
 * regalia item and to chestplates whose tag has the elemental_regalia flag, and reads its numbers
 * from SSCommonConfig. The shield handler draws a red translucent shield around the local player
 * in third person once health falls to the configured guard fraction while the regalia is
 * equipped. The fused-armor handler draws the regalia geo model on any living entity wearing a
 * flagged chestplate, unless a regalia curio is already equipped. The only state shared between
 * calls is the renderer kept in fusedRenderer.
 */
package com.zaldator.supreme_sorcerer.client;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.client.curio.ElementalRegaliaGeoRenderer;
import com.zaldator.supreme_sorcerer.client.trial.SupremeShieldVisual;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.item.ElementalRegaliaItem;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class ElementalRegaliaClientEvents {
    /**
     * Built on the first fused-armor draw and reused for every later frame and entity; it stays
     * null until a flagged chestplate is rendered.
     */
    private static ElementalRegaliaGeoRenderer fusedRenderer;

    private ElementalRegaliaClientEvents() {}

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // The registry holder is null-checked first; when it is null, only the flagged-chestplate
        // path below can qualify a stack.
        boolean regalia = SSItemRegistry.ELEMENTAL_REGALIA != null && event.getItemStack().getItem() == SSItemRegistry.ELEMENTAL_REGALIA.get();
        // getBoolean yields false when the key is absent, so an untagged chestplate or one with
        // the flag unset gets no extra lines.
        boolean fusedArmor = event.getItemStack().hasTag()
                && event.getItemStack().getTag().getBoolean("elemental_regalia")
                && event.getItemStack().getItem() instanceof ArmorItem armor
                && armor.getType() == ArmorItem.Type.CHESTPLATE;
        if (!regalia && !fusedArmor) return;
        // Without Shift held, only the flavor line and the hint appear; the full stat lines below
        // need Shift.
        if (!Screen.hasShiftDown()) {
            event.getToolTip().add(Component.translatable("item.supreme_sorcerer.elemental_regalia.flavor").withStyle(ChatFormatting.DARK_RED));
            event.getToolTip().add(Component.translatable("item.supreme_sorcerer.elemental_regalia.shift_hint").withStyle(ChatFormatting.YELLOW));
            return;
        }
        // Config fractions are multiplied by 100 to show percents and tick counts are divided by
        // 20 to show seconds, e.g. 0.25 becomes 25.0 and 100 ticks becomes 5.0.
        event.getToolTip().add(Component.translatable("item.supreme_sorcerer.elemental_regalia.damage_reduction",
                        SSCommonConfig.ELEMENTAL_REGALIA_DAMAGE_REDUCTION.get() * 100.0,
                        SSCommonConfig.ELEMENTAL_REGALIA_HEAL_RECORD_FRACTION.get() * 100.0,
                        SSCommonConfig.ELEMENTAL_REGALIA_HEAL_DURATION_TICKS.get() / 20.0)
                .withStyle(ChatFormatting.YELLOW));
        event.getToolTip().add(Component.translatable(""));
        event.getToolTip().add(Component.translatable("item.supreme_sorcerer.elemental_regalia.analysis",
                        SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_REDUCTION.get() * 100.0,
                        SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_MIN_DAMAGE_FRACTION.get() * 100.0,
                        SSCommonConfig.ELEMENTAL_REGALIA_SOURCE_COOLDOWN_TICKS.get() / 20.0)
                .withStyle(ChatFormatting.YELLOW));
        event.getToolTip().add(Component.translatable(""));
        event.getToolTip().add(Component.translatable("item.supreme_sorcerer.elemental_regalia.guard",
                        SSCommonConfig.ELEMENTAL_REGALIA_GUARD_HEALTH_FRACTION.get() * 100.0)
                .withStyle(ChatFormatting.YELLOW));
        event.getToolTip().add(Component.translatable(""));
        event.getToolTip().add(Component.translatable("item.supreme_sorcerer.elemental_regalia.revive",
                        SSCommonConfig.ELEMENTAL_REGALIA_BASE_REVIVE_CHANCE.get() * 100.0,
                        SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_INCREMENT.get() * 100.0,
                        SSCommonConfig.ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE.get() * 100.0)
                .withStyle(ChatFormatting.YELLOW));
        event.getToolTip().add(Component.translatable("item.supreme_sorcerer.elemental_regalia.revive_decay",
                        SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_DECAY_AMOUNT.get() * 100.0,
                        SSCommonConfig.ELEMENTAL_REGALIA_REVIVE_DECAY_TICKS.get() / 20.0)
                .withStyle(ChatFormatting.YELLOW));
    }

    @SubscribeEvent
    public static void renderShield(RenderLevelStageEvent event) {
        // The event fires once per render stage, so without this filter the shield would be drawn
        // several times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        // The camera only has to be some player outside first person; the shield itself is placed
        // on mc.player.
        if (!(mc.getCameraEntity() instanceof Player camera) || mc.options.getCameraType().isFirstPerson()) return;
        Player player = mc.player;
        if (player == null) return;
        // The shield shows only at or below the threshold, e.g. max health 20 and fraction 0.5
        // means 10 health or less.
        if (player.getHealth() > player.getMaxHealth() * SSCommonConfig.ELEMENTAL_REGALIA_GUARD_HEALTH_FRACTION.get()) return;
        if (ElementalRegaliaItem.equipped(player).isEmpty()) return;
        Vec3 cameraPos = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Poses at this stage are camera-relative, so the origin moves to the player's position
        // minus the camera, raised to half the bounding-box height.
        pose.translate(player.getX() - cameraPos.x, player.getY() + player.getBbHeight() * 0.5 - cameraPos.y, player.getZ() - cameraPos.z);
        // The larger of width and height, times 1.5: a 0.6 by 1.8 box gives a radius of 2.7.
        float radius = Math.max(player.getBbWidth(), player.getBbHeight()) * 1.5F;
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer out = buffers.getBuffer(RenderType.entityTranslucentEmissive(SupremeSorcerer.prefix("textures/misc/white.png")));
        // Passes the camera's offset from the shield center, a time in ticks that includes the
        // partial tick, the color, and the low 64 bits of the player's UUID, which differ per
        // player.
        SupremeShieldVisual.render(out, pose.last(), cameraPos.subtract(player.position().add(0.0, player.getBbHeight() * 0.5, 0.0)), radius, mc.level.getGameTime() + event.getPartialTick(), 0x990000, player.getUUID().getLeastSignificantBits());
        pose.popPose();
    }

    @SubscribeEvent
    public static void renderFusedArmor(RenderLivingEvent.Post event) {
        LivingEntity entity = event.getEntity();
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (!chest.hasTag() || !chest.getTag().getBoolean("elemental_regalia")) return;
        // When Curios is loaded and the regalia is worn as a curio, the curio renderer registered
        // in SSClientSetup draws it, so this path stops to avoid drawing the model twice.
        if (ModList.get().isLoaded("curios") && SSItemRegistry.ELEMENTAL_REGALIA != null
                && CuriosApi.getCuriosHelper().findEquippedCurio(SSItemRegistry.ELEMENTAL_REGALIA.get(), entity).isPresent()) return;
        if (fusedRenderer == null) fusedRenderer = new ElementalRegaliaGeoRenderer();
        // Raw cast: it relies on the event's renderer, a LivingEntityRenderer, implementing
        // RenderLayerParent.
        RenderLayerParent parent = (RenderLayerParent) event.getRenderer();
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // These steps rebuild the model-space transform vanilla applies before drawing an entity's
        // models: yaw from the interpolated body rotation, flipped X and Y, then a shift of about
        // 1.5 blocks.
        float bodyRot = Mth.rotLerp(event.getPartialTick(), entity.yBodyRotO, entity.yBodyRot);
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
        pose.scale(-1.0F, -1.0F, 1.0F);
        pose.translate(0.0, -1.501, 0.0);
        // Uses a synthetic body slot at index 0; limb swing and swing amount are zero, and age is
        // tickCount plus the partial tick.
        fusedRenderer.render(chest, new SlotContext("body", entity, 0, false, true), pose, parent,
                event.getMultiBufferSource(), event.getPackedLight(), 0.0F, 0.0F, event.getPartialTick(),
                entity.tickCount + event.getPartialTick(), entity.getYRot(), entity.getXRot());
        pose.popPose();
    }
}
