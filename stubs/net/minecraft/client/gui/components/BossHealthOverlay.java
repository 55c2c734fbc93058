// Plain stand-in for Minecraft's BossHealthOverlay: the boss bars shown to the player, drawn each frame after Forge's BossEventProgress hook.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Every bar blits the same two strips of the bars texture and ignores each event's colour and
 * notch style, which the game uses to pick texture rows.
 */
public class BossHealthOverlay {
    private static final ResourceLocation GUI_BARS = new ResourceLocation("minecraft", "textures/gui/bars.png");
    private final List<BossEvent> events = new ArrayList<>();

    /** Host-facing: the boss bars the local player currently sees (the host copies them from the server's boss events). */
    public void setEvents(Collection<? extends BossEvent> shown) {
        events.clear();
        events.addAll(shown);
    }

    public List<BossEvent> events() { return List.copyOf(events); }

    public void m_280652_(GuiGraphics graphics) {
        if (events.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();
        int width = window.m_85445_();
        int y = 12;
        for (BossEvent event : events) {
            int x = width / 2 - 91;
            CustomizeGuiOverlayEvent.BossEventProgress hook = new CustomizeGuiOverlayEvent.BossEventProgress(
                    window, graphics, mc.getPartialTick(), event, x, y, 10 + mc.f_91062_.f_92710_);
            if (!MinecraftForge.EVENT_BUS.post(hook)) {
                graphics.blit(GUI_BARS, x, y, 0, 0, 182, 5, 256, 256);
                int filled = (int) (event.m_142717_() * 183.0F);
                if (filled > 0) graphics.blit(GUI_BARS, x, y, 0, 5, filled, 5, 256, 256);
                graphics.drawCenteredString(mc.f_91062_, event.m_18861_(), width / 2, y - 9, 0xFFFFFF);
            }
            y += hook.getIncrement();
            if (y >= window.m_85446_() / 3) break;
        }
    }
}
