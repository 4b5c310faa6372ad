/*
 * Starts the plugin by setting the shared Utils.plugin reference, writing the default config,
 * loading messages and registering the event listeners and the ll command; WorldGuard and
 * Multiverse support switch on only when their plugins are loaded.
 */
package com.renriren;

import com.onarandombox.MultiversePortals.MultiversePortals;
import com.renriren.commands.ll;
import com.renriren.events.MVPortal;
import com.renriren.events.PlayerCommandPreprocess;
import com.renriren.events.PlayerJoin;
import com.renriren.events.PlayerPortal;
import com.renriren.events.PlayerRespawn;
import com.renriren.events.PlayerTeleport;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LastLocation extends JavaPlugin
{
	@Override
	public void onEnable()
	{
		// Must come before Messaging.initMessaging, which reads the data folder and logger through
		// Utils.plugin.
		Utils.plugin = this;
		saveDefaultConfig();
		Messaging.initMessaging();
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerCommandPreprocess(this), this);
		pm.registerEvents(new PlayerJoin(this), this);
		pm.registerEvents(new PlayerRespawn(this), this);
		pm.registerEvents(new PlayerPortal(this), this);
		pm.registerEvents(new PlayerTeleport(this), this);

		// WorldGuard support is enabled only if both WorldEdit and WorldGuard are present.
		if (pm.getPlugin("WorldEdit") != null && pm.getPlugin("WorldGuard") != null)
			Utils.setWorldguardEnabled(true);
		
		// The Multiverse portal listener is registered only when both Multiverse plugins are
		// present.
		if (pm.getPlugin("Multiverse-Core") != null && pm.getPlugin("Multiverse-Portals") != null)
		{
			Utils.setMultiverseEnabled(true);
			Utils.portalManager = ((MultiversePortals) getServer().getPluginManager().getPlugin("Multiverse-Portals")).getPortalManager();
			pm.registerEvents(new MVPortal(this), this);
		}

		getCommand("ll").setExecutor(new ll(this));
	}
}
