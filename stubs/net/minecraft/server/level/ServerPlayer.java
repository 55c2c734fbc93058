// Plain stand-in for Minecraft's ServerPlayer: game mode, respawn point, spawn protection and the messages it was sent.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private GameType gameType = GameType.SURVIVAL;
    private int spawnInvulnerableTime = 60;
    private int permissionLevel;
    @Nullable private BlockPos f_8933_;
    private ResourceKey<Level> f_8932_ = Level.f_46428_;
    private float f_8934_;
    private boolean f_8935_;
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> overlayMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    @Nullable
    public MinecraftServer m_20194_() { return f_8924_; }

    /** Host-facing: the operator permission level (0-4) this player's commands run with. */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    @Override
    protected int m_8088_() { return permissionLevel; }

    public PlayerAdvancements m_8960_() { return f_8924_.m_6846_().m_11296_(this); }

    // ---- game mode ----
    public GameType gameMode() { return gameType; }

    /** Sets the game mode and the abilities that come with it; false when it already was that mode. */
    public boolean m_143403_(GameType type) {
        if (type == gameType) return false;
        this.gameType = type;
        Abilities a = m_150110_();
        a.f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        a.f_35937_ = type == GameType.CREATIVE;
        a.f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        a.f_35935_ = type == GameType.SPECTATOR || (type == GameType.CREATIVE && a.f_35935_);
        a.f_35938_ = type == GameType.SURVIVAL || type == GameType.CREATIVE;
        m_6885_();
        return true;
    }

    @Override
    public boolean m_7500_() { return gameType == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return gameType == GameType.SPECTATOR; }

    // ---- respawn point ----
    @Nullable public BlockPos m_8961_() { return f_8933_; }

    public ResourceKey<Level> m_8963_() { return f_8932_; }

    public void m_9158_(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        this.f_8932_ = pos == null ? Level.f_46428_ : dimension;
        this.f_8933_ = pos;
        this.f_8934_ = angle;
        this.f_8935_ = pos != null && forced;
    }

    // ---- movement ----
    /** Moves to a position in the given level, changing level when it is another one. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            m_284535_(level);
            m_7678_(x, y, z, yRot, xRot);
            level.m_8834_(this);
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
    }

    // ---- damage ----
    /** Newly joined players ignore damage for 60 ticks (out-of-world and kill damage still apply). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (spawnInvulnerableTime > 0 && !source.m_276093_(DamageTypes.f_268724_) && !source.m_276093_(DamageTypes.f_286979_)) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || (m_5833_() && !source.m_276093_(DamageTypes.f_268724_));
    }

    @Override
    public void m_8119_() {
        if (spawnInvulnerableTime > 0) --spawnInvulnerableTime;
        super.m_8119_();
    }

    // ---- messages ----
    @Override
    public void m_213846_(Component message) { systemMessages.add(message); }

    @Override
    public void m_5661_(Component message, boolean overlay) {
        (overlay ? overlayMessages : systemMessages).add(message);
    }

    /** Host-facing: the chat/system messages sent to this player, oldest first. */
    public List<Component> systemMessages() { return Collections.unmodifiableList(systemMessages); }

    /** Host-facing: the action-bar messages sent to this player, oldest first. */
    public List<Component> overlayMessages() { return Collections.unmodifiableList(overlayMessages); }
}
