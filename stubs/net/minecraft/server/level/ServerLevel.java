// Plain stand-in for Minecraft's ServerLevel: the server's level, which ticks its entities and keeps saved data.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private BlockPos sharedSpawn = BlockPos.f_121853_;

    /** Host-facing: a level of the given dimension on this server. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension, server.m_206579_(), RandomSource.m_216327_());
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }

    @Nullable public Entity m_8791_(UUID id) { return entityByUuid(id); }

    public Iterable<Entity> m_8583_() { return liveEntities(); }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : storedPlayers()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    /** Puts a (newly logged-in or test) player into this level. */
    public void m_8834_(ServerPlayer player) { m_7967_(player); }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public BlockPos m_220360_() { return sharedSpawn; }

    public void m_8733_(BlockPos pos, float angle) { sharedSpawn = pos.m_7949_(); }

    /**
     * Host-facing (called by MinecraftServer.tick): posts the level tick START event, advances time,
     * ticks every live entity (Entity.levelTick), then posts END.
     */
    public void tick() {
        BooleanSupplier haveTime = () -> true;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
        advanceTime();
        for (Entity entity : liveEntities()) {
            if (entity.m_213877_()) continue;
            entity.levelTick();
        }
        purgeRemoved();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
    }

    /**
     * Sends particles to the players of this level within 32 blocks (512 when forced), records the
     * request, and returns how many players it went to.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordParticles(new ParticleRecord(options, x, y, z, count, dx, dy, dz, speed));
        int sent = 0;
        for (ServerPlayer player : m_6907_()) if (player.m_20275_(x, y, z) <= 32.0 * 32.0) sent++;
        return sent;
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this) return false;
        double range = force ? 512.0 : 32.0;
        if (player.m_20275_(x, y, z) > range * range) return false;
        recordParticles(new ParticleRecord(options, x, y, z, count, dx, dy, dz, speed));
        return true;
    }
}
