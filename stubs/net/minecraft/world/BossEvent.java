// Plain stand-in for Minecraft's BossEvent: a boss bar's id, name, progress, colour, overlay and flags.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

import java.util.UUID;

public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_ = 1.0F;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;
    protected boolean f_18844_;
    protected boolean f_18845_;
    protected boolean f_18846_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
    }

    public UUID m_18860_() { return id; }
    public Component m_18861_() { return f_18840_; }
    public void m_6456_(Component name) { this.f_18840_ = name; }
    public float m_142717_() { return f_146638_; }
    public void m_142711_(float progress) { this.f_146638_ = progress; }
    public BossBarColor m_18862_() { return f_18842_; }
    public void m_6451_(BossBarColor color) { this.f_18842_ = color; }
    public BossBarOverlay m_18863_() { return f_18843_; }
    public void m_5648_(BossBarOverlay overlay) { this.f_18843_ = overlay; }
    public boolean m_18864_() { return f_18844_; }
    public BossEvent m_7003_(boolean darkenScreen) { this.f_18844_ = darkenScreen; return this; }
    public boolean m_18865_() { return f_18845_; }
    public BossEvent m_7005_(boolean playMusic) { this.f_18845_ = playMusic; return this; }
    public boolean m_18866_() { return f_18846_; }
    public BossEvent m_7006_(boolean createFog) { this.f_18846_ = createFog; return this; }

    // Forge's deobfuscated names, as the client code of this mod calls them.
    public UUID getId() { return m_18860_(); }
    public Component getName() { return m_18861_(); }
    public float getProgress() { return m_142717_(); }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
