/*
 * Drives the plugin end to end: each test registers the skills API, builds a Server on a fresh
 * temporary folder and loads the plugin from the test class path. Checks go through as(), which
 * joins a new player at a mining level, types actions and returns all printed text: allowed or
 * cancelled per event, then the player's messages and effects, then armor after a hurt.
 */
package com.eltanix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.aurelium.auraskills.api.SkillsPlugin;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Actions typed into the stand-in server, with the default config.yml: diamond 10, netherite 20.
class EltaNixTest {
    /**
     * Sound and particle lines a blocked action leaves for the player, whether or not a warning
     * precedes them.
     */
    private static final String EFFECTS = "sound BLOCK_NOTE_BLOCK_PLING\nparticle SMOKE_NORMAL x10\n";

    @TempDir
    File folder;
    private Server server;
    /**
     * Keeps player names unique, so each check gets a new Player, UUID, level and inventory.
     */
    private int joined;

    @BeforeEach
    void start() throws Exception {
        // Registered before the plugin loads; join sets levels in it.
        SkillsPlugin.enable();
        server = new Server(folder);
        server.load(getClass().getClassLoader());
    }

    @Test
    void startSavesTheDefaultConfigAndKeepsAnEditedOne() throws Exception {
        Path config = folder.toPath().resolve("EltaNix/config.yml");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        Files.writeString(config, "diamond: 10\n");
        // A second start over the same folder keeps the edited file, as saveDefaultConfig skips an
        // existing config.yml.
        start();
        assertEquals("diamond: 10\n", Files.readString(config));
        // The missing netherite key reads as 0.
        assertEquals("allowed\n", as(0, "break ANCIENT_DEBRIS"));
    }

    @Test
    void morShowsAuthorVersionAndVersionType() {
        // Drops each section sign and the character after it, the colour codes ChatColor prints.
        assertEquals("Mystic Ore Restriction Plugin Info:\nAuthor: Eltanix\nVersion: FREE-1.0\nVersion Type: Free\n",
                as(0, "/mor").replaceAll("\u00A7.", ""));
    }

    @Test
    void mining() {
        assertRestricted("You need to be mining level 10 to mine diamond!", 10, "break DIAMOND_ORE");
        assertRestricted("You need to be mining level 10 to mine diamond!", 10, "break DEEPSLATE_DIAMOND_ORE");
        assertRestricted("You need to be mining level 20 to mine netherite!", 20, "break ANCIENT_DEBRIS");
        assertEquals("allowed\n", as(0, "break STONE"));
    }

    @Test
    void using() {
        assertRestricted("You need to be mining level 10 to use diamond tools or armor!", 10, "hold DIAMOND_PICKAXE", "interact");
        assertRestricted("You need to be mining level 20 to use netherite tools or armor!", 20, "hold NETHERITE_INGOT", "interact");
    }

    @Test
    void hitting() {
        assertRestricted("You cannot use this weapon!", 10, "hold DIAMOND_SWORD", "attack");
        assertRestricted("You cannot use this weapon!", 20, "hold NETHERITE_AXE", "attack");
    }

    @Test
    void craftingAndAnEmptyResultSlot() {
        assertRestricted("You need to be mining level 10 to craft diamond tools or armor!", 10, "craft DIAMOND_SWORD");
        assertRestricted("You need to be mining level 20 to craft netherite tools or armor!", 20, "craft NETHERITE_BLOCK");
        // With no result item the event's current item is null, and the craft must be allowed.
        assertEquals("allowed\n", as(0, "craft"));
    }

    @Test
    void wearingArmorBelowTheLevelWearsItOutAndSkipsEmptySlots() {
        // At level 9 one hurt adds 132 durability with warning and effects; after five, durability
        // is 528 and amount 0, the last hurt without a new warning. Boots at 19 get 120; at 10
        // nothing changes; null slots print nothing.
        assertEquals("allowed\n\u00A7cYour diamond armor is taking heavy damage because you don't have the required level!\n" + EFFECTS
                + "DIAMOND_CHESTPLATE durability 132 amount 1\n", as(9, "wear DIAMOND_CHESTPLATE", "hurt"));
        assertTrue(as(9, "wear DIAMOND_CHESTPLATE", "hurt", "hurt", "hurt", "hurt").endsWith("allowed\n" + EFFECTS + "DIAMOND_CHESTPLATE durability 528 amount 0\n"));
        assertTrue(as(19, "wear NETHERITE_BOOTS", "hurt").endsWith("netherite armor is taking heavy damage because you don't have the required level!\n"
                + EFFECTS + "NETHERITE_BOOTS durability 120 amount 1\n"));
        assertEquals("allowed\nDIAMOND_CHESTPLATE durability 0 amount 1\n", as(10, "wear DIAMOND_CHESTPLATE", "hurt"));
    }

    @Test
    void aZombieHittingThePlayerIsNoWeaponCheck() {
        // The player is hurt, not attacking, so the sword is not checked and, with no armor,
        // nothing else prints.
        assertEquals("allowed\n", as(9, "hold DIAMOND_SWORD", "hurt"));
    }

    @Test
    void oneWarningPerWindowFromAllChecksWhileEveryAttemptIsBlocked() {
        // The break right after is still cancelled with effects but gets no second warning.
        assertEquals("cancelled\n\u00A7cYou need to be mining level 10 to use diamond tools or armor!\n" + EFFECTS + "cancelled\n" + EFFECTS,
                as(9, "hold DIAMOND_PICKAXE", "interact", "break DIAMOND_ORE"));
    }

    // A player one level below is blocked, with the warning and effects; one at the level is not.
    private void assertRestricted(String warning, int level, String... actions) {
        assertEquals("cancelled\n\u00A7c" + warning + "\n" + EFFECTS, as(level - 1, actions));
        assertEquals("allowed\n", as(level, actions));
    }

    // A new player at that mining level types the actions; returns what the server printed.
    private String as(int level, String... actions) {
        String name = "Player" + joined++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-8 both ways, so the section sign reads back unchanged.
        PrintStream print = new PrintStream(out, true, UTF_8);
        server.run("join " + name + " " + level, print);
        for (String action : actions) server.run(name + " " + action, print);
        return out.toString(UTF_8);
    }
}
