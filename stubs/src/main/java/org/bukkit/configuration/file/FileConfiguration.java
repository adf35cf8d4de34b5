// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(File file) {
        try (Reader reader = new FileReader(file)) {
            values = Objects.requireNonNullElse(new Yaml().load(reader), Map.of());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getInt(String path, int def) {
        // Only top-level keys here; Bukkit's dotted paths reach nested sections.
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }
}
