/*
 * Runs the plugin. On enable it merges the bundled config.yml defaults into the saved config,
 * loads per-player preferences when saving is on, registers the join listener, starts the
 * repeating update task and resolves the configured item material. The magicitem command flips a
 * player's entry in itemstate, persists it through AccessConfiguration, and marks the player in
 * the cooldown map before scheduling CooldownScheduler. isEnabled, hide and show decide and apply
 * which online players this player can see.
 */
package net.drareria.Qwertyness_.magicitem;

import java.util.HashMap;
import java.util.logging.Logger;

import net.drareria.Qwertyness_.magicitem.configuration.AccessConfiguration;
import net.drareria.Qwertyness_.magicitem.configuration.PrefConfig;
import net.drareria.Qwertyness_.magicitem.listener.JoinListener;
import net.drareria.Qwertyness_.magicitem.scheduler.CooldownScheduler;
import net.drareria.Qwertyness_.magicitem.scheduler.UpdateScheduler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandHandler extends JavaPlugin
{
	
	public AccessConfiguration accessConfig;
	public final Logger logger = Logger.getLogger("Minecraft");

	/**
	 * Resolved from Item.MagicItem in onEnable; it stays null when the name matches no Material,
	 * and only a warning is logged.
	 */
	public Material magicmaterial;
	
	/**
	 * Per-player toggle where true means enabled; a missing entry reads as off in isEnabled, and
	 * onCommand switches it to enabled.
	 */
	public HashMap<Player, Boolean> itemstate = new HashMap<Player, Boolean>();
	/**
	 * True once a player has toggled and is waiting out the cooldown; getCooldown treats a missing
	 * entry as false.
	 */
	public HashMap<Player, Boolean> cooldown = new HashMap<Player, Boolean>();
	
	public PrefConfig pc;
	public FileConfiguration prefconfig;
	
	public void onEnable()
	{
		accessConfig = new AccessConfiguration(this);
		// The bundled config.yml becomes the default layer, so copyDefaults plus saveConfig write
		// any missing keys into the data-folder copy.
		FileConfiguration fc = YamlConfiguration.loadConfiguration(getResource("config.yml"));
		getConfig().setDefaults( fc );
		getConfig().options().copyDefaults(true);
		saveConfig();
		saveDefaultConfig();
		
		if (accessConfig.prefSaving())
		{
			logger.info("[MagicItem] Loading preference config...");
			pc = new PrefConfig(this);
			prefconfig = pc.getPrefConfig();
			pc.savePrefConfig();
			
		}
		logger.info("[MagicItem] Enabling listeners...");
		JoinListener jl = new JoinListener(this);
		getServer().getPluginManager().registerEvents(jl, this);
		
		logger.info("[MagicItem] Starting schedulers...");
		// First run after 5 ticks, then every 20 ticks, which is about once a second at the normal
		// tick rate.
		new UpdateScheduler(this).runTaskTimer(this, 5, 20);

		String material = getConfig().getString("Item.MagicItem");
		magicmaterial = Material.getMaterial(material);
		if (magicmaterial == null)
		{
			logger.warning("[MagicItem] THE ITEM SPECIFIED DOES NOT EXIST!");
		}
		
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{ 
		if (!(sender instanceof Player))
		{
			sender.sendMessage(ChatColor.RED + "Only players can use this command.");
			return true;
		}
		Player player = (Player) sender;
		
		if (commandLabel.equalsIgnoreCase("magicitem"))
		{
			if (getConfig().getList("IncludedWorlds").contains(player.getWorld().getName()))
			{
				if (!getCooldown(player))
				{
					try
					{
						// Unboxing a missing entry throws NullPointerException, and the catch
						// below handles that as a first toggle to enabled.
						if (itemstate.get(player) == true)
						{
							itemstate.put(player, false);
							accessConfig.setPref(player, false);
							cooldown.put(player, true);
							// The delay is in ticks, so a 5-second cooldown schedules the task 100
							// ticks later.
							new CooldownScheduler(this, player).runTaskLater(this, accessConfig.getCooldownPref()*20);
							player.sendMessage(accessConfig.getDisabledMessage());
						}
						else 
						{
							itemstate.put(player, true);
							accessConfig.setPref(player, true);
							cooldown.put(player, true);
							new CooldownScheduler(this, player).runTaskLater(this, accessConfig.getCooldownPref()*20);
							player.sendMessage(accessConfig.getEnabledMessage());
						}
					}
					catch (NullPointerException e)
					{
						itemstate.put(player, true);
						accessConfig.setPref(player, true);
						cooldown.put(player, true);
						new CooldownScheduler(this, player).runTaskLater(this, accessConfig.getCooldownPref()*20);
						player.sendMessage(accessConfig.getEnabledMessage());
					}
				}
				else
				{
					player.sendMessage(accessConfig.getTooFastMessage());
					player.sendMessage(ChatColor.RED + "Please wait " + accessConfig.getCooldownPref() + " seconds between uses.");
				}
				
			}
			else
			{
				player.sendMessage(ChatColor.RED + "Invisibility is not enabled in this world.");
			}
			
		}
		
		return true;
	}

	public boolean isEnabled(Player player)
	{
		// Enabled needs the magicitem.use permission, the magic material somewhere in the
		// inventory, an itemstate of true and a world listed in IncludedWorlds; a missing
		// itemstate entry lands in the catch and gives false.
		if(player.hasPermission("magicitem.use") && player.getInventory().contains(magicmaterial))
		{
			try
			{
				if (itemstate.get(player) == true && getConfig().getList("IncludedWorlds").contains(player.getWorld().getName()))
				{
					return true;
				}
				else 
				{
					return false;
				}
			}
			catch (NullPointerException e)
			{
				return false;
			}
		}
		else 
		{
			return false;
		}
	}
	
	public void hide(Player player)
	{
		for(Player hideplayer: Bukkit.getOnlinePlayers())
		{
			if (player != hideplayer)
			{
				// Non-ops without magicitem.visible are always hidden from this player; the rest
				// are hidden only when AdminVisibility is false.
				if(!hideplayer.isOp() && !hideplayer.hasPermission("magicitem.visible"))
				{
					player.hidePlayer(hideplayer);
				}
				else
				{
					if (accessConfig.adminVisibility() == false)
					{
						player.hidePlayer(hideplayer);
					}
				}
			}
		}
	}
	
	public void show(Player player)
	{
		for(Player hideplayer: Bukkit.getOnlinePlayers())
		{
			if (player != hideplayer)
			{
				// Shows every other online player again, whatever their permissions.
				player.showPlayer(hideplayer);
			}
		}
	}
	
	public boolean getCooldown(Player player)
	{
		try
		{
			// A player never put in the map unboxes null and throws, so absent means no cooldown.
			return cooldown.get(player);
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}
		
}
