// Plain stand-in for Forge's EventBus implementation: register/addListener/post with priorities, cancelling and subclass dispatch.
package net.minecraftforge.eventbus;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, EventPriority priority, boolean receiveCanceled, long order, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Object, Boolean> registered = new ConcurrentHashMap<>();
    private long counter;

    @Override
    public void register(Object target) {
        if (registered.putIfAbsent(target, Boolean.TRUE) != null) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> start = isClass ? (Class<?>) target : target.getClass();
        Set<String> seen = new LinkedHashSet<>();
        for (Class<?> c = start; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) {
                    continue;
                }
                if (!seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event argument");
                }
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(target, params[0], sub.priority(), sub.receiveCanceled(), event -> invoke(m, receiver, event));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void add(Object owner, Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        listeners.add(new Listener(owner, type, priority, receiveCanceled, counter++, call));
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        Set<Class<?>> types = LambdaTypes.eventTypes(consumer);
        if (types.size() == 1) {
            addTyped(priority, receiveCanceled, types.iterator().next(), consumer);
            return;
        }
        // Several lambdas of the defining class take events: try the listener and learn from the
        // cast its lambda class makes which event classes it accepts.
        Set<Class<?>> candidates = types.isEmpty() ? Set.of(Event.class) : types;
        Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();
        Class<?> lambdaClass = consumer.getClass();
        @SuppressWarnings("unchecked")
        Consumer<Event> call = (Consumer<Event>) consumer;
        add(consumer, Event.class, priority, receiveCanceled, event -> {
            Boolean known = accepts.get(event.getClass());
            if (Boolean.FALSE.equals(known) || candidates.stream().noneMatch(c -> c.isInstance(event))) {
                return;
            }
            try {
                call.accept(event);
                accepts.put(event.getClass(), Boolean.TRUE);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                // The lambda class's own frame is hidden from stack traces unless shown, so a failed
                // cast there surfaces directly in this frame.
                boolean atEntry = trace.length > 0 && (trace[0].getClassName().equals(lambdaClass.getName())
                        || trace[0].getClassName().equals(EventBus.class.getName()));
                if (known == null && atEntry && String.valueOf(e.getMessage()).contains(event.getClass().getName())) {
                    accepts.put(event.getClass(), Boolean.FALSE);
                    return;
                }
                throw e;
            }
        });
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        addTyped(priority, receiveCanceled, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void addTyped(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<?> consumer) {
        Consumer<Event> call = (Consumer<Event>) consumer;
        add(consumer, type, priority, receiveCanceled, call);
    }

    @Override
    public void unregister(Object target) {
        registered.remove(target);
        listeners.removeIf(l -> l.owner() == target);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener l : listeners) {
            if (l.type().isInstance(event)) {
                matching.add(l);
            }
        }
        matching.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
        for (Listener l : matching) {
            if (event.isCanceled() && !l.receiveCanceled()) {
                continue;
            }
            l.call().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Number of listeners currently registered (host-facing, for checks). */
    public int listenerCount() {
        return listeners.size();
    }

    /**
     * Finds the event types a lambda or method reference may take. A serializable lambda gives it through
     * SerializedLambda; otherwise the defining class's bootstrap method arguments are read for the
     * instantiated method types taking one Event subclass.
     */
    static final class LambdaTypes {
        private LambdaTypes() {
        }

        static Set<Class<?>> eventTypes(Object lambda) {
            Class<?> lambdaClass = lambda.getClass();
            Set<Class<?>> found = new LinkedHashSet<>();
            // A plain class implementing Consumer: its accept(X) bridge target gives the type.
            if (!lambdaClass.isSynthetic() && !lambdaClass.getName().contains("$$Lambda")) {
                for (Method m : lambdaClass.getMethods()) {
                    if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                            && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                        found.add(m.getParameterTypes()[0]);
                    }
                }
                return found;
            }
            ClassLoader loader = lambdaClass.getClassLoader();
            try {
                Method writeReplace = lambdaClass.getDeclaredMethod("writeReplace");
                writeReplace.setAccessible(true);
                Object replaced = writeReplace.invoke(lambda);
                if (replaced instanceof java.lang.invoke.SerializedLambda sl) {
                    Class<?> t = single(sl.getInstantiatedMethodType(), loader);
                    if (t != null) return Set.of(t);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // not serializable: read the defining class instead
            }
            String name = lambdaClass.getName();
            int cut = name.indexOf("$$Lambda");
            if (cut < 0) return found;
            String host = name.substring(0, cut);
            try (InputStream in = loader.getResourceAsStream(host.replace('.', '/') + ".class")) {
                if (in == null) return found;
                for (String descriptor : instantiatedTypes(new DataInputStream(in))) {
                    Class<?> t = single(descriptor, loader);
                    if (t != null) found.add(t);
                }
            } catch (IOException e) {
                found.clear();
            }
            return found;
        }

        private static Class<?> single(String descriptor, ClassLoader loader) {
            if (!descriptor.startsWith("(L") || !descriptor.endsWith(";)V") || descriptor.indexOf(';') != descriptor.length() - 3) {
                return null;
            }
            String cls = descriptor.substring(2, descriptor.length() - 3).replace('/', '.');
            try {
                Class<?> t = Class.forName(cls, false, loader);
                return Event.class.isAssignableFrom(t) ? t : null;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** Reads a class file and returns the descriptors of every MethodType bootstrap argument. */
        private static List<String> instantiatedTypes(DataInputStream in) throws IOException {
            in.readInt();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int count = in.readUnsignedShort();
            String[] utf = new String[count];
            int[] tags = new int[count];
            int[] ref = new int[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                tags[i] = tag;
                switch (tag) {
                    case 1 -> utf[i] = in.readUTF();
                    case 3, 4 -> in.readInt();
                    case 5, 6 -> {
                        in.readLong();
                        i++;
                    }
                    case 7, 8, 16, 19, 20 -> ref[i] = in.readUnsignedShort();
                    case 9, 10, 11, 12, 17, 18 -> in.readInt();
                    case 15 -> {
                        in.readUnsignedByte();
                        in.readUnsignedShort();
                    }
                    default -> throw new IOException("bad constant tag " + tag);
                }
            }
            in.readUnsignedShort();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int interfaces = in.readUnsignedShort();
            for (int i = 0; i < interfaces; i++) in.readUnsignedShort();
            for (int part = 0; part < 2; part++) {
                int members = in.readUnsignedShort();
                for (int i = 0; i < members; i++) {
                    in.readUnsignedShort();
                    in.readUnsignedShort();
                    in.readUnsignedShort();
                    skipAttributes(in);
                }
            }
            List<String> out = new ArrayList<>();
            int attributes = in.readUnsignedShort();
            for (int a = 0; a < attributes; a++) {
                String attrName = utf[in.readUnsignedShort()];
                int length = in.readInt();
                if (!"BootstrapMethods".equals(attrName)) {
                    in.skipNBytes(length);
                    continue;
                }
                int methods = in.readUnsignedShort();
                for (int b = 0; b < methods; b++) {
                    in.readUnsignedShort();
                    int args = in.readUnsignedShort();
                    for (int k = 0; k < args; k++) {
                        int idx = in.readUnsignedShort();
                        // arg 2 of LambdaMetafactory.metafactory is the instantiated method type
                        if (k == 2 && tags[idx] == 16) out.add(utf[ref[idx]]);
                    }
                }
            }
            return out;
        }

        private static void skipAttributes(DataInputStream in) throws IOException {
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) {
                in.readUnsignedShort();
                in.skipNBytes(in.readInt());
            }
        }
    }
}
