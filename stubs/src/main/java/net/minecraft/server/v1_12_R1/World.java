// Stand-in for the v1_12_R1 server's World: here only its border.
package net.minecraft.server.v1_12_R1;

public class World {
    private final WorldBorder border = new WorldBorder();

    public WorldBorder getWorldBorder() {
        return border;
    }
}
