// Plain stand-in for Minecraft's ServerAdvancementManager: advancements read from data/*/advancements/*.json (id, criteria, requirements).
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

import java.io.Reader;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServerAdvancementManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Reads every advancement file of the resource manager. */
    public void load(ResourceManager resources) {
        advancements.clear();
        for (Map.Entry<ResourceLocation, Resource> e : resources.m_214159_("advancements", l -> l.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring("advancements/".length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().m_215508_()) {
                advancements.put(id, parse(id, JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (Exception ex) {
                LOGGER.error("Parsing error loading advancement {}", id, ex);
            }
        }
        LOGGER.info("Loaded {} advancements", advancements.size());
    }

    private static Advancement parse(ResourceLocation id, JsonObject json) {
        Map<String, Criterion> criteria = new LinkedHashMap<>();
        // Missing or empty criteria are accepted here, while Minecraft rejects an advancement
        // without criteria.
        JsonObject criteriaJson = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
        for (Map.Entry<String, JsonElement> c : criteriaJson.entrySet()) {
            JsonObject body = c.getValue().isJsonObject() ? c.getValue().getAsJsonObject() : new JsonObject();
            // A criterion without a trigger gets null here; Minecraft fails to parse it.
            criteria.put(c.getKey(), new Criterion(body.has("trigger") ? new ResourceLocation(body.get("trigger").getAsString()) : null));
        }
        String[][] requirements;
        if (json.has("requirements")) {
            JsonArray groups = json.getAsJsonArray("requirements");
            requirements = new String[groups.size()][];
            for (int i = 0; i < groups.size(); i++) {
                // Names in requirements are not checked against the criteria here, unlike
                // Minecraft.
                JsonArray group = groups.get(i).getAsJsonArray();
                requirements[i] = new String[group.size()];
                for (int j = 0; j < group.size(); j++) requirements[i][j] = group.get(j).getAsString();
            }
        } else {
            requirements = criteria.keySet().stream().map(name -> new String[]{name}).toArray(String[][]::new);
        }
        return new Advancement(id, criteria, requirements);
    }

    @Nullable public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    public Collection<Advancement> m_136028_() { return Collections.unmodifiableCollection(advancements.values()); }
}
