// Stand-in for Bukkit's EquipmentSlot: which hand (or armour slot).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
