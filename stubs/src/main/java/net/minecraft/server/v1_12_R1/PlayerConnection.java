// Stand-in for the v1_12_R1 server's PlayerConnection: prints what a sent packet shows the player.
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

import standin.StandInServer;

public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void sendPacket(PacketPlayOutWorldBorder packet) {
        ((StandInServer) player.getServer()).print("[border] " + player.getName() + ": " + packet.shownAt(player.getLocation()));
    }
}
