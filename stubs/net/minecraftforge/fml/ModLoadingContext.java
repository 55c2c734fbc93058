// Plain stand-in for Forge's ModLoadingContext: keeps config registrations and loads them from config/ files.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "supreme_sorcerer";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Host: the mod id registrations are made for (the one whose constructor runs). */
    public void setActiveModId(String modId) {
        activeModId = modId;
        ModList.get().setLoaded(modId);
    }

    public String getActiveNamespace() {
        return activeModId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        addConfig(new ModConfig(type, spec, activeModId));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        addConfig(new ModConfig(type, spec, activeModId, fileName));
    }

    private void addConfig(ModConfig config) {
        for (ModConfig c : configs) {
            if (c.getFileName().equals(config.getFileName())) {
                throw new IllegalStateException("Config file " + config.getFileName() + " is registered twice");
            }
        }
        configs.add(config);
    }

    /** Host: every config registered so far, in registration order. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }

    /** Host: loads every registered config from dir/fileName (read if present, corrected, then written back). */
    public void loadConfigs(Path dir) {
        for (ModConfig c : configs) {
            c.getSpec().load(dir.resolve(c.getFileName()));
        }
    }

    /** Host: loadConfigs(config/ under the working directory). */
    public void loadConfigs() {
        loadConfigs(Path.of("config"));
    }
}
