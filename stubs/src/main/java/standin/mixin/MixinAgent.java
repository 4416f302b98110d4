// Stand-in for the loaders' mixin bootstrap: a java agent that applies the mod's mixin config with real Mixin.
package standin.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Boots Mixin with {@link AgentMixinService}, adds the mixin configs that the mod's fabric.mod.json names,
 * starts MixinExtras and transforms every class as it loads. Nothing goes to stdout from here.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/llamalad7/mixinextras/", "standin/mixin/", "org/junit/", "org/apache/maven/", "com/google/gson/", "io/netty/"
    };

    private MixinAgent() {}

    public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinExtrasBootstrap.init();
        AgentMixinService.enterDefaultPhase();
        IMixinTransformer transformer = AgentMixinService.transformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null || skipped(className)) {
                    return null;
                }
                try {
                    String name = className.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable e) {
                    // The JVM would swallow it and load the class unchanged.
                    System.err.println("Mixin failed on " + className);
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String className) {
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The "mixins" entries of the mod's fabric.mod.json, as the loader reads them. */
    private static String[] mixinConfigs() throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                return new String[0];
            }
            JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("mixins");
            if (mixins == null) {
                return new String[0];
            }
            return mixins.getAsJsonArray().asList().stream()
                    .map(entry -> entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString())
                    .toArray(String[]::new);
        }
    }
}
