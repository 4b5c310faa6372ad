// Stand-in for Bukkit's Enchantment: each enchantment's key, highest level and the items it fits.
package org.bukkit.enchantments;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class Enchantment {
    private static final String ARMOR = ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)";
    private static final String SWORD = ".*_SWORD";
    private static final String TOOL = ".*_(PICKAXE|AXE|SPADE|HOE)";
    private static final String BREAKABLE = ARMOR + "|" + SWORD + "|" + TOOL
            + "|BOW|FISHING_ROD|SHEARS|FLINT_AND_STEEL|SHIELD|ELYTRA";
    private static final List<Enchantment> ALL = List.of(
            new Enchantment("protection", 4, ARMOR), new Enchantment("fire_protection", 4, ARMOR),
            new Enchantment("feather_falling", 4, ".*_BOOTS"), new Enchantment("respiration", 3, ".*_HELMET"),
            new Enchantment("thorns", 3, ARMOR), new Enchantment("sharpness", 5, SWORD),
            new Enchantment("smite", 5, SWORD), new Enchantment("knockback", 2, SWORD),
            new Enchantment("fire_aspect", 2, SWORD), new Enchantment("looting", 3, SWORD),
            new Enchantment("efficiency", 5, TOOL), new Enchantment("silk_touch", 1, TOOL),
            new Enchantment("fortune", 3, TOOL), new Enchantment("unbreaking", 3, BREAKABLE),
            new Enchantment("mending", 1, BREAKABLE), new Enchantment("power", 5, "BOW"),
            new Enchantment("infinity", 1, "BOW"), new Enchantment("lure", 3, "FISHING_ROD"));

    private final NamespacedKey key;
    private final int maxLevel;
    private final String fits;

    protected Enchantment(String name, int maxLevel, String fits) {
        this.key = NamespacedKey.minecraft(name);
        this.maxLevel = maxLevel;
        this.fits = fits;
    }

    /**
     * Only these 18 enchantments exist in this stub, fewer than Bukkit has.
     */
    public static Enchantment[] values() {
        return ALL.toArray(new Enchantment[0]);
    }

    /** The enchantment with this key, or null. */
    public static Enchantment getByKey(NamespacedKey key) {
        for (Enchantment e : ALL) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** Whether an enchanting table may put this enchantment on the item, by its material. */
    public boolean canEnchantItem(ItemStack item) {
        return item.getType().name().matches(fits);
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
