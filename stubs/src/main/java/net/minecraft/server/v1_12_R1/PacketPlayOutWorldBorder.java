// Stand-in for the v1_12_R1 server's PacketPlayOutWorldBorder: a border change sent to one player's screen.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Location;

public class PacketPlayOutWorldBorder {
    public enum EnumWorldBorderAction {
        SET_WARNING_BLOCKS
    }

    private final EnumWorldBorderAction action;
    private final double centerX;
    private final double centerZ;
    private final double size;
    /** The warning distance in blocks. */
    private int i;

    public PacketPlayOutWorldBorder(WorldBorder border, EnumWorldBorderAction action) {
        this.action = action;
        centerX = border.centerX;
        centerZ = border.centerZ;
        size = border.size;
        i = border.warningBlocks;
    }

    /** What the screen shows at the place: red when the border is nearer than the warning distance. */
    String shownAt(Location at) {
        double distance = size / 2 - Math.max(Math.abs(at.getX() - centerX), Math.abs(at.getZ() - centerZ));
        return (distance < i ? "red on" : "red off") + " (" + action + " " + i + ")";
    }
}
