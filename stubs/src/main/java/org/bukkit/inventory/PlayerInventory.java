// Stand-in for Bukkit's PlayerInventory: 36 slots, the main hand being slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(InventoryType.PLAYER, 36, null);
    }

    /** Never null: an empty hand holds AIR. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
