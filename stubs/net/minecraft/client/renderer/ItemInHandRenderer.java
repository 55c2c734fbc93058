// Plain stand-in for Minecraft's ItemInHandRenderer: there are no item models here, so it records which stacks were drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final List<ItemStack> drawn = new ArrayList<>();

    /** Records a held stack drawn at the arm (the stand-in has no item models to emit). */
    public void renderItem(LivingEntity entity, ItemStack stack, boolean leftHand, PoseStack pose,
            MultiBufferSource buffers, int packedLight) {
        drawn.add(stack);
    }

    /** Host-facing: stacks drawn since the last reset. */
    public List<ItemStack> drawnItems() { return List.copyOf(drawn); }

    public void reset() { drawn.clear(); }
}
