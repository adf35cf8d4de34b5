/*
 * Answers the "mor" command by sending the sender a colored multi-line summary built from the
 * plugin's description: the first listed author, the version string and a tier taken from the
 * version's prefix.
 */
package com.eltanix;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class InfoCommand implements CommandExecutor {
    private final JavaPlugin plugin;

    public InfoCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("mor")) {
            PluginDescriptionFile description = plugin.getDescription();
            // Only the first author is shown; "Inconnu" is used when the list is empty.
            String author = description.getAuthors().isEmpty() ? "Inconnu" : description.getAuthors().get(0);
            String version = description.getVersion();
            String versionType;

            // Extract version type based on the version string prefix
            if (version.startsWith("FREE")) {
                // The prefix match is case-sensitive: "FREE-1.0" gives Free, but "free-1.0" falls
                // through to Inconnu.
                versionType = "Free";
            } else if (version.startsWith("PREMIUM")) {
                versionType = "Premium";
            } else {
                versionType = "Inconnu";
            }

            String message = ChatColor.AQUA + "Mystic Ore Restriction Plugin Info:\n" +
                    ChatColor.GOLD + "Author: " + ChatColor.WHITE + author + "\n" +
                    ChatColor.GOLD + "Version: " + ChatColor.WHITE + version + "\n" +
                    ChatColor.GOLD + "Version Type: " + ChatColor.WHITE + versionType;
            sender.sendMessage(message);
            return true;
        }
        // Returning false for any other command name lets Bukkit show that command's usage text.
        return false;
    }
}
