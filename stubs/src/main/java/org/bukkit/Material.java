// Stand-in for Bukkit's Material: block and item types, with whether a block is solid.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), GRASS(true), DIRT(true), COBBLESTONE(true),
    BEDROCK(true), SAND(true), GRAVEL(true), LOG(true), WOOD(true),
    LEAVES(true), GLASS(true), OBSIDIAN(true), NETHERRACK(true), END_STONE(true),
    SOUL_SAND(true), GLOWSTONE(true), DIAMOND_BLOCK(true), IRON_BLOCK(true),
    CHEST(true), FURNACE(true), BURNING_FURNACE(true), CACTUS(true), MAGMA(true),
    SIGN_POST(false), WALL_SIGN(false), WATER(false), LAVA(false), FIRE(false),
    TORCH(false), LONG_GRASS(false), RED_ROSE(false), YELLOW_FLOWER(false),
    SNOW(false), WEB(false), PORTAL(false), ENDER_PORTAL(false),
    MONSTER_EGG(false), WRITABLE_BOOK(false), WRITTEN_BOOK(false), BOOK(false),
    ENCHANTED_BOOK(false), DIAMOND_SWORD(false), IRON_SWORD(false), GOLD_SWORD(false),
    STONE_SWORD(false), WOOD_SWORD(false), DIAMOND_PICKAXE(false), IRON_PICKAXE(false),
    DIAMOND_AXE(false), IRON_AXE(false), DIAMOND_SPADE(false), IRON_SPADE(false),
    DIAMOND_HOE(false), DIAMOND_HELMET(false), DIAMOND_CHESTPLATE(false),
    DIAMOND_LEGGINGS(false), DIAMOND_BOOTS(false), IRON_HELMET(false),
    IRON_CHESTPLATE(false), IRON_LEGGINGS(false), IRON_BOOTS(false), ELYTRA(false),
    BOW(false), ARROW(false), FISHING_ROD(false), SHEARS(false),
    FLINT_AND_STEEL(false), SHIELD(false), SADDLE(false), STICK(false),
    DIAMOND(false), IRON_INGOT(false), GOLD_INGOT(false), COAL(false),
    APPLE(false), BREAD(false), COOKED_BEEF(false), PAPER(false), FEATHER(false),
    COMPASS(false), ENDER_PEARL(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    /** The material named, ignoring case, spaces or dashes for underscores and a "minecraft:" prefix. */
    public static Material matchMaterial(String name) {
        // A null name throws NullPointerException here, where Bukkit rejects it with
        // IllegalArgumentException; the upper-casing also follows the default locale, not English
        // as in Bukkit.
        String key = name.toUpperCase().replaceFirst("^MINECRAFT:", "").replaceAll("[ \\-]", "_");
        for (Material m : values()) {
            if (m.name().equals(key)) {
                return m;
            }
        }
        return null;
    }
}
