// Stand-in for the Bukkit server API.
package org.bukkit;

public enum ChatColor {
    RED('c'), AQUA('b'), GOLD('6'), WHITE('f');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }
}
