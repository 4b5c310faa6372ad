// Stand-in for Bukkit's InventoryType: the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), FURNACE(3), PLAYER(36), CRAFTING(5);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
