// Stand-in for Bukkit's ItemStack: a stack of one material with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SpawnEggMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        meta = null;
    }

    /** A copy of the meta, of the kind the material has: SpawnEggMeta for eggs, BookMeta for books. */
    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        switch (type) {
            case MONSTER_EGG:
                return new SpawnEggMeta();
            case WRITABLE_BOOK:
            case WRITTEN_BOOK:
                return new BookMeta();
            default:
                return type == Material.AIR ? null : new ItemMeta();
        }
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + (meta == null ? "" : ", " + meta) + "}";
    }
}
