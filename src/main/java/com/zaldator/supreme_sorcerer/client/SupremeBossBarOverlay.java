/*
 * Replaces vanilla boss bars whose IDs were registered through setRenderType with a custom frame,
 * fill and name. The map is the state shared between callers of setRenderType and the overlay
 * handler. The handler only checks whether an ID is present; the stored number is not read in this
 * class.
 */
package com.zaldator.supreme_sorcerer.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SupremeBossBarOverlay {
    private static final Map<UUID, Integer> RENDER_TYPES = new HashMap<>();

    private SupremeBossBarOverlay() {}

    /**
     * A negative type removes the bar from custom drawing; zero or more registers it.
     */
    public static void setRenderType(UUID bossBar, int renderType) {
        if (renderType < 0) {
            RENDER_TYPES.remove(bossBar);
        } else {
            RENDER_TYPES.put(bossBar, renderType);
        }
    }

    @SubscribeEvent
    public static void replaceVanillaBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        if (!RENDER_TYPES.containsKey(event.getBossEvent().getId())) {
            return;
        }

        // Cancelling stops the vanilla bar for this boss; the custom one is drawn in its place.
        event.setCanceled(true);
        // The fill offset is subtracted from the vanilla position and BAR_Y_OFFSET added, e.g.
        // event y 12 gives frame y 17 and fill y 28.
        drawAt(event.getGuiGraphics(), event.getX() - FILL_X, event.getY() - FILL_Y + BAR_Y_OFFSET, event.getBossEvent());
    }

    private static void drawAt(GuiGraphics guiGraphics, int frameX, int frameY, BossEvent boss) {
        float progress = Mth.clamp(boss.getProgress(), 0.0F, 1.0F);
        // Fill width is clamped to the bar, e.g. progress 0.5 gives round(92.0), which is 92
        // pixels.
        int currentWidth = Mth.clamp(Math.round(FILL_WIDTH * progress), 0, FILL_WIDTH);

        RenderSystem.enableBlend();
        // The fill texture holds the empty bar at v 0 and the full bar one row lower at v
        // FILL_HEIGHT; the full row is cropped to the current width.
        guiGraphics.blit(FILL, frameX + FILL_X, frameY + FILL_Y, 0, 0, FILL_WIDTH, FILL_HEIGHT, TEXTURE_SIZE, TEXTURE_SIZE);
        if (currentWidth > 0) {
            guiGraphics.blit(FILL, frameX + FILL_X, frameY + FILL_Y, 0, FILL_HEIGHT, currentWidth, FILL_HEIGHT, TEXTURE_SIZE, TEXTURE_SIZE);
        }
        guiGraphics.blit(FRAME, frameX, frameY, 0, 0, FRAME_WIDTH, FRAME_HEIGHT, TEXTURE_SIZE, TEXTURE_SIZE);
        Component name = boss.getName();
        int nameX = frameX + FRAME_WIDTH / 2;
        // The name is centered on the frame, 11 pixels above its top.
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, name, nameX, frameY - 11, 0xFFFFE4E4);
        RenderSystem.disableBlend();
    }

    private static final ResourceLocation FILL = new ResourceLocation("supreme_sorcerer", "textures/gui/supreme_sorcerer_bar.png");
    private static final ResourceLocation FRAME = new ResourceLocation("supreme_sorcerer", "textures/gui/supreme_sorcerer_bar_frame.png");
    private static final int FRAME_WIDTH = 193;
    private static final int FRAME_HEIGHT = 30;
    private static final int FILL_WIDTH = 184;
    private static final int FILL_HEIGHT = 7;
    private static final int FILL_X = 5;
    private static final int FILL_Y = 11;
    /**
     * Both textures are sampled as 256 by 256 sheets.
     */
    private static final int TEXTURE_SIZE = 256;
    private static final int BAR_Y_OFFSET = 16;
}
