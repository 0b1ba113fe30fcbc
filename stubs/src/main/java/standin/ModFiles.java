// The stand-in loader's reading of the mod's own files: fabric.mod.json and
// META-INF/neoforge.mods.toml, as found on the class path.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ModFiles {
    static final String FABRIC = "fabric.mod.json";
    static final String NEOFORGE = "META-INF/neoforge.mods.toml";

    private ModFiles() {
    }

    private static Path root;

    /** The names of the mod's resources under a prefix, sorted: the mod is where fabric.mod.json is. */
    static synchronized List<String> list(String prefix) {
        try {
            if (root == null) {
                URI uri = ClassLoader.getSystemResource(FABRIC).toURI();
                if (uri.getScheme().equals("jar")) {
                    FileSystems.newFileSystem(uri, Map.of());
                }
                root = Path.of(uri).getParent();
            }
            try (Stream<Path> files = Files.walk(root)) {
                return files.filter(Files::isRegularFile).map(f -> root.relativize(f).toString())
                        .filter(n -> n.startsWith(prefix)).sorted().toList();
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] bytes(String resource) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("No " + resource + " on the class path");
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String read(String resource) {
        return new String(bytes(resource), StandardCharsets.UTF_8);
    }

    static JsonObject fabric() {
        return JsonParser.parseString(read(FABRIC)).getAsJsonObject();
    }

    /** Fabric's entrypoint class names of one kind ("main", "client"); none when absent. */
    static List<String> fabricEntrypoints(String kind) {
        List<String> names = new ArrayList<>();
        JsonObject entrypoints = fabric().getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            entrypoints.getAsJsonArray(kind).forEach(e -> names.add(e.getAsString()));
        }
        return names;
    }

    /**
     * The values of one key in every [[table]] of the given name in neoforge.mods.toml. Only the
     * plain {@code key = "value"} lines this file needs are read.
     */
    static List<String> neoforgeValues(String table, String key) {
        List<String> values = new ArrayList<>();
        String current = "";
        for (String line : read(NEOFORGE).split("\n")) {
            line = line.strip();
            if (line.startsWith("[")) {
                current = line.replace("[", "").replace("]", "").strip();
            } else if (current.equals(table) && line.matches(key + "\\s*=\\s*\".*\"")) {
                values.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
            }
        }
        return values;
    }

    /** The mixin configs the loader's mod file names. */
    static List<String> mixinConfigs(String loader) {
        if (loader.equals("fabric")) {
            List<String> configs = new ArrayList<>();
            fabric().getAsJsonArray("mixins").forEach(e -> configs.add(e.getAsString()));
            return configs;
        }
        if (loader.equals("neoforge")) {
            return neoforgeValues("mixins", "config");
        }
        throw new IllegalArgumentException("Unknown loader: " + loader + " (fabric or neoforge)");
    }
}
