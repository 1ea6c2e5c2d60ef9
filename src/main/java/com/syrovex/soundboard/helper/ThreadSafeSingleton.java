package com.syrovex.soundboard.helper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of process-wide singletons: one instance per subclass, made on first use through the
 * subclass's private no-argument constructor.
 */
public abstract class ThreadSafeSingleton<T> {

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    protected static synchronized <T> T getInstance(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }
}
