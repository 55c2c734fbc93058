// Plain stand-in for Minecraft's Item (with Forge's item hooks): properties, stack size, rarity, default stack.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class Item implements ItemLike {
    /** The item of each block that has one (filled by BlockItem). */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    protected final int f_41370_;
    protected final int f_41371_;
    protected final Rarity f_41369_;
    protected final boolean f_41372_;
    @Nullable private Object renderProperties;

    public Item(Properties properties) {
        this.f_41370_ = properties.maxStackSize;
        this.f_41371_ = properties.maxDamage;
        this.f_41369_ = properties.rarity;
        this.f_41372_ = properties.fireResistant;
        // Forge runs this hook only on the client; this stub calls it on every side.
        initializeClient(extensions -> this.renderProperties = extensions);
    }

    public static Item m_41439_(Block block) { return f_41373_.getOrDefault(block, Items.f_41852_); }

    @Override public Item m_5456_() { return this; }
    public int m_41459_() { return f_41370_; }
    public int m_41462_() { return f_41371_; }
    public boolean m_41465_() { return f_41371_ > 0; }
    public boolean m_41475_() { return f_41372_; }
    /**
     * The game raises an enchanted stack's rarity (common and uncommon to rare, rare to epic);
     * this stub returns the set rarity whatever the stack.
     */
    public Rarity m_41460_(ItemStack stack) { return f_41369_; }
    public ItemStack m_7968_() { return new ItemStack(this); }
    /** Ticks the item takes to use (eat, draw...); the plain items here have none. */
    public int m_8105_(ItemStack stack) { return 0; }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /** Forge: the stack-sensitive attribute modifiers; by default the item's own. */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }

    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    // ---- Forge item hooks
    @Nullable public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, @Nullable String type) { return null; }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    /** Forge: what initializeClient handed over, or null. */
    @Nullable public Object getRenderPropertiesInternal() { return renderProperties; }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return id == null ? super.toString() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }

        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41499_(int damage) { return maxDamage == 0 ? m_41503_(damage) : this; }

        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }

        public Properties m_41486_() { this.fireResistant = true; return this; }
    }
}
