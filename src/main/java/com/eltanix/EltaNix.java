/*
 * Blocks diamond and netherite content for players whose AuraSkills mining level is below a
 * threshold read from config.yml. Breaking those ores, using a held item of those kinds, hitting
 * with one and crafting one are cancelled, and worn armor of those kinds loses durability whenever
 * the player is damaged. Each handler reads the player's level and both thresholds again, then
 * classifies materials with isDiamondItem and isNetheriteItem. Chat feedback passes through
 * canSendMessage, whose per-player timestamp map throttles messages, while the sound and particles
 * play on every refusal. onEnable sets up the API handle and registers the handlers.
 */
package com.eltanix;

import dev.aurelium.auraskills.api.AuraSkillsApi;
import dev.aurelium.auraskills.api.skill.Skills;
import dev.aurelium.auraskills.api.user.SkillsUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class EltaNix extends JavaPlugin implements Listener {

    /**
     * Assigned in onEnable and read only through getPlayerMiningLevel.
     */
    private AuraSkillsApi auraSkills;
    /**
     * Epoch milliseconds of the last restriction message sent to each player; only canSendMessage
     * reads or writes it.
     */
    private final Map<UUID, Long> lastMessageTime = new HashMap<>();
    /**
     * Compared with <=, so an attempt exactly 2000 ms after the last message is still suppressed.
     */
    private static final long MESSAGE_COOLDOWN = 2000; // 2 seconds cooldown

    @Override
    public void onEnable() {
        // Save config.yml if it doesn't exist
        saveDefaultConfig();

        // Register command and event listeners
        getCommand("mor").setExecutor(new InfoCommand(this));
        // Registers this class so its @EventHandler methods receive events.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        auraSkills = AuraSkillsApi.get();
    }

    /**
     * Reads a top-level integer key such as "diamond" or "netherite". A missing key yields 0, and
     * because callers test miningLevel < required, a threshold of 0 restricts no one with a level
     * of 0 or more.
     */
    private int getRequiredLevel(String itemType) {
        // Retrieve the required level for the item type from the config
        return getConfig().getInt(itemType, 0);
    }

    private int getPlayerMiningLevel(Player player) {
        // Get the player's mining skill level using AuraSkills API
        SkillsUser user = auraSkills.getUser(player.getUniqueId());
        // Only the MINING skill is read, so no other skill affects any restriction.
        return user.getSkillLevel(Skills.MINING);
    }

    /**
     * Returns true and stores the current time when the player has no entry or more than
     * MESSAGE_COOLDOWN ms have passed. Otherwise it returns false without updating, so the window
     * runs from the last message actually sent. Example: sent at 1000, an attempt at 2500 gives
     * 1500 <= 2000 and is refused, and an attempt at 3001 gives 2001, is allowed and stores 3001.
     */
    private boolean canSendMessage(Player player) {
        UUID playerId = player.getUniqueId();
        long currentTime = System.currentTimeMillis();

        // Check if the player has received a message recently
        if (lastMessageTime.containsKey(playerId)) {
            long lastTime = lastMessageTime.get(playerId);
            if (currentTime - lastTime <= MESSAGE_COOLDOWN) {
                return false;
            }
        }

        // Update the last message time
        lastMessageTime.put(playerId, currentTime);
        return true;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        int miningLevel = getPlayerMiningLevel(player);
        int diamondLevel = getRequiredLevel("diamond");
        int netheriteLevel = getRequiredLevel("netherite");

        // The two checks below run independently, but no block type matches both, so at most one
        // of them cancels a break.
        Material blockType = event.getBlock().getType();

        // Check diamond ore restrictions
        if (miningLevel < diamondLevel && (blockType == Material.DIAMOND_ORE || blockType == Material.DEEPSLATE_DIAMOND_ORE)) {
            if (canSendMessage(player)) {
                sendMessage(player, "You need to be mining level " + diamondLevel + " to mine diamond!");
            }
            // Cancelling leaves the ore in place. The effects still play even when the message was
            // throttled.
            event.setCancelled(true);
            playErrorEffects(player);
        }

        // Check netherite ancient debris restrictions
        if (miningLevel < netheriteLevel && blockType == Material.ANCIENT_DEBRIS) {
            if (canSendMessage(player)) {
                sendMessage(player, "You need to be mining level " + netheriteLevel + " to mine netherite!");
            }
            event.setCancelled(true);
            playErrorEffects(player);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        int miningLevel = getPlayerMiningLevel(player);
        int diamondLevel = getRequiredLevel("diamond");
        int netheriteLevel = getRequiredLevel("netherite");

        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        // Only the main hand is checked. The material lists also hold raw diamonds, ingots and
        // blocks, so holding those while clicking is refused too, not just tools and armor.
        Material itemType = itemInHand.getType();

        // Check diamond tool and armor restrictions
        if (miningLevel < diamondLevel && isDiamondItem(itemType)) {
            if (canSendMessage(player)) {
                sendMessage(player, "You need to be mining level " + diamondLevel + " to use diamond tools or armor!");
            }
            // Cancelling the interact event stops the click action of the held item.
            event.setCancelled(true);
            playErrorEffects(player);
        }

        // Check netherite tool and armor restrictions
        if (miningLevel < netheriteLevel && isNetheriteItem(itemType)) {
            if (canSendMessage(player)) {
                sendMessage(player, "You need to be mining level " + netheriteLevel + " to use netherite tools or armor!");
            }
            event.setCancelled(true);
            playErrorEffects(player);
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only a Player damager is handled, so the item checked is always the attacker's main-hand
        // item.
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            int miningLevel = getPlayerMiningLevel(player);
            int diamondLevel = getRequiredLevel("diamond");
            int netheriteLevel = getRequiredLevel("netherite");

            ItemStack itemInHand = player.getInventory().getItemInMainHand();
            Material itemType = itemInHand.getType();

            // Check diamond weapon restrictions
            if (miningLevel < diamondLevel && isDiamondItem(itemType)) {
                if (canSendMessage(player)) {
                    sendMessage(player, "You cannot use this weapon!");
                }
                // Cancelling the event removes the whole hit, so the target takes no damage from
                // it.
                event.setCancelled(true);
                playErrorEffects(player);
            }

            // Check netherite weapon restrictions
            if (miningLevel < netheriteLevel && isNetheriteItem(itemType)) {
                if (canSendMessage(player)) {
                    sendMessage(player, "You cannot use this weapon!");
                }
                event.setCancelled(true);
                playErrorEffects(player);
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        // Handles any damage to a player. The damage event itself is never cancelled here; the
        // penalty is armor wear.
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            int miningLevel = getPlayerMiningLevel(player);
            int diamondLevel = getRequiredLevel("diamond");
            int netheriteLevel = getRequiredLevel("netherite");

            // Check armor restrictions
            for (ItemStack armorPiece : player.getInventory().getArmorContents()) {
                // Empty armor slots can come back as null and are skipped.
                if (armorPiece != null) {
                    Material armorType = armorPiece.getType();
                    if (miningLevel < diamondLevel && isDiamondItem(armorType)) {
                        // Each piece is worn down once per damage event, since no material is in
                        // both lists. The message is throttled per player, so with several
                        // restricted pieces usually only the first message gets through, while the
                        // effects play for every piece.
                        damageArmor(armorPiece);
                        if (canSendMessage(player)) {
                            sendMessage(player, "Your diamond armor is taking heavy damage because you don't have the required level!");
                        }
                        playErrorEffects(player);
                    }
                    if (miningLevel < netheriteLevel && isNetheriteItem(armorType)) {
                        damageArmor(armorPiece);
                        if (canSendMessage(player)) {
                            sendMessage(player, "Your netherite armor is taking heavy damage because you don't have the required level!");
                        }
                        playErrorEffects(player);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onCraftItem(CraftItemEvent event) {
        // The clicker is a HumanEntity; anything that is not a Player is ignored.
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        int miningLevel = getPlayerMiningLevel(player);
        int diamondLevel = getRequiredLevel("diamond");
        int netheriteLevel = getRequiredLevel("netherite");

        // The item in the clicked slot, which here is the crafting result; if it is null there is
        // nothing to check.
        ItemStack item = event.getCurrentItem();
        if (item == null) return;

        Material itemType = item.getType();

        // Check diamond tool and armor crafting restrictions
        if (miningLevel < diamondLevel && isDiamondItem(itemType)) {
            if (canSendMessage(player)) {
                sendMessage(player, "You need to be mining level " + diamondLevel + " to craft diamond tools or armor!");
            }
            event.setCancelled(true);
            playErrorEffects(player);
        }

        // Check netherite tool and armor crafting restrictions
        if (miningLevel < netheriteLevel && isNetheriteItem(itemType)) {
            if (canSendMessage(player)) {
                sendMessage(player, "You need to be mining level " + netheriteLevel + " to craft netherite tools or armor!");
            }
            event.setCancelled(true);
            playErrorEffects(player);
        }
    }

    /**
     * Covers ores, the storage block, raw diamonds and horse armor as well as tools and armor, so
     * every check that uses it also matches those materials.
     */
    private boolean isDiamondItem(Material itemType) {
        return itemType == Material.DIAMOND_PICKAXE || itemType == Material.DIAMOND_AXE ||
                itemType == Material.DIAMOND_SWORD || itemType == Material.DIAMOND_HOE ||
                itemType == Material.DIAMOND_SHOVEL || itemType == Material.DIAMOND_HELMET ||
                itemType == Material.DIAMOND_CHESTPLATE || itemType == Material.DIAMOND_LEGGINGS ||
                itemType == Material.DIAMOND_BOOTS || itemType == Material.DIAMOND_ORE ||
                itemType == Material.DEEPSLATE_DIAMOND_ORE || itemType == Material.DIAMOND_BLOCK ||
                itemType == Material.DIAMOND || itemType == Material.DIAMOND_HORSE_ARMOR;
    }

    /**
     * Includes ancient debris, scrap, ingots and the block besides tools and armor.
     */
    private boolean isNetheriteItem(Material itemType) {
        return itemType == Material.NETHERITE_PICKAXE || itemType == Material.NETHERITE_AXE ||
                itemType == Material.NETHERITE_SWORD || itemType == Material.NETHERITE_HOE ||
                itemType == Material.NETHERITE_SHOVEL || itemType == Material.NETHERITE_HELMET ||
                itemType == Material.NETHERITE_CHESTPLATE || itemType == Material.NETHERITE_LEGGINGS ||
                itemType == Material.NETHERITE_BOOTS || itemType == Material.ANCIENT_DEBRIS ||
                itemType == Material.NETHERITE_BLOCK || itemType == Material.NETHERITE_INGOT ||
                itemType == Material.NETHERITE_SCRAP;
    }

    private void sendMessage(Player player, String message) {
        // Every restriction message is shown in red.
        player.sendMessage(ChatColor.RED + message);
    }

    private void playErrorEffects(Player player) {
        // The sound and the 10 smoke particles are sent only to this player, at their position.
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.0f);
        player.spawnParticle(Particle.SMOKE_NORMAL, player.getLocation(), 10);
    }

    /**
     * Adds a quarter of the maximum durability, by integer division, to the item's damage value.
     * Example: a diamond chestplate with maximum 528 gains 132 per call, so from 0 it reaches 528
     * after four calls, and setting the amount to 0 then empties the stack. Materials with maximum
     * durability 0 are left untouched.
     */
    private void damageArmor(ItemStack armorPiece) {
        if (armorPiece.getType().getMaxDurability() > 0) {
            armorPiece.setDurability((short) (armorPiece.getDurability() + (armorPiece.getType().getMaxDurability() / 4)));
            if (armorPiece.getDurability() >= armorPiece.getType().getMaxDurability()) {
                armorPiece.setAmount(0);
            }
        }
    }
}
