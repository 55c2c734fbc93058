// Plain stand-in for Minecraft's PackSource: where a pack comes from, shown beside its name.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface PackSource {
    PackSource f_10527_ = name -> name;
    PackSource f_10528_ = name -> Component.m_237119_().m_7220_(name).m_7220_(Component.m_237113_(" (built-in)"));

    Component m_10540_(Component name);
}
