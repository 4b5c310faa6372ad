/*
 * Maps a message key, case-insensitively, to built-in fallback text; an unknown key comes back as
 * itself, so a missing message shows its own key.
 */
package com.renriren;

public class MsgDefaults {
    public String getDefault(String key) {
        String defaultValue;
        switch (key.toLowerCase()) {
            case "player-only": defaultValue = "This only works in-game!"; break;
            case "access-denied": defaultValue = "&cAccess denied!"; break;
            default: defaultValue = key; break;
        }
        return defaultValue;
    }
}
