package com.minobex.dynamicplants;

/**
 * Marks whether the dynamic plant renderer is currently tessellating a block
 * model on this thread.
 */
public final class DynamicRenderGuard {
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private DynamicRenderGuard() {
    }

    public static boolean isActive() {
        return ACTIVE.get();
    }

    static void enter() {
        ACTIVE.set(Boolean.TRUE);
    }

    static void exit() {
        // remove() rather than set(false): the next get() still yields FALSE through withInitial.
        // Nested enter/exit pairs are not tracked, so an inner exit clears the flag.
        ACTIVE.remove();
    }
}
