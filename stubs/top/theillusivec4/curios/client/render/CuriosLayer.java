// Plain stand-in for Curios' CuriosLayer: a render layer drawing every worn curio that has a registered renderer.
package top.theillusivec4.curios.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

public class CuriosLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final RenderLayerParent<T, M> parent;

    public CuriosLayer(RenderLayerParent<T, M> parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (Map.Entry<String, Map<Integer, ItemStack>> slot : CuriosApi.getCuriosInventory(entity).getCurios().entrySet()) {
            for (Map.Entry<Integer, ItemStack> worn : slot.getValue().entrySet()) {
                ItemStack stack = worn.getValue();
                // Every worn stack is drawn here, with visible always true. Curios skips slots
                // whose render toggle is off and draws a slot's cosmetic stack in place of the
                // worn one when it has one.
                SlotContext context = new SlotContext(slot.getKey(), entity, worn.getKey(), false, true);
                CuriosRendererRegistry.getRenderer(stack.m_41720_()).ifPresent(renderer -> {
                    poseStack.m_85836_();
                    renderer.render(stack, context, poseStack, parent, bufferSource, packedLight, limbSwing, limbSwingAmount,
                            partialTick, ageInTicks, netHeadYaw, headPitch);
                    poseStack.m_85849_();
                });
            }
        }
    }
}
