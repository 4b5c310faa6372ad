// Stand-in for Bukkit's PlayerInventory: 36 slots, the main hand being slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int heldSlot;

    public PlayerInventory() {
        super(InventoryType.PLAYER, 36, null);
    }

    /** Never null: an empty hand holds AIR. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }
}
