// Stand-in for the Bukkit server API: a server that loads one plug-in and turns typed actions into its events and commands.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import dev.aurelium.auraskills.api.SkillsPlugin;
import dev.aurelium.auraskills.api.skill.Skills;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Each new Server replaces the one Bukkit.getServer returns, so a test can start twice;
        // Bukkit itself refuses to set a second server.
        Bukkit.server = this;
    }

    // Usage: Server PLUGIN.jar, then one action a line on standard input.
    public static void main(String[] args) throws Exception {
        SkillsPlugin.enable();
        Server server = new Server(new File("plugins"));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            try {
                server.run(in.nextLine().trim(), System.out);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) throw new IllegalArgumentException("unknown command " + words[0]);
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // Runs one typed action and prints what came of it.
    public void run(String line, PrintStream out) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            command(out::println, line);
            return;
        } else if (words[0].equals("join")) {
            Player player = players.computeIfAbsent(words[1], Player::new);
            SkillsPlugin.setLevel(player.getUniqueId(), Skills.MINING, Integer.parseInt(words[2]));
            return;
        }
        Player player = players.get(words[0]);
        if (player == null) throw new IllegalArgumentException("unknown player " + words[0]);
        String action = words.length > 1 ? words[1] : "";
        if (action.startsWith("/")) {
            command(player, line.substring(line.indexOf('/')));
        } else if (action.equals("hold")) {
            player.getInventory().setItemInMainHand(item(words[2]));
        } else if (action.equals("wear")) {
            ItemStack[] armor = Arrays.stream(words, 2, Math.min(words.length, 6)).map(Server::item).toArray(ItemStack[]::new);
            player.getInventory().setArmorContents(Arrays.copyOf(armor, 4));
        } else {
            Event event = switch (action) {
                case "break" -> new BlockBreakEvent(new Block(item(words[2]).getType()), player);
                case "interact" -> new PlayerInteractEvent(player);
                case "attack" -> new EntityDamageByEntityEvent(player, new Entity());
                case "hurt" -> new EntityDamageByEntityEvent(new Entity(), player);
                case "craft" -> new CraftItemEvent(player, words.length > 2 ? item(words[2]) : null);
                default -> throw new IllegalArgumentException("unknown action " + action);
            };
            pluginManager.callEvent(event);
            out.println(event.isCancelled() ? "cancelled" : "allowed");
        }
        player.getReceived().forEach(out::println);
        player.getReceived().clear();
        if (!action.equals("hurt")) return;
        for (ItemStack piece : player.getInventory().getArmorContents()) {
            if (piece != null) out.println(piece.getType() + " durability " + piece.getDurability() + " amount " + piece.getAmount());
        }
    }

    private static ItemStack item(String material) { return new ItemStack(Material.valueOf(material.toUpperCase())); }
}
