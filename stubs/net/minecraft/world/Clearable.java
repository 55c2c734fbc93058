// Plain stand-in for Minecraft's Clearable: something whose contents can be emptied.
package net.minecraft.world;

import org.jetbrains.annotations.Nullable;

public interface Clearable {
    void m_6211_();

    static void m_18908_(@Nullable Object object) {
        if (object instanceof Clearable clearable) clearable.m_6211_();
    }
}
