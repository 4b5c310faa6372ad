// Stand-in for Bukkit's Inventory: numbered slots of items, and where a block inventory stands.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;
    private final Location location;

    public Inventory(InventoryType type, int size, Location location) {
        this.type = type;
        this.slots = new ItemStack[size];
        this.location = location;
    }

    public InventoryType getType() {
        return type;
    }

    /** The block the inventory belongs to, or null for a player's own. */
    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    /** The item in a slot, or null when the slot is empty. */
    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Puts each item in the first empty slot; what does not fit is returned by its argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (free < 0) {
                left.put(i, items[i]);
            } else {
                slots[free] = items[i];
            }
        }
        return left;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }
}
