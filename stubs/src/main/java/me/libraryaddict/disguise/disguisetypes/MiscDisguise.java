// Stand-in for LibsDisguises' MiscDisguise: a disguise as a thing (misc type).
package me.libraryaddict.disguise.disguisetypes;

public class MiscDisguise {
    private final DisguiseType type;

    public MiscDisguise(DisguiseType type) {
        this.type = type;
    }

    public DisguiseType getType() {
        return type;
    }
}
