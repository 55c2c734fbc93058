// Plain stand-in for Minecraft's Util: the clock helpers and make().
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Util {
    private Util() {}

    public static long m_137550_() { return m_137569_() / 1000000L; }
    public static long m_137569_() { return System.nanoTime(); }
    public static long m_137574_() { return System.currentTimeMillis(); }

    public static <T> T m_137469_(T value, Consumer<? super T> init) {
        init.accept(value);
        return value;
    }

    public static <T> T m_137537_(Supplier<T> factory) { return factory.get(); }
}
