/*
 * Plugin entry point: on enable it publishes itself as Utils.plugin, writes the default config if
 * none exists, registers the six event listeners and binds the "rules" command executor.
 */
package com.renriren;

import com.renriren.commands.Rules;
import com.renriren.events.AsyncPlayerChat;
import com.renriren.events.BlockBreak;
import com.renriren.events.EntityPickupItem;
import com.renriren.events.PlayerEditBook;
import com.renriren.events.PlayerInteract;
import com.renriren.events.PlayerMove;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PerWorldRules extends JavaPlugin{
	@Override
	public void onEnable() {
		// Set first because the listeners, the command, Messaging and Utils all reach the config
		// through this static field.
		Utils.plugin = this;
		
		saveDefaultConfig();
		
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(new PlayerEditBook(), this);
		pm.registerEvents(new PlayerMove(), this);
		pm.registerEvents(new BlockBreak(), this);
		pm.registerEvents(new AsyncPlayerChat(), this);
		pm.registerEvents(new PlayerInteract(), this);
		pm.registerEvents(new EntityPickupItem(), this);
		
		getCommand("rules").setExecutor(new Rules());
	}
}
