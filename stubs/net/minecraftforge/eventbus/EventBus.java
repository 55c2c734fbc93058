// Plain stand-in for Forge's EventBus implementation: register/addListener/post with priorities, cancelling and subclass dispatch.
package net.minecraftforge.eventbus;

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
        // A lambda's erased type does not tell its event class: the listener is tried, and the cast
        // its lambda class makes shows which event classes it accepts.
        Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();
        Class<?> lambdaClass = consumer.getClass();
        @SuppressWarnings("unchecked")
        Consumer<Event> call = (Consumer<Event>) consumer;
        // Forge works out a plain Consumer's event type from its generic signature when the
        // listener is added, and fails there if it cannot. This stub instead files the listener
        // under Event and learns, for each concrete event class, whether the lambda's cast rejects
        // it.
        add(consumer, Event.class, priority, receiveCanceled, event -> {
            Boolean known = accepts.get(event.getClass());
            if (Boolean.FALSE.equals(known)) {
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
            // Forge passes a listener's exception to the bus's exception handler before rethrowing
            // it. This stub has no handler, so the exception leaves post directly.
            l.call().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Number of listeners currently registered (host-facing, for checks). */
    public int listenerCount() {
        return listeners.size();
    }
}
