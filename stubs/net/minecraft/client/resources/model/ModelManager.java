// Plain stand-in for Minecraft's ModelManager: passed to armour layers; the stand-in bakes no block or item models.
package net.minecraft.client.resources.model;

public class ModelManager {
}
