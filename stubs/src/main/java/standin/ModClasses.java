// Stand-in game: finds the mod's classes that carry an annotation, as NeoForge, Forge, JEI and REI scan a mod file.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/** The classes are read as bytes, never loaded, like a loader's scan of the mod file. */
final class ModClasses {
    private final List<byte[]> classes = new ArrayList<>();

    /** The classes under the root that holds {@code metadata}, a directory or a jar. */
    ModClasses(String metadata) {
        URL url = ModClasses.class.getClassLoader().getResource(metadata);
        if (url == null) {
            throw new IllegalStateException("The mod has no " + metadata);
        }
        try {
            Path file = "jar".equals(url.getProtocol())
                    ? Path.of(new URL(url.getPath().substring(0, url.getPath().indexOf("!/"))).toURI())
                    : Path.of(url.toURI()).getParent().getParent();
            Path root = Files.isDirectory(file) ? file : FileSystems.newFileSystem(file, Map.of()).getPath("/");
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                    try (InputStream in = Files.newInputStream(path)) {
                        classes.add(in.readAllBytes());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The names of the classes annotated with {@code annotation} whose {@code value}, if given, is {@code value}. */
    List<String> annotatedWith(Class<?> annotation, String value) {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<String> found = new ArrayList<>();
        for (byte[] bytes : classes) {
            ClassReader reader = new ClassReader(bytes);
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (!desc.equals(descriptor)) {
                        return null;
                    }
                    if (value == null) {
                        found.add(reader.getClassName().replace('/', '.'));
                        return null;
                    }
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object given) {
                            if ("value".equals(name) && value.equals(given)) {
                                found.add(reader.getClassName().replace('/', '.'));
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return found;
    }
}
