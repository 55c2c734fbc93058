// Plain stand-in for the part of the Mixin transformer that the mod uses: the RETURN injections of the mixin configs that Forge found in the mod jar's manifest (MixinConfigs), applied when the stand-in's target method returns.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ReturnInjections {
    private record Handler(Class<?> target, String method, Object mixin, Method handler) {}

    private static final List<Handler> HANDLERS = new ArrayList<>();

    private ReturnInjections() {}

    /** Host-facing: reads a mixin config from the class path and registers the RETURN injections of its common and client mixins. */
    public static void addConfig(String resource) {
        JsonObject config;
        try (InputStream in = ReturnInjections.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Mixin config not found: " + resource);
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String pkg = config.get("package").getAsString();
        for (String list : new String[] {"mixins", "client"}) {
            if (!config.has(list)) continue;
            for (JsonElement name : config.getAsJsonArray(list)) add(pkg + "." + name.getAsString());
        }
    }

    private static void add(String className) {
        try {
            Class<?> type = Class.forName(className);
            Object mixin = type.getDeclaredConstructor().newInstance();
            for (Class<?> target : targets(type)) {
                for (Method m : type.getDeclaredMethods()) {
                    Inject inject = m.getAnnotation(Inject.class);
                    if (inject == null) continue;
                    for (At at : inject.at()) {
                        if (!at.value().equals("RETURN")) throw new IllegalStateException("Only RETURN injections are applied: " + m);
                    }
                    m.setAccessible(true);
                    for (String method : inject.method()) HANDLERS.add(new Handler(target, method, mixin, m));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin " + className, e);
        }
    }

    /** @Mixin is kept in the class file only, so its targets are read from there, as the transformer reads them. */
    private static List<Class<?>> targets(Class<?> mixin) throws ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (AnnotationNode a : node.invisibleAnnotations) {
            if (!a.desc.equals(Type.getDescriptor(Mixin.class))) continue;
            for (int i = 0; i < a.values.size(); i += 2) {
                if (!a.values.get(i).equals("value")) continue;
                for (Object t : (List<?>) a.values.get(i + 1)) out.add(Class.forName(((Type) t).getClassName()));
            }
        }
        return out;
    }

    /** Called by a stand-in target method with the value it computed: each handler may replace it, as the transformed method would. */
    public static <R> R apply(Object target, String method, R value, Object... args) {
        for (Handler h : HANDLERS) {
            if (!h.method.equals(method) || !h.target.isInstance(target)) continue;
            CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, true, value);
            Object[] call = new Object[args.length + 1];
            System.arraycopy(args, 0, call, 0, args.length);
            call[args.length] = cir;
            try {
                h.handler.invoke(h.mixin, call);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
            value = cir.getReturnValue();
        }
        return value;
    }
}
