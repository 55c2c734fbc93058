/*
 * Mod entry point: its constructor attaches the content registers, network channel, config files
 * and encounter events while the loader builds the mod. Deferred registers go on the mod event
 * bus, whereas SSEncounterEvents is registered on the global Forge bus. A listener added first
 * offers a resource pack shipped inside the mod file when client resource packs are discovered,
 * and prefix builds resource ids in this mod's namespace.
 */
package com.zaldator.supreme_sorcerer;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.config.AtmosphereConfig;
import com.zaldator.supreme_sorcerer.config.RedesignConfig;
import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.event.SSEncounterEvents;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.registries.SSBlockRegistry;
import com.zaldator.supreme_sorcerer.registries.SSCreativeTabRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.registries.SSIssbItemRegistry;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.zaldator.supreme_sorcerer.registries.SSParticleRegistry;
import com.zaldator.supreme_sorcerer.registries.SSRecipeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSSoundRegistry;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.locating.IModFile;
import net.minecraftforge.resource.PathPackResources;

import org.slf4j.Logger;

@Mod(SupremeSorcerer.MODID)
public class SupremeSorcerer {
    public static final String MODID = "supreme_sorcerer";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SupremeSorcerer() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // AddPackFindersEvent is posted on the mod event bus, so the listener goes here rather
        // than on MinecraftForge.EVENT_BUS.
        bus.addListener(SupremeSorcerer::addBuiltInResourcePack);

        // 注册实体
        SSEntityRegistry.ENTITIES.register(bus);

        // 注册方块与物品
        SSBlockRegistry.BLOCKS.register(bus);
        SSItemRegistry.ITEMS.register(bus);

        // 注册自定义配方序列化器
        SSRecipeRegistry.SERIALIZERS.register(bus);

        // ISSB（可选）物品注册：仅在安装了 Iron's Spellbooks 时才会注册对应物品。
        if (ModList.get().isLoaded("irons_spellbooks") && ModList.get().isLoaded("irons_spellbooks")) {
            // Adds entries to the same ITEMS register already attached to the bus above; this
            // still works because a deferred register only submits its entries when the registry
            // event fires after construction.
            SSIssbItemRegistry.register(SSItemRegistry.ITEMS);
        }
        SSItemRegistry.registerOptionalCuriosItems();

        // 注册创造模式物品栏
        SSCreativeTabRegistry.register(bus);

        // 注册声音事件
        SSSoundRegistry.SOUNDS.register(bus);

        // 注册粒子类型
        SSParticleRegistry.PARTICLES.register(bus);

        // 注册灾厄模块
        CalamityMod.register(bus);

        // 注册网络通道
        SSNetwork.register();

        // 注册配置
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, AtmosphereConfig.SPEC, "supreme_sorcerer-atmosphere.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RedesignConfig.SPEC, "supreme_sorcerer-redesign.toml");
        // Without a file name, Forge derives this file's name from the mod id and config type,
        // unlike the three configs given explicit names.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SSCommonConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SSClientConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CalamityMod.CONFIG, "supreme_sorcerer-battle.toml");

        // 注册世界内事件
        MinecraftForge.EVENT_BUS.register(SSEncounterEvents.class);
    }

    /**
     * Lowercases with Locale.ROOT so the result does not depend on the system locale:
     * prefix("Altar_Top") gives supreme_sorcerer:altar_top. Characters that a resource path
     * disallows are passed through unchanged.
     */
    public static ResourceLocation prefix(String path) {
        return new ResourceLocation(MODID, path.toLowerCase(Locale.ROOT));
    }

    /** 自带外置资源包：将至高术士背景音乐替换为至尊灾厄的玷残之灾。 */
    private static void addBuiltInResourcePack(AddPackFindersEvent event) {
        // The event is posted for both client resources and server data, so server data packs get
        // nothing from here.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }

        IModFile file = ModList.get().getModFileById(MODID).getFile();
        Path path = file.findResource("resourcepacks/stained_brutal_calamity");
        // The pack reads straight from that folder inside the mod file; a null result from
        // creation means the pack is simply not offered.
        Pack pack = Pack.m_245429_(
                "builtin/stained_brutal_calamity",
                Component.m_237113_("将至高术士背景音乐替换为至尊灾厄的玷残之灾 Stained Brutal Calamity"),
                false,
                name -> new PathPackResources(name, true, path),
                PackType.CLIENT_RESOURCES,
                Pack.Position.TOP,
                PackSource.f_10528_
        );
        if (pack != null) {
            event.addRepositorySource(consumer -> consumer.accept(pack));
        }
    }
}
