// Plain stand-in for Minecraft's EquipmentSlot: hand and armour slots with their indices.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0),
    OFFHAND(Type.HAND, 1),
    FEET(Type.ARMOR, 0),
    LEGS(Type.ARMOR, 1),
    CHEST(Type.ARMOR, 2),
    HEAD(Type.ARMOR, 3);

    private final Type f_20736_;
    private final int f_20737_;

    EquipmentSlot(Type type, int index) {
        this.f_20736_ = type;
        this.f_20737_ = index;
    }

    public Type m_20743_() { return f_20736_; }

    public int m_20749_() { return f_20737_; }

    public enum Type {
        HAND,
        ARMOR
    }
}
