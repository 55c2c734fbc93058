// Plain stand-in for Minecraft's RecipeManager: recipes read from data/*/recipes/*.json through their registered serializers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();
    private final List<ResourceLocation> skipped = new ArrayList<>();

    /**
     * Reads every recipe file of the resource manager; the json's "type" names the serializer in
     * BuiltInRegistries.RECIPE_SERIALIZER. Files whose serializer is unknown are skipped.
     */
    public void load(ResourceManager resources) {
        byName.clear();
        skipped.clear();
        for (Map.Entry<ResourceLocation, Resource> e : resources.m_214159_("recipes", l -> l.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring("recipes/".length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Forge also skips a recipe whose "conditions" are not met; this stub ignores that
                // key.
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(type);
                // The game treats an unknown type as a parse error and logs it; this stub skips it
                // without a log line.
                if (serializer == null) {
                    skipped.add(id);
                    continue;
                }
                byName.put(id, serializer.m_6729_(id, json));
            } catch (Exception ex) {
                LOGGER.error("Parsing error loading recipe {}", id, ex);
                skipped.add(id);
            }
        }
        LOGGER.info("Loaded {} recipes ({} skipped)", byName.size(), skipped.size());
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    public Collection<Recipe<?>> m_44051_() { return Collections.unmodifiableCollection(byName.values()); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T r : m_44013_(type)) if (r.m_5818_(container, level)) return Optional.of(r);
        return Optional.empty();
    }

    /** Host-facing: recipe files that were not loaded (unknown serializer or bad json). */
    public List<ResourceLocation> skippedRecipes() { return Collections.unmodifiableList(skipped); }
}
