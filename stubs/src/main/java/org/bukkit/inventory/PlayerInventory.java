// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Setting armor skips Bukkit's check, which rejects over four items.
 */
public class PlayerInventory {
    private ItemStack mainHand;
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack getItemInMainHand() { return mainHand == null ? new ItemStack(Material.AIR) : mainHand; }
    public void setItemInMainHand(ItemStack item) { mainHand = item; }

    public ItemStack[] getArmorContents() { return armor; }
    public void setArmorContents(ItemStack[] armor) { this.armor = armor; }
}
