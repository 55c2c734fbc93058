// Plain stand-in for Minecraft's Criterion: one named condition of an advancement, by its trigger id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Criterion {
    @Nullable private final ResourceLocation trigger;

    public Criterion(@Nullable ResourceLocation trigger) { this.trigger = trigger; }

    @Nullable public ResourceLocation trigger() { return trigger; }
}
