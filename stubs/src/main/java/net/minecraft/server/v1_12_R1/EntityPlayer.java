// Stand-in for the v1_12_R1 server's EntityPlayer: a player's world and connection.
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class EntityPlayer {
    public final World world;
    public final PlayerConnection playerConnection;

    public EntityPlayer(CraftPlayer player) {
        world = new World();
        playerConnection = new PlayerConnection(player);
    }
}
