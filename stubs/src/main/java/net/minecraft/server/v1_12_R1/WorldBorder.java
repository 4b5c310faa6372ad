// Stand-in for the v1_12_R1 server's WorldBorder: a square border around a centre, with its warning distance.
package net.minecraft.server.v1_12_R1;

public class WorldBorder {
    double centerX;
    double centerZ;
    double size = 60000000;
    int warningBlocks = 5;
}
