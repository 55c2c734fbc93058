// Plain stand-in for Minecraft's Advancement: an id, its criteria and the requirement groups over them.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

import java.util.Collections;
import java.util.Map;

public class Advancement {
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, Map<String, Criterion> criteria, String[][] requirements) {
        this.id = id;
        this.criteria = Collections.unmodifiableMap(criteria);
        this.requirements = requirements;
    }

    public ResourceLocation m_138327_() { return id; }
    public Map<String, Criterion> m_138325_() { return criteria; }
    /** Each group is met when any of its criteria is done; the advancement is done when all groups are met. */
    public String[][] m_138329_() { return requirements; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
