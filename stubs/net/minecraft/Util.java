// Plain stand-in for Minecraft's Util: the clock helpers and make().
package net.minecraft;

public final class Util {
    private Util() {}

    public static long m_137550_() { return m_137569_() / 1000000L; }
    public static long m_137569_() { return System.nanoTime(); }
}
