/*
 * Netherite-based armor piece whose attribute modifiers are fixed at construction and whose client
 * look comes from custom humanoid models. When constructed with encounterOnly, it gives no
 * attributes in its own slot; otherwise it repeats the netherite modifiers for that slot. Leggings
 * render with a skirt model and skirt texture. The other pieces use an armor model, and the four
 * base items draw through a separately built one.
 */
package com.zaldator.supreme_sorcerer.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.zaldator.supreme_sorcerer.client.armor.SupremeSorcererArmorModel;
import com.zaldator.supreme_sorcerer.client.armor.SupremeSorcererSkirtModel;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class SupremeSorcererArmorItem extends ArmorItem {
    private static final String ARMOR_TEXTURE = "supreme_sorcerer:textures/models/armor/supreme_sorcerer_armor.png";
    private static final String SKIRT_TEXTURE = "supreme_sorcerer:textures/models/armor/supreme_sorcerer_skirt.png";
    private final Multimap<Attribute, AttributeModifier> modifiers;
    private final ArmorItem.Type armorType;
    private final boolean encounterOnly;

    public SupremeSorcererArmorItem(ArmorItem.Type type, Properties properties) {
        this(type, properties, false);
    }

    public SupremeSorcererArmorItem(ArmorItem.Type type, Properties properties, boolean encounterOnly) {
        super(ArmorMaterials.NETHERITE, type, properties);
        this.armorType = type;
        this.encounterOnly = encounterOnly;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The builder stays empty for encounter-only pieces, so they add no attributes.
        if (!encounterOnly) builder.putAll(super.m_7167_(type.m_266308_()));
        this.modifiers = builder.build();
    }

    private static AttributeModifier modifier(ArmorItem.Type type, String name, double amount, AttributeModifier.Operation operation) {
        // Name-based UUIDs come out the same for the same type and name on every run, which keeps
        // modifier identities stable.
        UUID uuid = UUID.nameUUIDFromBytes(("supreme_sorcerer:supreme_sorcerer_" + type.m_266355_() + "_" + name).getBytes(StandardCharsets.UTF_8));
        return new AttributeModifier(uuid, "Supreme Sorcerer armor modifier", amount, operation);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Any other slot falls through to the parent.
        return slot == m_40402_() ? modifiers : super.m_7167_(slot);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return slot == EquipmentSlot.LEGS ? SKIRT_TEXTURE : ARMOR_TEXTURE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Models are built on first request and then reused by this extensions object.
        consumer.accept(new IClientItemExtensions() {
            private HumanoidModel<?> armorModel;
            private HumanoidModel<?> baseArmorModel;
            private HumanoidModel<?> skirtModel;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // Marks the four base items, which get their own model and have the children of
                // two chest parts switched on.
                boolean base = itemStack.m_41720_() == SSItemRegistry.SUPREME_SORCERER_HELMET_BASE.get()
                        || itemStack.m_41720_() == SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get()
                        || itemStack.m_41720_() == SSItemRegistry.SUPREME_SORCERER_LEGGINGS_BASE.get()
                        || itemStack.m_41720_() == SSItemRegistry.SUPREME_SORCERER_BOOTS_BASE.get();
                // LEGS always gets the skirt model, whether or not the item is a base item.
                if (equipmentSlot == EquipmentSlot.LEGS) {
                    if (skirtModel == null) skirtModel = new SupremeSorcererSkirtModel<>(Minecraft.m_91087_().m_167973_().m_171103_(SupremeSorcererSkirtModel.LAYER_LOCATION));
                    copyPose(original, skirtModel);
                    // m_8009_(false) runs before any part has f_104207_ set to true; for the
                    // skirt, only f_102810_ is set.
                    skirtModel.m_8009_(false);
                    skirtModel.f_102810_.f_104207_ = true;
                    return skirtModel;
                }

                if (base) {
                    if (baseArmorModel == null) baseArmorModel = new SupremeSorcererArmorModel<>(Minecraft.m_91087_().m_167973_().m_171103_(SupremeSorcererArmorModel.LAYER_LOCATION));
                    armorModel = baseArmorModel;
                } else {
                    if (armorModel == null) armorModel = new SupremeSorcererArmorModel<>(Minecraft.m_91087_().m_167973_().m_171103_(SupremeSorcererArmorModel.LAYER_LOCATION));
                }
                copyPose(original, armorModel);
                armorModel.m_8009_(false);
                switch (equipmentSlot) {
                    case HEAD -> { armorModel.f_102808_.f_104207_ = true; armorModel.f_102809_.f_104207_ = true; }
                    case CHEST -> {
                        armorModel.f_102810_.f_104207_ = true; armorModel.f_102811_.f_104207_ = true; armorModel.f_102812_.f_104207_ = true;
                        // Base chestplates also set f_104207_ on every child that m_171331_ yields
                        // from f_102811_ and f_102812_.
                        if (base) { armorModel.f_102811_.m_171331_().forEach(part -> part.f_104207_ = true); armorModel.f_102812_.m_171331_().forEach(part -> part.f_104207_ = true); }
                    }
                    case FEET -> { armorModel.f_102813_.f_104207_ = true; armorModel.f_102814_.f_104207_ = true; }
                    // LEGS never reaches this switch, and other slots keep the state left by
                    // m_8009_(false).
                    default -> {}
                }
                return armorModel;
            }

            private void copyPose(HumanoidModel<?> source, HumanoidModel<?> target) {
                // Copies three fields and, through m_104315_, seven parts from the model passed
                // in, so the returned model takes on its state.
                target.f_102610_ = source.f_102610_; target.f_102609_ = source.f_102609_; target.f_102817_ = source.f_102817_;
                target.f_102808_.m_104315_(source.f_102808_); target.f_102809_.m_104315_(source.f_102809_); target.f_102810_.m_104315_(source.f_102810_);
                target.f_102811_.m_104315_(source.f_102811_); target.f_102812_.m_104315_(source.f_102812_);
                target.f_102813_.m_104315_(source.f_102813_); target.f_102814_.m_104315_(source.f_102814_);
            }
        });
    }
}
