// Stand-in for Bukkit's Material: block and item types, with whether a block is solid.
package org.bukkit;

public enum Material {
    AIR(false, true), STONE(true, true), GRASS(true, true), DIRT(true, true), COBBLESTONE(true, true),
    BEDROCK(true, true), SAND(true, true), GRAVEL(true, true), LOG(true, true), WOOD(true, true),
    LEAVES(true, true), GLASS(true, true), OBSIDIAN(true, true), NETHERRACK(true, true), END_STONE(true, true),
    SOUL_SAND(true, true), GLOWSTONE(true, true), DIAMOND_BLOCK(true, true), IRON_BLOCK(true, true),
    CHEST(true, true), FURNACE(true, true), BURNING_FURNACE(true, true), CACTUS(true, true), MAGMA(true, true),
    SIGN_POST(false, true), WALL_SIGN(false, true), WATER(false, true), LAVA(false, true), FIRE(false, true),
    TORCH(false, true), LONG_GRASS(false, true), RED_ROSE(false, true), YELLOW_FLOWER(false, true),
    SNOW(false, true), WEB(false, true), PORTAL(false, true), ENDER_PORTAL(false, true),
    MONSTER_EGG(false, false), WRITABLE_BOOK(false, false), WRITTEN_BOOK(false, false), BOOK(false, false),
    ENCHANTED_BOOK(false, false), DIAMOND_SWORD(false, false), IRON_SWORD(false, false), GOLD_SWORD(false, false),
    STONE_SWORD(false, false), WOOD_SWORD(false, false), DIAMOND_PICKAXE(false, false), IRON_PICKAXE(false, false),
    DIAMOND_AXE(false, false), IRON_AXE(false, false), DIAMOND_SPADE(false, false), IRON_SPADE(false, false),
    DIAMOND_HOE(false, false), DIAMOND_HELMET(false, false), DIAMOND_CHESTPLATE(false, false),
    DIAMOND_LEGGINGS(false, false), DIAMOND_BOOTS(false, false), IRON_HELMET(false, false),
    IRON_CHESTPLATE(false, false), IRON_LEGGINGS(false, false), IRON_BOOTS(false, false), ELYTRA(false, false),
    BOW(false, false), ARROW(false, false), FISHING_ROD(false, false), SHEARS(false, false),
    FLINT_AND_STEEL(false, false), SHIELD(false, false), SADDLE(false, false), STICK(false, false),
    DIAMOND(false, false), IRON_INGOT(false, false), GOLD_INGOT(false, false), COAL(false, false),
    APPLE(false, false), BREAD(false, false), COOKED_BEEF(false, false), PAPER(false, false), FEATHER(false, false),
    COMPASS(false, false), ENDER_PEARL(false, false);

    private final boolean solid;
    private final boolean block;

    Material(boolean solid, boolean block) {
        this.solid = solid;
        this.block = block;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isBlock() {
        return block;
    }

    /** The material named, ignoring case, spaces or dashes for underscores and a "minecraft:" prefix. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase().replaceFirst("^MINECRAFT:", "").replaceAll("[ \\-]", "_");
        for (Material m : values()) {
            if (m.name().equals(key)) {
                return m;
            }
        }
        return null;
    }
}
