// Plain stand-in for Minecraft's Level: stored blocks, block entities, entities and players, time and raycasts.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class Level implements BlockGetter {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    public final RandomSource f_46441_;

    /** Everything a level keeps; a client view of the same world shares it. */
    protected static final class Storage {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        final Map<UUID, Entity> byUuid = new HashMap<>();
        final List<Player> players = new ArrayList<>();
        final List<SoundRecord> sounds = new ArrayList<>();
        final List<ParticleRecord> particles = new ArrayList<>();
        long gameTime;
        long dayTime;
        Difficulty difficulty = Difficulty.NORMAL;
        int minY = -64;
        int maxY = 320;
    }

    /** One sound played in this level. */
    public record SoundRecord(@Nullable Player except, SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    /** One particle request made in this level (count is the number of particles asked for). */
    public record ParticleRecord(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    protected final Storage storage;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, RegistryAccess registryAccess, RandomSource random) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.f_46441_ = random;
        this.storage = new Storage();
    }

    /** A client-side view of another level: same blocks, block entities, entities, players, time and random. */
    protected Level(Level mirrored) {
        this.f_46443_ = true;
        this.dimension = mirrored.dimension;
        this.registryAccess = mirrored.registryAccess;
        this.f_46441_ = mirrored.f_46441_;
        this.storage = mirrored.storage;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) { return registryAccess.m_255025_(key); }
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }
    public boolean m_5776_() { return f_46443_; }
    @Nullable public MinecraftServer m_7654_() { return null; }

    // ---- time and difficulty
    public long m_46467_() { return storage.gameTime; }
    public long m_46468_() { return storage.dayTime; }
    /** Forge's deobfuscated name, as the client code of this mod calls it. */
    public long getGameTime() { return m_46467_(); }
    public Difficulty m_46791_() { return storage.difficulty; }
    /** Host-facing: sets the difficulty of this level. */
    public void setDifficulty(Difficulty difficulty) { storage.difficulty = difficulty; }
    /** Advances game time and day time by one tick. */
    protected void advanceTime() { storage.gameTime++; storage.dayTime++; }
    public void m_8615_(long dayTime) { storage.dayTime = dayTime; }

    // ---- blocks
    @Override public int m_141937_() { return storage.minY; }
    @Override public int m_151558_() { return storage.maxY; }
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < storage.minY || pos.m_123342_() >= storage.maxY; }
    /**
     * Only the height range is checked, so every position inside it counts as loaded; Minecraft
     * also requires it to be inside the horizontal world bounds and its chunk to be loaded.
     */
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }

    /**
     * Any position with no stored state gives the default air state, even outside the height
     * range, where Minecraft gives void air instead.
     */
    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState state = storage.blocks.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /**
     * The flags argument is never read, so no neighbour updates, client notification, lighting or
     * onPlace/onRemove calls follow; Minecraft acts on these flag bits.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state.m_60795_()) storage.blocks.remove(key);
        else storage.blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity oldEntity = storage.blockEntities.remove(key);
            if (oldEntity != null) oldEntity.m_7651_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.m_142194_(key, state);
                if (created != null) {
                    created.m_142339_(this);
                    storage.blockEntities.put(key, created);
                }
            }
        } else {
            BlockEntity entity = storage.blockEntities.get(key);
            if (entity != null) entity.m_155250_(state);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * Always sets air and ignores isMoving, whereas Minecraft leaves the position's fluid, so a
     * waterlogged block turns to water there.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** Replaces the block with air; with drop set, its item falls where it stood. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Always replaces with air, where Minecraft leaves the position's fluid. No break sound or
        // particles are played, and the drop below is one stack of the block's own item rather
        // than its loot-table drops.
        boolean changed = m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (changed && drop && !f_46443_ && state.m_60734_().m_5456_() != null
                && state.m_60734_().m_5456_() != net.minecraft.world.item.Items.f_41852_) {
            m_7967_(new ItemEntity(this, pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5,
                    new ItemStack(state.m_60734_())));
        }
        return changed;
    }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return storage.blockEntities.get(pos); }

    /** Block changes are stored at once; there is no client to notify beyond the shared storage. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Neighbour updates: no block of this stand-in reacts to its neighbours. */
    public void m_46672_(BlockPos pos, Block block) {}

    /** Host-facing: every non-air block stored in this level. */
    public Map<BlockPos, BlockState> storedBlocks() { return Collections.unmodifiableMap(storage.blocks); }

    // ---- entities
    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_()) return false;
        Entity existing = storage.byUuid.get(entity.m_20148_());
        if (existing != null && existing != entity && !existing.m_213877_()) return false;
        storage.entities.put(entity.m_19879_(), entity);
        storage.byUuid.put(entity.m_20148_(), entity);
        if (entity instanceof Player player && !storage.players.contains(player)) storage.players.add(player);
        return true;
    }

    /** Drops entities that were removed since the last look. */
    protected void purgeRemoved() {
        storage.entities.values().removeIf(Entity::m_213877_);
        storage.byUuid.values().removeIf(Entity::m_213877_);
        storage.players.removeIf(Entity::m_213877_);
    }

    /** Host-facing: takes an entity (e.g. a logged-out player) out of this level at once. */
    public void removeEntity(Entity entity) {
        storage.entities.remove(entity.m_19879_(), entity);
        storage.byUuid.remove(entity.m_20148_(), entity);
        storage.players.remove(entity);
    }

    /** The live entities, in the order they joined. */
    protected List<Entity> liveEntities() {
        purgeRemoved();
        return new ArrayList<>(storage.entities.values());
    }

    @Nullable public Entity m_6815_(int id) {
        Entity entity = storage.entities.get(id);
        if (entity != null && !entity.m_213877_()) return entity;
        for (Entity e : liveEntities()) {
            if (e.isMultipartEntity() && e.getParts() != null)
                for (Entity part : e.getParts()) if (part.m_19879_() == id) return part;
        }
        return null;
    }

    @Nullable protected Entity entityByUuid(UUID id) {
        Entity entity = storage.byUuid.get(id);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (e != except && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
            if (e.isMultipartEntity() && e.getParts() != null)
                for (Entity part : e.getParts())
                    if (part != except && part.m_20191_().m_82381_(box) && predicate.test(part)) out.add(part);
        }
        return out;
    }

    public List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : m_6249_(null, box, e -> true)) {
            if (type.isInstance(e)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    /** Forge's deobfuscated name, as the client code of this mod calls it. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return m_45976_(type, box); }

    public List<? extends Player> m_6907_() {
        storage.players.removeIf(Entity::m_213877_);
        return new ArrayList<>(storage.players);
    }

    /** Players as stored, for subclasses that narrow the type. */
    protected List<Player> storedPlayers() {
        storage.players.removeIf(Entity::m_213877_);
        return storage.players;
    }

    @Nullable public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    @Nullable public Player m_45930_(Entity entity, double distance) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance, false);
    }

    @Nullable public Player m_45924_(double x, double y, double z, double distance, boolean creativeCounts) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (!creativeCounts && (p.m_7500_() || p.m_5833_())) continue;
            double sq = p.m_20275_(x, y, z);
            if ((distance < 0 || sq < distance * distance) && sq < bestSq) { best = p; bestSq = sq; }
        }
        return best;
    }

    // ---- collision and raycasts
    /** True when the box meets no block collision box and no entity that others collide with. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.f_82288_) - 1, y0 = (int) Math.floor(box.f_82289_) - 1, z0 = (int) Math.floor(box.f_82290_) - 1;
        int x1 = (int) Math.floor(box.f_82291_) + 1, y1 = (int) Math.floor(box.f_82292_) + 1, z1 = (int) Math.floor(box.f_82293_) + 1;
        if ((long) (x1 - x0) * (y1 - y0) * (z1 - z0) <= storage.blocks.size()) {
            for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
                BlockPos pos = new BlockPos(x, y, z);
                if (blockCollides(pos, storage.blocks.get(pos), box)) return false;
            }
        } else {
            for (Map.Entry<BlockPos, BlockState> e : storage.blocks.entrySet()) {
                BlockPos pos = e.getKey();
                if (pos.m_123341_() < x0 || pos.m_123341_() > x1 || pos.m_123342_() < y0 || pos.m_123342_() > y1
                        || pos.m_123343_() < z0 || pos.m_123343_() > z1) continue;
                if (blockCollides(pos, e.getValue(), box)) return false;
            }
        }
        for (Entity other : m_6249_(entity, box.m_82400_(1.0E-7), e -> true)) {
            if (other.m_5829_() && other.m_20191_().m_82381_(box)) return false;
        }
        // No world border test follows; Minecraft's noCollision also fails, for a given entity, a
        // box that crosses the border.
        return true;
    }

    public boolean m_45786_(AABB box) { return m_45756_(null, box); }

    private boolean blockCollides(BlockPos pos, @Nullable BlockState state, AABB box) {
        if (state == null || state.m_60795_()) return false;
        VoxelShape shape = state.m_60812_(this, pos);
        for (AABB part : shape.m_83299_()) if (part.m_82338_(pos).m_82381_(box)) return true;
        return false;
    }

    /** True when any stored liquid block meets the box. */
    public boolean m_46855_(AABB box) {
        // Only blocks whose isLiquid is true count, each as a full cube; Minecraft tests each
        // position's fluid state instead, so waterlogged blocks count there.
        for (Map.Entry<BlockPos, BlockState> e : storage.blocks.entrySet()) {
            if (!e.getValue().m_60734_().isLiquid()) continue;
            if (new AABB(e.getKey()).m_82381_(box)) return true;
        }
        return false;
    }

    /** Walks the segment block by block and hits the first stored block shape it meets. */
    public BlockHitResult m_45547_(ClipContext context) {
        // The context's fluid mode is never read, so fluids are never hit; Minecraft's clip also
        // stops at fluids when that mode asks for it.
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        if (from.equals(to)) return missAt(from, to);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        // A tiny nudge off the start keeps exact block-face starts in the block being entered.
        double sx = from.f_82479_ + dx * -1.0E-7, sy = from.f_82480_ + dy * -1.0E-7, sz = from.f_82481_ + dz * -1.0E-7;
        int x = (int) Math.floor(sx), y = (int) Math.floor(sy), z = (int) Math.floor(sz);
        BlockHitResult hit = clipBlock(context, new BlockPos(x, y, z), from, to);
        if (hit != null) return hit;
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
        double tMaxX = tDeltaX * (stepX > 0 ? 1.0 - frac(sx) : frac(sx));
        double tMaxY = tDeltaY * (stepY > 0 ? 1.0 - frac(sy) : frac(sy));
        double tMaxZ = tDeltaZ * (stepZ > 0 ? 1.0 - frac(sz) : frac(sz));
        int guard = 0;
        while ((tMaxX <= 1.0 || tMaxY <= 1.0 || tMaxZ <= 1.0) && guard++ < 100_000) {
            if (tMaxX < tMaxY) {
                if (tMaxX < tMaxZ) { x += stepX; tMaxX += tDeltaX; } else { z += stepZ; tMaxZ += tDeltaZ; }
            } else if (tMaxY < tMaxZ) { y += stepY; tMaxY += tDeltaY; } else { z += stepZ; tMaxZ += tDeltaZ; }
            hit = clipBlock(context, new BlockPos(x, y, z), from, to);
            if (hit != null) return hit;
        }
        return missAt(from, to);
    }

    private static double frac(double v) { return v - Math.floor(v); }

    private BlockHitResult missAt(Vec3 from, Vec3 to) {
        Vec3 d = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
    }

    @Nullable private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = storage.blocks.get(pos);
        if (state == null || state.m_60795_()) return null;
        return clipShape(context.m_45694_(state, this, pos), pos, from, to);
    }

    /** The nearest hit of the segment against the shape's boxes placed at pos, or null. */
    @Nullable public static BlockHitResult clipShape(VoxelShape shape, BlockPos pos, Vec3 from, Vec3 to) {
        BlockHitResult best = null;
        double bestSq = Double.MAX_VALUE;
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-7) return null;
        // A ray starting inside the shape hits at once, facing back along the ray.
        Vec3 start = from.m_82549_(d.m_82490_(0.001));
        for (AABB local : shape.m_83299_()) {
            if (local.m_82338_(pos).m_82390_(start))
                return new BlockHitResult(start, Direction.m_122372_(-d.f_82479_, -d.f_82480_, -d.f_82481_), pos, true);
        }
        for (AABB local : shape.m_83299_()) {
            AABB box = local.m_82338_(pos);
            var point = box.m_82371_(from, to);
            if (point.isEmpty()) continue;
            Vec3 p = point.get();
            double sq = p.m_82557_(from);
            if (sq < bestSq) {
                bestSq = sq;
                best = new BlockHitResult(p, faceOf(box, p), pos, false);
            }
        }
        return best;
    }

    private static Direction faceOf(AABB box, Vec3 p) {
        double e = 1.0E-6;
        if (Math.abs(p.f_82479_ - box.f_82288_) < e) return Direction.WEST;
        if (Math.abs(p.f_82479_ - box.f_82291_) < e) return Direction.EAST;
        if (Math.abs(p.f_82480_ - box.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(p.f_82480_ - box.f_82292_) < e) return Direction.UP;
        if (Math.abs(p.f_82481_ - box.f_82290_) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // ---- sounds and particles
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        storage.sounds.add(new SoundRecord(except, sound, source, x, y, z, volume, pitch));
    }

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5, sound, source, volume, pitch);
    }

    public void m_6269_(@Nullable Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }

    /** Recorded in the particle packet's single-particle form: count 0, speed 1, (dx, dy, dz) the velocity. */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // Minecraft's Level does nothing here and leaves drawing to the client level; this stub
        // keeps a record instead.
        storage.particles.add(new ParticleRecord(options, x, y, z, 0, dx, dy, dz, 1.0));
    }

    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        m_7106_(options, x, y, z, dx, dy, dz);
    }

    /** Host-facing: every sound played in this level so far. */
    public List<SoundRecord> playedSounds() { return Collections.unmodifiableList(storage.sounds); }

    /** Host-facing: every particle request made in this level so far. */
    public List<ParticleRecord> sentParticles() { return Collections.unmodifiableList(storage.particles); }

    protected void recordParticles(ParticleRecord record) { storage.particles.add(record); }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
