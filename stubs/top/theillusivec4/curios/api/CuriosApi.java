// Plain stand-in for Curios' CuriosApi: each living entity's curio inventory, and lookups over it.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());

    private static final ICuriosHelper HELPER = (item, entity) -> {
        ICuriosItemHandler inventory = INVENTORIES.get(entity);
        if (inventory == null) return Optional.empty();
        return inventory.findFirstCurio(item)
                .map(r -> new ImmutableTriple<>(r.slotContext().identifier(), r.slotContext().index(), r.stack()));
    };

    private CuriosApi() {}

    public static ICuriosHelper getCuriosHelper() { return HELPER; }

    /** The entity's curio inventory, made empty on first use. */
    public static ICuriosItemHandler getCuriosInventory(LivingEntity entity) {
        // Curios returns the inventory wrapped in an optional that is empty for entities without
        // the curio capability. This stub instead creates and keeps an empty inventory for any
        // entity.
        return INVENTORIES.computeIfAbsent(entity, Inventory::new);
    }

    /** Host-facing: copies the server entity's worn curios onto its client copy, as Curios' sync packet does. */
    public static void syncCurios(LivingEntity from, LivingEntity to) {
        ICuriosItemHandler source = INVENTORIES.get(from);
        ICuriosItemHandler target = getCuriosInventory(to);
        for (Map.Entry<String, Map<Integer, ItemStack>> slot : target.getCurios().entrySet()) {
            for (Integer index : List.copyOf(slot.getValue().keySet())) target.setEquippedCurio(slot.getKey(), index, null);
        }
        if (source == null) return;
        for (Map.Entry<String, Map<Integer, ItemStack>> slot : source.getCurios().entrySet()) {
            for (Map.Entry<Integer, ItemStack> worn : slot.getValue().entrySet()) {
                target.setEquippedCurio(slot.getKey(), worn.getKey(), worn.getValue().m_41777_());
            }
        }
    }

    /** Whether the stack's item accepts this slot (an ICurioItem's canEquip; other items any slot). */
    public static boolean isStackValid(SlotContext slotContext, ItemStack stack) {
        // Curios also checks the slot's validators, such as item tags. This stub checks only the
        // item's canEquip.
        return !(stack.m_41720_() instanceof ICurioItem curio) || curio.canEquip(slotContext, stack);
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, Map<Integer, ItemStack>> curios = new LinkedHashMap<>();

        Inventory(LivingEntity wearer) { this.wearer = wearer; }

        @Override
        public LivingEntity getWearer() { return wearer; }

        @Override
        public Map<String, Map<Integer, ItemStack>> getCurios() { return Collections.unmodifiableMap(curios); }

        /** An empty or null stack empties the slot. */
        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            Map<Integer, ItemStack> stacks = curios.computeIfAbsent(identifier, id -> new TreeMap<>());
            if (stack == null || stack.m_41619_()) stacks.remove(index);
            else stacks.put(index, stack);
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Item item) {
            List<SlotResult> found = findCurios(item);
            return found.isEmpty() ? Optional.empty() : Optional.of(found.get(0));
        }

        @Override
        public List<SlotResult> findCurios(Item item) {
            List<SlotResult> found = new ArrayList<>();
            for (Map.Entry<String, Map<Integer, ItemStack>> entry : curios.entrySet()) {
                for (Map.Entry<Integer, ItemStack> slot : entry.getValue().entrySet()) {
                    ItemStack stack = slot.getValue();
                    if (!stack.m_41619_() && stack.m_41720_() == item) {
                        // Visible is always true here, while Curios reports the slot's render
                        // toggle.
                        found.add(new SlotResult(new SlotContext(entry.getKey(), wearer, slot.getKey(), false, true), stack));
                    }
                }
            }
            return found;
        }
    }
}
