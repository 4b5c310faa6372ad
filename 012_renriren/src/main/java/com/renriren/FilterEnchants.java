package com.renriren;

import com.renriren.commands.filtenc;
import com.renriren.events.EnchantItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Allows Filters to be set up for the Enchantment Table
 */
public class FilterEnchants extends JavaPlugin {
    /**
     * Filled once at enable with every material that at least one enchantment accepts; it only
     * feeds tab completion.
     */
    public final List<Material> enchantables = new ArrayList<>();

    @Override
    public void onEnable() {
        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(new EnchantItem(this), this);
        this.getCommand("filtenc").setExecutor(new filtenc(this));
        this.saveDefaultConfig();
		this.initEnchantables();
    }
    
    public void logMsg( String msg ) {
        if(!this.getConfig().getBoolean("config.verbose", false)) {
            return;
        }
        this.getLogger().info(msg);
    }
	
	public List<String> getFilters( ItemStack item ) {
		List<String> ret = this.getConfig().getStringList("filters." + item.getType().name().toLowerCase());
		// Per-type filters come first, then the global "filters.*" list; a key in both appears
		// twice.
		ret.addAll(this.getConfig().getStringList("filters.*"));
		return ret;
	}
	
	/**
	 * This method builds a list of enchantable materials, since not all items
	 * can be enchanted.  Used for tab completion
	 */
	void initEnchantables() {
		for(Material m : Material.values()) {
			ItemStack itemStack = new ItemStack(m);
			for(Enchantment ench : Enchantment.values()) {
				if(ench.canEnchantItem(itemStack)) {
					this.enchantables.add(m);
					// One accepting enchantment is enough, so each material is added once.
					break;
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public Enchantment getEnchantment(String input) {
		// Case and a "minecraft:" prefix are ignored, so "Minecraft:Sharpness" looks up
		// "sharpness".
		input = (input.toLowerCase().indexOf("minecraft:") > -1) ? input.toLowerCase().replace("minecraft:", "") : input.toLowerCase();
		try {
			return EnchantmentWrapper.getByKey(NamespacedKey.minecraft(input.toLowerCase()));
		} catch(Exception ex) {
			return null;
		}
	}
	
	public List<String> getValidEnchantments( ItemStack item ) {
		List<String> ret = new ArrayList<>();
		for(Enchantment ench : Enchantment.values()) {
			// A null item stands for the global target and lists every enchantment.
			if( item == null ) {
				ret.add(ench.getKey().toString().toLowerCase());
			} else if(ench.canEnchantItem(item)) {
				ret.add(ench.getKey().toString().toLowerCase());
			}
		}
		return ret;
	}
	
	public Enchantment getNewEnchantment( ItemStack item, Map<Enchantment, Integer> selections ) {
		// Collect the enchantments this item accepts that are neither filtered nor already selected
		List<Enchantment> possible = new ArrayList<>();
		// Both this type's own list and the global one are consulted; a "*" in either filters all.
		List<String> filters = this.getFilters(item);
		for(Enchantment ench : Enchantment.values()) {
			if(ench.canEnchantItem(item) && !filters.contains("*") && !filters.contains(ench.getKey().toString().toLowerCase()) && !selections.containsKey(ench)) {
				possible.add(ench);
			}
		}
		if( possible.size() >= 1 ) {
			// If there is a valid list, shuffle it and select the first entry
			Collections.shuffle(possible);
			return possible.get(0);
		}
		// Null when the item accepts nothing outside its filters and selections.
		return null;
	}
	
	public void msg( String msgCode, CommandSender sender ) {
		// An unknown code falls back to the code itself, so already built text passes through
		// unchanged.
		String tmp = this.getConfig().getString("messages." + msgCode, msgCode);
		// Each %br% starts a new chat line, and & color codes are translated per line.
		for(String part : tmp.split("%br%")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', part));
		}
	}
	
	public void msg( String msgCode, CommandSender sender, Map<String, String> data ) {
		String tmp = this.getConfig().getString("messages." + msgCode, msgCode);
		for(Map.Entry<String, String> mapData : data.entrySet()) {
			// Placeholders are filled before the text goes back through msg, where it is looked up
			// again and falls back to itself.
			tmp = tmp.replace(mapData.getKey(), mapData.getValue());
		}
		this.msg(tmp, sender);
	}
}
