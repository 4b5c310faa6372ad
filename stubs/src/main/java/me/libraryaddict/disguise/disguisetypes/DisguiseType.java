// Stand-in for LibsDisguises' DisguiseType: the looks a disguise can take.
package me.libraryaddict.disguise.disguisetypes;

public enum DisguiseType {
    // things (misc), from ARROW to PAINTING
    ARROW, BOAT, FALLING_BLOCK, MINECART, PAINTING,
    // mobs, from BAT to ZOMBIE
    BAT, BLAZE, CHICKEN, COW, CREEPER, ENDERMAN, GHAST, PARROT, PIG, SHEEP, SKELETON, SPIDER, VEX, WOLF, ZOMBIE,
    // another player's look: neither misc nor mob
    PLAYER;

    public boolean isMisc() {
        return compareTo(PAINTING) <= 0;
    }

    public boolean isMob() {
        return compareTo(BAT) >= 0 && compareTo(ZOMBIE) <= 0;
    }
}
