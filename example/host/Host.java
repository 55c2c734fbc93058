// The host example: plays the game's part on the stand-in. It loads the mod as Forge would, runs a
// server with one level and one player, takes typed commands, ticks, delivers packets to the client
// side and draws client frames into the stand-in's counting buffers.
package host;

import com.mojang.authlib.GameProfile;
import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.load.registration.RecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.ReturnInjections;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Built once per process by start, the host owns the server side (server, level, player) and the
 * client side (mc, localPlayer). The two sides meet only in tick, which copies the player across
 * and hands over queued packets. command, use and attack drive the player, and status reads both
 * sides back into one line.
 */
public final class Host {
    public static final String PACKAGE = "com.zaldator.supreme_sorcerer";
    private static Host loaded;

    public final IEventBus modBus;
    public final AddPackFindersEvent packs;
    public final RecipeRegistration jei;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft mc;
    public final LocalPlayer localPlayer;
    private final ServerPlayerGameMode hands;
    private final Map<String, Integer> delivered = new TreeMap<>();

    private Host(Path configDir) {
        // 1. The mod, as Forge loads it.
        ModList.get().setLoaded("curios", "geckolib", "irons_spellbooks", "jei");
        modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().setActiveModId(SupremeSorcerer.MODID);
        // Mixin configs are added before the mod's constructor runs, so they are in place before
        // any mod code executes; the names come untrimmed from the manifest split.
        for (String config : mixinConfigs()) ReturnInjections.addConfig(config.trim());
        // The mod id is made active just above, before the constructor, so anything the
        // constructor attaches to the mod bus belongs to that mod.
        new SupremeSorcerer();
        FMLJavaModLoadingContext.get().registerSubscribers(PACKAGE, Dist.CLIENT);
        AttributeRegistry.register(modBus);
        // Registry events are posted only after the constructor and AttributeRegistry have
        // attached their registers to the bus; the attribute events that follow need those entity
        // types to exist.
        RegisterEvent.postAll(modBus);
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new EntityAttributeModificationEvent());
        // Configs are loaded before client setup is posted, so setup handlers already see
        // configured values.
        ModLoadingContext.get().loadConfigs(configDir);
        modBus.post(new FMLClientSetupEvent());
        mc = Minecraft.getInstance();
        mc.registerClientEvents(modBus);
        packs = new AddPackFindersEvent(PackType.CLIENT_RESOURCES);
        modBus.post(packs);
        jei = RecipeRegistration.load(jeiPlugins());

        // 2. A server with one level and one player on a flat floor.
        server = new MinecraftServer();
        level = server.m_129783_();
        // The floor is 97 by 97 blocks at y=63, from -48 to 48 on both axes, and the player is
        // then placed at (0.5, 64, 0.5) on its centre block; HostedTest restores this same square.
        for (int x = -48; x <= 48; x++)
            for (int z = -48; z <= 48; z++)
                level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        level.m_8733_(new BlockPos(0, 64, 0), 0.0F);
        // nameUUIDFromBytes derives the UUID from the name alone, so the player's UUID is the same
        // on every run.
        player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        // Level 2 lets the player run commands that are gated at that permission level.
        player.setPermissionLevel(2);
        hands = new ServerPlayerGameMode(player);
        player.m_6034_(0.5, 64, 0.5);
        server.m_6846_().placeNewPlayer(player);
        server.started();

        ClientLevel clientLevel = new ClientLevel(level);
        localPlayer = new LocalPlayer(clientLevel, player.m_36316_());
        // The local player starts as a copy of the server player, and tick repeats this copy each
        // tick.
        localPlayer.syncFrom(player);
        mc.logIn(clientLevel, localPlayer);
    }

    /** Loads the mod once per process (registries are global, as in the game) and starts the server. */
    public static synchronized Host start() {
        // The first call builds the host and every later call returns that same instance;
        // synchronized keeps two test classes that start at once from building it twice.
        if (loaded == null) loaded = new Host(Paths.get("config"));
        return loaded;
    }

    /** Runs a line typed in chat; returns what the player was told (chat, then action bar). */
    public List<String> command(String line) {
        return told(() -> server.m_129892_().m_230957_(player.m_20203_(), line));
    }

    /** Puts a full stack of the item in the player's main hand. */
    public void hold(String itemId) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        // A malformed id gives null and an unknown one fails the registry check; either way the
        // IllegalArgumentException reaches Main, which prints "? No item ...".
        if (id == null || !BuiltInRegistries.ITEM.m_7804_(id)) throw new IllegalArgumentException("No item " + itemId);
        Item item = BuiltInRegistries.ITEM.m_7745_(id);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item, item.m_41459_()));
    }

    /** Uses the main hand on the top face of the block at pos, as a right click does; returns what the player was told. */
    public List<String> use(BlockPos pos) {
        // The hit point is the centre of the block's top face. For pos (0, 63, 0), m_82512_ gives
        // (0.5, 63.5, 0.5), and adding 0.5 to y gives (0.5, 64.0, 0.5).
        return told(() -> hands.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0.0, 0.5, 0.0), Direction.UP, pos, false)));
    }

    /** Swings the main hand at the nearest living entity of the mod, as a left click on it does; returns what the player was told. */
    public List<String> attack() {
        // Only living entities that pass m_6084_ and whose type id has the mod's namespace count.
        // The nearest one is picked by player::m_20280_, and on a tie min keeps the first in list
        // order.
        LivingEntity target = level.m_6443_(LivingEntity.class, everywhere(), e -> e.m_6084_()
                        && BuiltInRegistries.ENTITY_TYPE.m_7981_(e.m_6095_()).m_135827_().equals(SupremeSorcerer.MODID))
                .stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
        if (target == null) throw new IllegalArgumentException("Nothing to attack");
        return told(() -> player.m_5706_(target));
    }

    /** Runs the action; returns the chat and action bar lines the player got meanwhile. */
    private List<String> told(Runnable action) {
        // The list sizes are taken before the action, so the subLists below hold only what it
        // added. Chat lines come first, then action-bar lines, whatever order they arrived in.
        int chat = player.systemMessages().size(), bar = player.overlayMessages().size();
        action.run();
        List<String> out = new ArrayList<>();
        for (Component c : player.systemMessages().subList(chat, player.systemMessages().size())) out.add(c.getString());
        for (Component c : player.overlayMessages().subList(bar, player.overlayMessages().size())) out.add(c.getString());
        return out;
    }

    /** Runs the game for n ticks: server tick, packets to the client, client tick and one frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each tick runs in a fixed order: server tick, player copy, then every channel's
            // packets. Packets must be delivered before mc.tick so the client acts on this tick's
            // packets in the same tick.
            server.tick();
            localPlayer.syncFrom(player);
            for (SimpleChannel channel : NetworkRegistry.channels().values()) {
                channel.deliverAll();
            }
            mc.tick();
            // Boss bars are handed to the GUI from the server's shown-to set, copied into a fresh
            // list, before the frame is drawn.
            mc.f_91065_.m_93090_().setEvents(new ArrayList<>(ServerBossEvent.shownTo(player)));
            mc.renderFrame(0.0F);
        }
    }

    public Map<String, Integer> deliveredPackets() {
        Map<String, Integer> out = new TreeMap<>();
        // Packets are counted only for SSNetwork.CHANNEL and keyed by simple class name; the
        // TreeMap prints them in alphabetical order.
        SSNetwork.CHANNEL.deliveredCounts().forEach((type, count) -> out.put(type.getSimpleName(), count));
        return out;
    }

    /** One status line: time, trials, the mod's entities, the player, packets and the last frame. */
    public String status() {
        StringBuilder s = new StringBuilder("t=").append(level.m_46467_());
        for (Entity e : level.m_6249_(null, everywhere(), x -> x instanceof SupremeSorcererEntity)) {
            SupremeSorcererEntity boss = (SupremeSorcererEntity) e;
            // The trial label is "none" when no trial is active, "fight" once combat is ready,
            // "entrance" while the entrance runs, and "ending" otherwise.
            s.append(String.format(" boss=%.1f/%.1f mode=%s phase=%d trial=%s", boss.m_21223_(), boss.m_21233_(),
                    combatMode(boss), Combat.tier(boss), !SupremeTrialManager.isActive(boss) ? "none"
                            : SupremeTrialManager.isCombatReady(boss) ? "fight"
                            : boss.isEntranceActive() ? "entrance" : "ending"));
        }
        Map<String, Integer> entities = new TreeMap<>();
        // Part entities are skipped so a multipart mob is counted once. The "modid:" prefix is cut
        // off, so "supreme_sorcerer:whispering_vortex" is counted under "whispering_vortex".
        for (Entity e : level.m_6249_(null, everywhere(), x -> !(x instanceof PartEntity))) {
            String id = String.valueOf(BuiltInRegistries.ENTITY_TYPE.m_7981_(e.m_6095_()));
            if (id.startsWith(SupremeSorcerer.MODID)) entities.merge(id.substring(SupremeSorcerer.MODID.length() + 1), 1, Integer::sum);
        }
        s.append(" entities=").append(entities);
        // Only blocks held in storedBlocks that are the trial floor block are counted.
        s.append(" floor=").append(level.storedBlocks().values().stream()
                .filter(state -> state.m_60734_() == SSBlockRegistry.TRIAL_FLOOR.get()).count());
        s.append(String.format(" player=%.1f@(%.1f,%.1f,%.1f)", player.m_21223_(), player.m_20185_(), player.m_20186_(), player.m_20189_()));
        s.append(" packets=").append(deliveredPackets());
        s.append(" frame=").append(new TreeMap<>(mc.m_91269_().m_110104_().vertexCounts()));
        Map<String, Integer> gui = new TreeMap<>();
        // GUI draw calls from the last frame are counted by kind, so the line shows how many of
        // each kind were drawn, not their order.
        mc.gameRenderer.lastGui().calls().forEach(call -> gui.merge(call.kind(), 1, Integer::sum));
        s.append(" gui=").append(gui);
        return s.toString();
    }

    /** Combat keeps its mode private; the status line reads it as a debugger would. */
    public static int combatMode(Mob boss) {
        try {
            // The STATES map is read by name, as is the mode field of its value. Renaming either
            // field makes this method throw IllegalStateException, which status passes up.
            Field states = Combat.class.getDeclaredField("STATES");
            states.setAccessible(true);
            Object state = ((Map<?, ?>) states.get(null)).get(boss);
            // -1 marks a mob with no entry in STATES.
            if (state == null) return -1;
            Field mode = state.getClass().getDeclaredField("mode");
            mode.setAccessible(true);
            return mode.getInt(state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static net.minecraft.world.phys.AABB everywhere() {
        // The box spans 30,000,000 blocks each way horizontally and 2048 blocks up and down, wide
        // enough that queries with it take in the whole level.
        return new net.minecraft.world.phys.AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7);
    }

    /** The mixin configs named by the MixinConfigs attribute of the mod's manifest, which sits beside its mods.toml. */
    private static String[] mixinConfigs() {
        URL modsToml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        // The relative URL resolves inside META-INF beside mods.toml, so it is that directory's
        // MANIFEST.MF that is read.
        try (InputStream in = new URL(modsToml, "MANIFEST.MF").openStream()) {
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            // With no MixinConfigs attribute there are no configs to add; otherwise each
            // comma-separated name is returned untrimmed.
            return configs == null ? new String[0] : configs.split(",");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The JEI plugins, found by their annotation as JEI finds them. */
    private static List<IModPlugin> jeiPlugins() {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : classes(PACKAGE)) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                try {
                    // Each plugin is built with its no-argument constructor. A plugin class
                    // without one fails the whole load with IllegalStateException.
                    plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return plugins;
    }

    private static List<Class<?>> classes(String pkg) {
        List<Class<?>> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources(pkg.replace('.', '/')))) {
                // Only directory roots are walked, so classes of the package that sit inside a jar
                // are not found.
                if (!"file".equals(url.getProtocol())) continue;
                Path root = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        String name = root.relativize(p).toString();
                        // Names with '$' are skipped, so nested and anonymous classes are never
                        // checked for the annotation.
                        if (!name.endsWith(".class") || name.contains("$")) continue;
                        // The 6 cut off is ".class", and path separators become dots. For example,
                        // "compat/SSJeiPlugin.class" becomes PACKAGE + ".compat.SSJeiPlugin".
                        // initialize=false keeps static initializers from running just for the
                        // scan.
                        out.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6).replace(p.getFileSystem().getSeparator(), "."), false, Host.class.getClassLoader()));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    public void stop() {
        // The client logs out before the server stops, the reverse of the order in which they were
        // started.
        mc.logOut();
        server.stop();
    }
}
