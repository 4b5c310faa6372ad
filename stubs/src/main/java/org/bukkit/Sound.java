// Stand-in for Bukkit's Sound: the names a world can play.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_HURT, ENTITY_PLAYER_DEATH, ENTITY_GENERIC_HURT, BLOCK_NOTE_PLING, ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_ENDERMEN_TELEPORT, ENTITY_BAT_TAKEOFF
}
