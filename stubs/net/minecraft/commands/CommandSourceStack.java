// Plain stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission, and where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;

public class CommandSourceStack {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final float yRot;
    private final float xRot;
    private final int permissionLevel;
    private final String textName;
    private final Entity entity;
    /** Replies, shared by every copy made from this source. */
    private final Output output;

    /** Host-facing: a source at a position in a level, optionally carried by an entity (null for the console). */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, float yRot, float xRot,
                              int permissionLevel, String textName, Entity entity) {
        this(server, level, position, yRot, xRot, permissionLevel, textName, entity, new Output());
    }

    private CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, float yRot, float xRot,
                               int permissionLevel, String textName, Entity entity, Output output) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
        this.output = output;
    }

    // withPermission
    public CommandSourceStack m_81325_(int permissionLevel) {
        if (permissionLevel == this.permissionLevel) return this;
        return new CommandSourceStack(server, level, position, yRot, xRot, permissionLevel, textName, entity, output);
    }

    // withPosition
    public CommandSourceStack m_81348_(Vec3 position) {
        return new CommandSourceStack(server, level, position, yRot, xRot, permissionLevel, textName, entity, output);
    }

    // hasPermission
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    // getPosition
    public Vec3 m_81371_() { return position; }

    /** Host-facing: yaw of the source, used by local (^) coordinates. */
    public float getYRot() { return yRot; }

    /** Host-facing: pitch of the source, used by local (^) coordinates. */
    public float getXRot() { return xRot; }

    // getLevel
    public ServerLevel m_81372_() { return level; }

    // getServer
    public MinecraftServer m_81377_() { return server; }

    // getTextName
    public String m_81368_() { return textName; }

    // getEntity
    public Entity m_81373_() { return entity; }

    // getEntityOrException
    public Entity m_81374_() throws CommandSyntaxException {
        if (entity == null) throw ERROR_NOT_ENTITY.create();
        return entity;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    // getPlayer
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    // isPlayer
    public boolean m_230897_() { return entity instanceof ServerPlayer; }

    // sendSuccess
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        output.successes.add(text);
        deliver(text, false);
    }

    // sendFailure
    public void m_81352_(Component message) {
        output.failures.add(message);
        deliver(message, true);
    }

    private void deliver(Component text, boolean failure) {
        if (entity instanceof ServerPlayer player) {
            player.m_213846_(text);
        } else if (failure) {
            LOGGER.warn("[{}] {}", textName, text.getString());
        } else {
            LOGGER.info("[{}] {}", textName, text.getString());
        }
    }

    /** Host-facing: every success message sent through this source or its copies, in order. */
    public List<Component> getSuccessMessages() { return Collections.unmodifiableList(output.successes); }

    /** Host-facing: every failure message sent through this source or its copies, in order. */
    public List<Component> getFailureMessages() { return Collections.unmodifiableList(output.failures); }

    private static final class Output {
        final List<Component> successes = new ArrayList<>();
        final List<Component> failures = new ArrayList<>();
    }
}
