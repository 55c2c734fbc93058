/*
 * Checks the client side of the elemental regalia: tooltip lines with and without Shift, the guard
 * shield drawn on a low-health player in third person, and the regalia model drawn on a boss
 * wearing a fused chestplate. Tooltips come from posting the Forge tooltip event directly. Draw
 * checks read the vertex counts and bounds from the last frame's buffers. Camera and curio state
 * are shared, so the test that changes them puts them back in finally.
 */
package com.zaldator.supreme_sorcerer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class RegaliaClientTest extends ClientTest {
    /**
     * Shift is forced on only while the event is posted, and reset in finally so later tooltips
     * and tests never see it held.
     */
    private static List<String> tooltip(ItemStack stack, boolean shift) {
        List<Component> lines = new ArrayList<>();
        Screen.setShiftDown(shift);
        try {
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, host.localPlayer, lines));
        } finally {
            Screen.setShiftDown(false);
        }
        return lines.stream().map(Component::getString).toList();
    }

    private static ItemStack fused() {
        // A fused chestplate is the base chestplate with the boolean tag elemental_regalia set to
        // true; the tag is the only difference from the plain one.
        ItemStack chest = new ItemStack(SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get());
        chest.m_41784_().m_128379_("elemental_regalia", true);
        return chest;
    }

    // J30: the regalia and a fused chestplate show the flavour line, and the stats from the config with Shift; plain armour gets nothing.
    @Test
    void tooltipShowsStatsWithShift() {
        ItemStack regalia = new ItemStack(SSItemRegistry.ELEMENTAL_REGALIA.get());
        assertEquals(List.of("The elements bow to whoever bears it.", "Hold Shift for details"), tooltip(regalia, false));
        List<String> stats = tooltip(regalia, true);
        // With Shift, the first line starts with the damage reduction and another line names the
        // guard threshold; both 50.0% figures come from the config.
        assertTrue(stats.get(0).startsWith("Damage taken reduced by 50.0%") && stats.contains("Projectile guard at or below 50.0% health"), stats::toString);
        assertTrue(tooltip(fused(), true).get(0).startsWith("Damage taken reduced by"));
        // The plain base chestplate gets no lines at all, even with Shift held.
        assertEquals(List.of(), tooltip(new ItemStack(SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get()), true));
    }

    // J30: in third person, a player wearing the regalia gets the guard shield only at or below the guard health fraction.
    @Test
    void guardShieldShowsAtLowHealthInThirdPerson() {
        // Equips the regalia in the curio body slot 0; finally empties that slot again.
        CuriosApi.getCuriosInventory(player).setEquippedCurio("body", 0, new ItemStack(SSItemRegistry.ELEMENTAL_REGALIA.get()));
        host.mc.options.m_92157_(CameraType.THIRD_PERSON_BACK);
        try {
            clientTicks(1);
            // At full health no white-texture geometry is drawn, so the shield is absent.
            assertEquals(0, drawn(RenderType.m_234338_(WHITE)));
            // 8 is below 50% of a 20-point maximum, so the next frame draws the shield.
            player.m_21153_(8.0F);
            clientTicks(1);
            assertTrue(drawn(RenderType.m_234338_(WHITE)) > 0);
            // The same low health in first person draws nothing, so the shield depends on the
            // camera and not only on health.
            host.mc.options.m_92157_(CameraType.FIRST_PERSON);
            clientTicks(1);
            assertEquals(0, drawn(RenderType.m_234338_(WHITE)));
        } finally {
            host.mc.options.m_92157_(CameraType.FIRST_PERSON);
            CuriosApi.getCuriosInventory(player).setEquippedCurio("body", 0, ItemStack.f_41583_);
        }
    }

    private static double[] bounds(String texture) {
        ResourceLocation id = new ResourceLocation("supreme_sorcerer", texture);
        // Finds the first buffer in the last frame whose render type uses this texture and returns
        // its bounds; the asserts below read indices 0–2 and 3–5 as min and max x, y, z. Throws if
        // that texture was not drawn.
        return frame().builders().entrySet().stream().filter(e -> id.equals(e.getKey().texture())).findFirst().orElseThrow().getValue().bounds();
    }

    // J30: a chestplate fused with the regalia draws the regalia model on its wearer, at the body's depth and chest height; the plain chestplate does not.
    @Test
    void fusedChestplateDrawsTheRegalia() {
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        boss.m_6034_(0.5, 64, 6.5);
        // Moving the last-tick position along with the new position keeps the frame at partial
        // tick 0 drawing the boss at z = 6.5.
        boss.m_146867_();
        level.m_7967_(boss);
        boss.m_8061_(EquipmentSlot.CHEST, new ItemStack(SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get()));
        host.mc.renderFrame(0.0F);
        assertEquals(0, drawn("textures/geo/elemental_regalia.png"));
        boss.m_8061_(EquipmentSlot.CHEST, fused());
        host.mc.renderFrame(0.0F);
        assertTrue(drawn("textures/geo/elemental_regalia.png") > 0);
        double[] body = bounds("textures/entity/supreme_sorcerer.png"), regalia = bounds("textures/geo/elemental_regalia.png");
        // The regalia's depth midpoint on z must be within 1.5 of the body's midpoint.
        assertEquals((body[2] + body[5]) / 2.0, (regalia[2] + regalia[5]) / 2.0, 1.5);
        double height = (regalia[1] + regalia[4]) / 2.0;
        // The regalia's vertical midpoint must lie strictly between the body's min and max y,
        // which places it at chest height.
        assertTrue(height > body[1] && height < body[4], () -> height + " outside " + body[1] + ".." + body[4]);
    }
}
