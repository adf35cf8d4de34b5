// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender {
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Location location = new Location();
    private final List<String> received = new ArrayList<>();

    public Player(String name) { uniqueId = UUID.nameUUIDFromBytes(name.getBytes()); }
    public UUID getUniqueId() { return uniqueId; }
    public PlayerInventory getInventory() { return inventory; }
    public Location getLocation() { return location; }

    /**
     * Messages, sounds and particles are only stored as text lines in received, where Bukkit sends
     * them to the client.
     */
    @Override
    public void sendMessage(String message) { received.add(message); }
    public void playSound(Location location, Sound sound, float volume, float pitch) { received.add("sound " + sound); }
    public void spawnParticle(Particle particle, Location location, int count) { received.add("particle " + particle + " x" + count); }
    public List<String> getReceived() { return received; }
}
