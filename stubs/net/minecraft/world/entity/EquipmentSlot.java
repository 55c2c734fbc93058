// Plain stand-in for Minecraft's EquipmentSlot: hand and armour slots with their indices.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, 5, "offhand"),
    FEET(Type.ARMOR, 0, 1, "feet"),
    LEGS(Type.ARMOR, 1, 2, "legs"),
    CHEST(Type.ARMOR, 2, 3, "chest"),
    HEAD(Type.ARMOR, 3, 4, "head");

    private final Type f_20736_;
    private final int f_20737_;
    private final int f_20738_;
    private final String f_20739_;

    EquipmentSlot(Type type, int index, int filterFlag, String name) {
        this.f_20736_ = type;
        this.f_20737_ = index;
        this.f_20738_ = filterFlag;
        this.f_20739_ = name;
    }

    public Type m_20743_() { return f_20736_; }

    public int m_20749_() { return f_20737_; }

    public int m_20750_() { return f_20738_; }

    public String m_20751_() { return f_20739_; }

    public boolean m_254934_() { return f_20736_ == Type.ARMOR; }

    public static EquipmentSlot m_20747_(String name) {
        for (EquipmentSlot slot : values()) if (slot.f_20739_.equals(name)) return slot;
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }

    public enum Type {
        HAND,
        ARMOR
    }
}
