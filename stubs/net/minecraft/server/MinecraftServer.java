// Plain stand-in for Minecraft's MinecraftServer: levels, players, registries, recipes, advancements, commands and the tick loop.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final RegistryAccess.Frozen registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCount;
    private boolean running = true;

    /**
     * Host-facing: builds the registries (vanilla damage types plus data/&#42;/damage_type/&#42;.json, upgrade orb types),
     * loads recipes and advancements from the classpath, creates the overworld and the player list,
     * and builds the command dispatcher (which posts RegisterCommandsEvent). Load the mod first.
     */
    public MinecraftServer() {
        // The vanilla blocks and items register when their holder classes load.
        Object air = Blocks.f_50016_;
        Object airItem = Items.f_41852_;
        ResourceManager data = new MultiPackResourceManager(PackType.SERVER_DATA);
        this.registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(loadDamageTypes(data), loadUpgradeOrbTypes(data)));
        this.recipeManager.load(data);
        this.advancements.load(data);
        this.playerList = new PlayerList(this);
        // Only the overworld is created here; Minecraft creates a level for each dimension, the
        // nether and the end among them.
        this.levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        this.commands = new Commands(Commands.CommandSelection.DEDICATED);
    }

    private static Registry<DamageType> loadDamageTypes(ResourceManager data) {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.vanilla().forEach((key, type) -> registry.register(key.m_135782_(), type));
        return loadJson(data, registry, "damage_type", json -> new DamageType(json.get("message_id").getAsString(),
                json.has("scaling") ? json.get("scaling").getAsString() : "when_caused_by_living_non_player", json.get("exhaustion").getAsFloat()));
    }

    /** Iron's Spellbooks' data pack registry of upgrade orb types (data/&#42;/irons_spellbooks/upgrade_orb_type/&#42;.json). */
    private static Registry<UpgradeOrbType> loadUpgradeOrbTypes(ResourceManager data) {
        return loadJson(data, new MappedRegistry<>(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY), "irons_spellbooks/upgrade_orb_type",
                json -> new UpgradeOrbType(BuiltInRegistries.ATTRIBUTE.m_7745_(new ResourceLocation(json.get("attribute").getAsString())),
                        json.get("amount").getAsDouble(), AttributeModifier.Operation.valueOf(json.get("operation").getAsString())));
    }

    private static <T> Registry<T> loadJson(ResourceManager data, MappedRegistry<T> registry, String folder, Function<JsonObject, T> parse) {
        for (Map.Entry<ResourceLocation, Resource> e : data.m_214159_(folder, l -> l.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring(folder.length() + 1, path.length() - ".json".length()));
            // An id already registered is skipped, so a data pack cannot replace a vanilla damage
            // type here; Minecraft reads each id from the highest-priority pack.
            if (registry.m_7804_(id)) continue;
            try (Reader reader = e.getValue().m_215508_()) {
                registry.register(id, parse.apply(JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (Exception ex) {
                // A bad file is logged and left out here, whereas Minecraft's registry loading
                // fails with an error.
                LOGGER.error("Parsing error loading {} {}", folder, id, ex);
            }
        }
        return registry;
    }

    // ---- registries and data
    public RegistryAccess.Frozen m_206579_() { return registryAccess; }
    public RecipeManager m_129894_() { return recipeManager; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }

    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        return new CommandSourceStack(this, overworld, Vec3.m_82528_(overworld.m_220360_()), 0.0F, 0.0F, 4, "Server", null);
    }

    // ---- levels
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return Collections.unmodifiableCollection(levels.values()); }

    /** Host-facing: adds (or returns) the level of another dimension. */
    public ServerLevel createLevel(ResourceKey<Level> key) { return levels.computeIfAbsent(key, k -> new ServerLevel(this, k)); }

    // ---- ticking and tasks
    public int m_129921_() { return tickCount; }

    /**
     * Host-facing: one server tick: posts ServerTickEvent START, counts the tick, ticks every level
     * (each posting its LevelTickEvent), runs the tasks queued with execute/submit, posts END.
     */
    public void tick() {
        // Always true here; Minecraft passes a check of whether the tick still has time left.
        BooleanSupplier haveTime = () -> true;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        // Queued tasks run inside the tick here; Minecraft runs them in its main loop between
        // ticks.
        runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    /** Runs every queued task, including tasks queued by the tasks themselves. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Queues the task; it runs during the next tick (the host plays the server thread, busy with the current work). */
    @Override public void execute(Runnable task) { tasks.add(task); }

    /**
     * Always queued here; Minecraft's event loop runs the task at once when called on the server
     * thread outside another task.
     */
    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        execute(() -> {
            try { task.run(); future.complete(null); } catch (Throwable t) { future.completeExceptionally(t); }
        });
        return future;
    }

    public <V> CompletableFuture<V> submit(Supplier<V> task) {
        CompletableFuture<V> future = new CompletableFuture<>();
        execute(() -> {
            try { future.complete(task.get()); } catch (Throwable t) { future.completeExceptionally(t); }
        });
        return future;
    }

    /** The host is the one server thread. */
    public boolean m_18695_() { return true; }
    /**
     * True from any thread; Minecraft compares the calling thread with the server thread.
     */
    public boolean isSameThread() { return m_18695_(); }

    public boolean m_129918_() { return running; }

    /** Host-facing: posts ServerStartedEvent. */
    public void started() { MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this)); }

    /** Host-facing: posts ServerStoppingEvent and marks the server stopped. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        running = false;
    }
}
