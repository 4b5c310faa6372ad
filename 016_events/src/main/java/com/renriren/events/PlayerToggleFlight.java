/*
 * Listens for flight toggles from players the plugin counts as vampires who want form changes,
 * disguising them to everyone as their chosen form when flight starts and removing it when flight
 * stops, with an optional chat message each time.
 */
package com.renriren.events;

import com.renriren.VampireFlight;

import java.util.HashMap;
import java.util.Map;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MiscDisguise;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class PlayerToggleFlight implements Listener {
    VampireFlight plugin;

    public PlayerToggleFlight(VampireFlight instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerToggleFlight(PlayerToggleFlightEvent e) {
        // Non-vampires return here, so they get no disguise and no message.
        if(!plugin.isVampire(e.getPlayer())){return;}


        if(e.isFlying() && plugin.desiringChangeForm(e.getPlayer())){
            Map<String, String> data = new HashMap();
            DisguiseType form = plugin.getForm(e.getPlayer().getUniqueId().toString(), true);
            // Fills the "%form%" placeholder with the lowercase type name, so a form of BAT shows
            // as "bat".
            data.put("%form%", form.name().toLowerCase());


            // A type that is neither misc nor mob gets no disguise, yet the view toggle and
            // message below still run.
            if (form.isMisc()) {
                MiscDisguise miscDisguise = new MiscDisguise(form);
                DisguiseAPI.disguiseToAll(e.getPlayer(), miscDisguise);
            }
            if (form.isMob()) {
                MobDisguise mobDisguise = new MobDisguise(form);
                DisguiseAPI.disguiseToAll(e.getPlayer(), mobDisguise);
            }
            // Whether the player sees their own disguise follows their own preference.
            DisguiseAPI.setViewDisguiseToggled(e.getPlayer(), plugin.desiringSeeForm(e.getPlayer()));

            if (plugin.desiringSpam(e.getPlayer())){plugin.msg("form-active", e.getPlayer(), data);}
        }

        // Only players who want form changes are undisguised on landing.
        if(!e.isFlying() && plugin.desiringChangeForm(e.getPlayer())){
            DisguiseAPI.undisguiseToAll(e.getPlayer());

            if (plugin.desiringSpam(e.getPlayer())){plugin.msg("form-inactive", e.getPlayer());}
        }
    }
}
