/*
 * Draws a single centered HUD line while a PrismSealEntity near the local player reports that it
 * is sealing that player. The line shows attempts left and seconds remaining, or a no-attempts
 * message, and is colored by whether the seal is elemental. Nothing is drawn when the GUI is
 * hidden or no player or level is present.
 */
package com.zaldator.supreme_sorcerer.client;

import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SealedPlayerOverlay {
    private static final int SUPREME_COLOR = 0xFFFF55;
    private static final int ELEMENTAL_COLOR = 0xFF5555;

    private SealedPlayerOverlay() {}

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.options.hideGui) {
            return;
        }

        PrismSealEntity seal = null;
        // Only seals within 6 blocks of the player's bounding box are checked, and the first one
        // sealing this player is used.
        for (PrismSealEntity candidate : minecraft.level.getEntitiesOfClass(PrismSealEntity.class, minecraft.player.getBoundingBox().inflate(6.0D))) {
            if (candidate.isSealing(minecraft.player.getUUID())) {
                seal = candidate;
                break;
            }
        }
        if (seal == null) {
            return;
        }

        int attempts = seal.getAttemptsLeft();
        // Rounds up and clamps at zero: 21 ticks shows 2 seconds, and a negative count shows 0.
        int seconds = Math.max(0, (int) Math.ceil(seal.getRemainingTicks() / 20.0D));
        // With zero or fewer attempts the seconds are not shown.
        Component line = attempts > 0
                ? Component.translatable("gui.supreme_sorcerer.sealed_with_attempts", attempts, seconds)
                : Component.translatable("gui.supreme_sorcerer.sealed_without_attempts");
        int color = seal.isElementalSeal() ? ELEMENTAL_COLOR : SUPREME_COLOR;

        GuiGraphics graphics = event.getGuiGraphics();
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        // Centered horizontally, 62 scaled pixels above the bottom edge, with a shadow.
        graphics.drawString(minecraft.font, line, (width - minecraft.font.width(line)) / 2, height - 62, color, true);
    }
}
