package com.evdetec.triage.client;

import java.lang.reflect.Method;

/** Reflective check for Iris: the API is looked up once, and with Iris absent every call returns
 * false without touching its classes. */
final class IrisCompat {
    private static final String API = "net.irisshaders.iris.api.v0.IrisApi";
    private static final long CHECK_MS = 2_000L;
    private static boolean resolved;
    private static boolean available;
    private static Object api;
    private static Method isShaderPackInUse;
    private static boolean shaders;
    private static long checkedAt;

    private IrisCompat() {}

    /** True while Iris is present and a shader pack is in use. The reflective call runs at most once
     * per {@link #CHECK_MS}; if it fails, shaders count as inactive. */
    static boolean shadersActive() {
        // The time is read before resolving so the same instant is used for the cache comparison.
        long now = System.currentTimeMillis();
        if (!resolved) resolve();
        if (!available) return false;
        // checkedAt starts at 0, so the first call after resolving always queries Iris. After
        // that, the cached answer is returned for 2000 ms.
        if (now - checkedAt < CHECK_MS) return shaders;
        checkedAt = now;
        try {
            shaders = (boolean) isShaderPackInUse.invoke(api);
        } catch (Throwable ignored) {
            shaders = false;
        }
        return shaders;
    }

    private static void resolve() {
        // resolved is set before the lookup, so a failed lookup is never retried.
        resolved = true;
        try {
            Class<?> provider = Class.forName(API);
            Method instance = provider.getMethod("getInstance");
            api = instance.invoke(null);
            isShaderPackInUse = provider.getMethod("isShaderPackInUse");
            // A null instance from getInstance also counts as Iris being absent.
            available = api != null;
        } catch (Throwable ignored) {
            available = false;
        }
    }
}
