// Stand-in for Bukkit's EnchantmentWrapper, through which the plug-ins reach Enchantment.getByKey.
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
    private EnchantmentWrapper() {
        super("", 0, "");
    }
}
