// Plain stand-in for Minecraft's ResourceLocationException: thrown for malformed locations.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
