// Plain stand-in for Curios' ICuriosItemHandler: the curio slots of one entity, stacks kept per slot id and index.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    LivingEntity getWearer();

    /** Host-facing shape: slot id to the filled slot indexes and their stacks. */
    Map<String, Map<Integer, ItemStack>> getCurios();

    void setEquippedCurio(String identifier, int index, ItemStack stack);

    Optional<SlotResult> findFirstCurio(Item item);

    List<SlotResult> findCurios(Item item);
}
