// Plain stand-in for Minecraft's Inventory: 36 main slots, 4 armour slots and the offhand slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final ItemStack[] f_35974_ = new ItemStack[36];
    public final ItemStack[] f_35975_ = new ItemStack[4];
    public final ItemStack[] f_35976_ = new ItemStack[1];
    private final List<ItemStack[]> f_35979_ = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        for (ItemStack[] part : f_35979_) Arrays.fill(part, ItemStack.f_41583_);
    }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_[f_35977_] : ItemStack.f_41583_; }

    /** True when any slot holds the same item with the same tag. */
    public boolean m_36063_(ItemStack stack) {
        for (ItemStack[] part : f_35979_) {
            for (ItemStack held : part) {
                if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) return true;
            }
        }
        return false;
    }

    /** Merges into matching stacks, then fills free main slots; true when anything was taken. */
    public boolean m_36054_(ItemStack stack) {
        // Unlike Minecraft's Inventory, which first tries to merge into the selected slot and then
        // the offhand, this stub merges only into main slots in index order. A leftover of any
        // count goes whole into the first free slot, with no split at the item's stack limit.
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        for (int i = 0; i < f_35974_.length && !stack.m_41619_(); i++) {
            ItemStack held = f_35974_[i];
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack) && held.m_41613_() < held.m_41741_()) {
                int move = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41769_(move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < f_35974_.length && !stack.m_41619_(); i++) {
            if (f_35974_[i].m_41619_()) {
                f_35974_[i] = stack.m_41777_();
                stack.m_41764_(0);
            }
        }
        return stack.m_41613_() < before;
    }

    private ItemStack[] partOf(int slot) {
        int i = slot;
        for (ItemStack[] part : f_35979_) {
            if (i < part.length) return part;
            i -= part.length;
        }
        return null;
    }

    private int indexIn(int slot) {
        int i = slot;
        for (ItemStack[] part : f_35979_) {
            if (i < part.length) return i;
            i -= part.length;
        }
        return -1;
    }

    @Override
    public int m_6643_() { return f_35974_.length + f_35975_.length + f_35976_.length; }

    @Override
    public boolean m_7983_() {
        for (ItemStack[] part : f_35979_) for (ItemStack s : part) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        ItemStack[] part = partOf(slot);
        return part == null ? ItemStack.f_41583_ : part[indexIn(slot)];
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack[] part = partOf(slot);
        if (part == null) return ItemStack.f_41583_;
        int i = indexIn(slot);
        ItemStack held = part[i];
        if (held.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = held.m_41777_();
        int n = Math.min(amount, held.m_41613_());
        taken.m_41764_(n);
        held.m_41774_(n);
        if (held.m_41619_()) part[i] = ItemStack.f_41583_;
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack[] part = partOf(slot);
        if (part == null) return ItemStack.f_41583_;
        int i = indexIn(slot);
        ItemStack held = part[i];
        part[i] = ItemStack.f_41583_;
        return held;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        ItemStack[] part = partOf(slot);
        if (part != null) part[indexIn(slot)] = stack;
    }

    /**
     * Empty in this stub; Minecraft's Inventory counts each change here.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0; }

    @Override
    public void m_6211_() {
        for (ItemStack[] part : f_35979_) Arrays.fill(part, ItemStack.f_41583_);
    }
}
