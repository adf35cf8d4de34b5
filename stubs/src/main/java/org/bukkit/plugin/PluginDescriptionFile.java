// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> values;

    /**
     * Missing name or main read as "null" here; Bukkit rejects the file.
     */
    public PluginDescriptionFile(InputStream in) { values = new Yaml().load(in); }
    public String getName() { return String.valueOf(values.get("name")); }
    public String getMain() { return String.valueOf(values.get("main")); }
    public String getVersion() { return String.valueOf(values.get("version")); }
    public List<String> getAuthors() { return (List<String>) values.getOrDefault("authors", List.of()); }
    public Set<String> getCommands() { return ((Map<String, Object>) values.getOrDefault("commands", Map.of())).keySet(); }
}
