// Plain stand-in for Forge's LogicalSide: only what this stand-in's tick events use.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
