package com.minobex.dynamicplants;

import net.minecraftforge.bootstrap.TransformingClassLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the tests through the stand-in host's transforming class loader, so they see the game's
 * classes with the mod's mixin applied, as the game would.
 */
public final class MixinLauncherSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(TransformingClassLoader.instance());
    }
}
