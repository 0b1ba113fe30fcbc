// The stand-in loader's java agent: applies the mod's mixin configs with the real Mixin library
// before any game class loads. Argument: fabric|neoforge, optionally ",client".
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    /** Classes of the JDK and the libraries, which no mixin targets. */
    private static final String[] LIBRARIES = { "java", "jdk/", "sun/", "com/sun/", "org/", "com/google/",
            "com/llamalad7/", "net/jodah/", "it/unimi/", "net/neoforged/bus/" };

    /** The loader the agent was started for; the launcher checks it matches. */
    static String loader;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        if (args == null || args.isBlank()) {
            throw new IllegalArgumentException("The agent needs the loader: fabric or neoforge, optionally ,client");
        }
        // The event bus logs through log4j-api alone: its simple logger, without the warning.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        String[] parts = args.split(",");
        loader = parts[0];
        StandinMixinService.side = parts.length > 1 && parts[1].equals("client") ? "CLIENT" : "SERVER";
        MixinBootstrap.init();
        for (String config : ModFiles.mixinConfigs(loader)) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandinMixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (name == null || classLoader == null) {
                    return null;
                }
                for (String library : LIBRARIES) {
                    if (name.startsWith(library)) {
                        return null;
                    }
                }
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unchanged: stop instead.
                    System.err.println("Mixin failed on " + name);
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
