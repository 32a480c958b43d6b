// Stand-in for Fabric Loader: the Java agent that sets Mixin up and applies the mods' mixins as classes load.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.LinkedHashMap;
import java.util.Map;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Premain-Class of the agent jar. It must not load any class that a mixin targets: Mixin reads
 * those through {@link AgentMixinService#getClassNode} and the transformer below changes them as
 * the JVM loads them.
 */
public final class MixinAgent {
    /** Packages never passed through Mixin: Mixin, MixinExtras, ASM and this agent. */
    private static final String[] SKIPPED = {
        "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/", "net/fabricmc/loader/impl/"
    };
    /**
     * Not a class file (wrong magic number): defining it fails with a ClassFormatError naming the
     * class, so a class whose mixins failed is never used without them.
     */
    private static final byte[] UNLOADABLE = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private static volatile boolean started;

    private MixinAgent() {
    }

    public static boolean isStarted() {
        return started;
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        try {
            start(instrumentation);
        } catch (Throwable t) {
            // Left to the JVM, a failing premain aborts with a native crash report on stdout.
            System.err.println("[Fabric Loader stand-in] The mixin agent could not start:");
            t.printStackTrace();
            System.exit(1);
        }
    }

    private static void start(Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        // Creating the transformer makes it the environment's active transformer, which
        // MixinExtras needs to register its extensions: so create it first, then start MixinExtras.
        IMixinTransformer transformer = ((AgentMixinService) MixinService.getService()).createTransformer();
        MixinExtrasBootstrap.init();

        // Config name -> id of the mod whose fabric.mod.json names it.
        Map<String, String> owners = new LinkedHashMap<>();
        for (ModJson mod : ModJson.all()) {
            for (String config : mod.mixinConfigs) {
                Mixins.addConfiguration(config);
                owners.putIfAbsent(config, mod.id);
            }
        }
        for (Config config : Mixins.getConfigs()) {
            String owner = owners.remove(config.getName());
            if (owner != null && !config.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
                // Mixin names the mod in its messages ("... from mod <id>").
                config.getConfig().decorate(FabricUtil.KEY_MOD_ID, owner);
            }
        }
        if (!owners.isEmpty()) {
            throw new IllegalStateException("Mixin could not read the mixin config(s) " + owners.keySet()
                    + " named by fabric.mod.json (see Mixin's messages above)");
        }

        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        instrumentation.addTransformer(new Transformer(transformer));
        started = true;
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer mixins;
        private final ClassLoader applicationLoader = ClassLoader.getSystemClassLoader();

        private Transformer(IMixinTransformer mixins) {
            this.mixins = mixins;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                                ProtectionDomain protectionDomain, byte[] classfileBuffer) {
            if (loader != applicationLoader || className == null || classBeingRedefined != null) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return null;
                }
            }
            String name = className.replace('/', '.');
            try {
                byte[] transformed = mixins.transformClassBytes(name, name, classfileBuffer);
                return transformed == classfileBuffer ? null : transformed;
            } catch (Throwable t) {
                System.err.println("[Fabric Loader stand-in] Applying mixins to " + name
                        + " failed; the class will not load:");
                t.printStackTrace();
                return UNLOADABLE;
            }
        }
    }
}
