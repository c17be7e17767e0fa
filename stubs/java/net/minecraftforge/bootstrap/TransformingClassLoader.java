// Stand-in for Forge's transforming class loader: defines the game's, the mod's and the tests' classes
// itself, after Mixin has applied the mod's mixins, and leaves the JDK and libraries to its parent.
package net.minecraftforge.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    private static final List<String> OWN_PACKAGES =
            List.of("com.minobex.", "com.mojang.", "net.minecraft.", "net.minecraftforge.");
    private static TransformingClassLoader instance;

    private final IMixinTransformer transformer;

    private TransformingClassLoader(IMixinTransformer transformer) {
        super(TransformingClassLoader.class.getClassLoader());
        this.transformer = transformer;
    }

    /** Mixin takes one transformer a JVM, so the loader is made once. */
    public static synchronized TransformingClassLoader instance() {
        if (instance == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("dynamic_plants.mixins.json");
            instance = new TransformingClassLoader(ForgeMixinService.createTransformer());
        }
        return instance;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // This package stays with the parent, which Mixin's own service lookup uses.
        if (name.startsWith(getClass().getPackageName()) || OWN_PACKAGES.stream().noneMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = transformer.transformClassBytes(name, name, readClass(name));
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private byte[] readClass(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
