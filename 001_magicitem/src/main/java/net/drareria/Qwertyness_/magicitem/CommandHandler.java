package net.drareria.Qwertyness_.magicitem;

import java.util.HashMap;
import java.util.logging.Logger;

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
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandHandler extends JavaPlugin {
	
    public final Logger logger = Logger.getLogger("Minecraft");

    public Material magicmaterial;
    public HashMap<Player, Boolean> itemstate = new HashMap<Player, Boolean>();
    public HashMap<Player, Boolean> cooldown = new HashMap<Player, Boolean>();
    public PrefConfig pc;
    public FileConfiguration prefconfig;

    /**
    * Loads data from the config.yml once the plugin is enabled.
    * 
    */
    public void onEnable(){
        saveDefaultConfig();
        getConfig().set("#", "The cooldown between allowed uses of /magicitem in seconds. If set to 0, the cooldown will be 5 seconds. If no cooldown is \n desired, set to -1");
        // Writes StateSwitchCooldown, the key getCooldownPref reads, back with its current value.
        // A missing key reads as 0, which getCooldownPref turns into 5 seconds.
        getConfig().set("StateSwitchCooldown", getConfig().getInt("StateSwitchCooldown"));
        saveConfig();
       
        // pc and prefconfig are only created when preference saving is on. getPref and setPref
        // check prefSaving before touching them.
        if(this.prefSaving()){
            logger.info("[MagicItem] Loading preference config...");
            pc = new PrefConfig(this);
            prefconfig = pc.getPrefConfig();
            pc.savePrefConfig();
        }

        logger.info("[MagicItem] Enabling listeners...");
        JoinListener jl = new JoinListener(this);
        getServer().getPluginManager().registerEvents(jl, this);
        logger.info("[MagicItem] Starting schedulers...");
        // The first run is after 5 ticks, then it repeats every 20 ticks, about once a second.
        // That rerun is what applies inventory, permission and world changes to visibility.
        new UpdateScheduler(this).runTaskTimer(this, 5l, 20l);
        String material = getConfig().getString("MagicItem");
        // getMaterial needs the exact material name. It yields null for an unknown name, and then
        // no inventory or held item matches.
        this.magicmaterial = Material.getMaterial(material);
        if(this.magicmaterial == null){
            logger.warning("[MagicItem] THE ITEM SPECIFIED DOES NOT EXIST!");
        }
    }

    /**
    * Processes the /magicitem command. In worlds listed under "IncludedWorlds", this method switches
    * the player's state between enabled and disabled, saves it as the player's preference and starts
    * the state switch cooldown.
    *
    * @return true
    */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        Player player = (Player) sender;
        if(commandLabel.equalsIgnoreCase("magicitem")){
            if(getConfig().getList("IncludedWorlds").contains(player.getWorld().getName())){
            	// The cooldown entry is set on every switch and removed by CooldownScheduler, so a
            	// second use inside the window is refused.
            	if(!this.getCooldown(player)){
	                try{
	                    // A player with no entry yet makes get return null, and unboxing it
	                    // throws. The catch below treats that as disabled and switches the player
	                    // to enabled.
	                    if(itemstate.get(player)){
	                    	itemstate.put(player, false);
	                    	this.setPref(player, false);
	                    	this.cooldown.put(player, true);
	                        // The delay is in ticks, so seconds times 20. For example, 5 s gives
	                        // 100 ticks, and a negative setting gives 0 ticks.
	                        new CooldownScheduler(this, player).runTaskLater(this, (this.getCooldownPref() * 20));
	                        player.sendMessage(ChatColor.GREEN + "Invisibility disabled!");
	                    }else{
	                    	itemstate.put(player, true);
	                    	this.setPref(player, true);
	                    	this.cooldown.put(player, true);
	                        new CooldownScheduler(this, player).runTaskLater(this, (this.getCooldownPref() * 20));
	                        player.sendMessage(ChatColor.GREEN + "Invisibility enabled!");
	                    }
	                }catch(NullPointerException e){
	                	itemstate.put(player, true);
	                	this.setPref(player, true);
	                	this.cooldown.put(player, true);
                        new CooldownScheduler(this, player).runTaskLater(this, (this.getCooldownPref() * 20));
	                    player.sendMessage(ChatColor.GREEN + "Invisibility enabled!");
	                }
            	}else{
            		player.sendMessage(ChatColor.RED + "You are switching too fast! Please wait " + this.getCooldownPref() + " seconds between uses.");
            	}
            }else{
                player.sendMessage(ChatColor.RED + "Invisibility is not enabled in this world.");
            }
        }
        return true;
    }

    /**
    * Checks if the magic item is active for the player. This requires the permission "magicitem.use",
    * the item specified in config.yml in their inventory, an enabled state and a world listed under "IncludedWorlds".
    * @param player
    * @return boolean: true if the player's state is currently enabled; or false if vice versa
    */
    public boolean isEnabled(Player player){
        if(player.hasPermission("magicitem.use") && player.getInventory().contains(this.magicmaterial)){
            try{
                // A missing state entry or a missing IncludedWorlds list throws on use here. The
                // catch turns that into false.
                if(itemstate.get(player) && getConfig().getList("IncludedWorlds").contains(player.getWorld().getName())){
                    return true;
                }else{
                    return false;
                }
            }catch(NullPointerException e){
                return false;
            }
        }
        return false;
    }

    /**
    * Hides all other online players from the given player. OPs and players with permission "magicitem.visible"
    * stay visible if AdminVisibility is set in config.yml
    * @param player The player from whom all other players are hidden
    */
    public void hide(Player player){
        for(Player hideplayer : Bukkit.getOnlinePlayers()){
            if(player != hideplayer){
            	// Ops and holders of magicitem.visible are skipped only while AdminVisibility is
            	// true. Everyone else is always hidden.
            	if((hideplayer.isOp() || hideplayer.hasPermission("magicitem.visible"))){
            		if(adminVisibility() == true){
            			continue;
            		}else{
            			player.hidePlayer(hideplayer);
            		}
            	}else{
            		player.hidePlayer(hideplayer);
            	}
            }
        }
    }

    /**
    * Shows all other online players to the given player.
    * @param player The player to whom all other players are shown
    */
    public void show(Player player){
        for(Player hideplayer : Bukkit.getOnlinePlayers()){
            if(player != hideplayer){
                player.showPlayer(hideplayer);
            }
        }
    }

    /**
    * Checks if OPs and players with permission "magicitem.visible" stay visible. Set in config.yml.
    * @return boolean true if admins stay visible; or false if vice versa
    */
    public boolean adminVisibility(){
    	return getConfig().getBoolean("AdminVisibility");
    }

    /**
    * Checks if the server uses player preference saving. If this is true, the state of players is saved
    * to pref.yml, and upon joining again, it is restored.
    * @return boolean true if preference saving is switched on; or false if vice versa
    */
    public boolean prefSaving(){
    	return getConfig().getBoolean("PlayerPreferenceSaving");
    }

    /**
    * Retrieves the state preference of a player.
    * @param player The player from who the pref will be retrieved
    * @return boolean true if a player's preference is to be invisible; or false if vice versa
    */
    public boolean getPref(Player player){
    	if(this.prefSaving()){
    		// Names are lowercased, so the key ignores name case. A player with no entry reads
    		// false unless the bundled pref.yml supplies a default.
    		return prefconfig.getBoolean("Players." + player.getName().toLowerCase());
    	}else{
    		try{
    			// Without preference saving, the in-memory state is the only record. An absent
    			// entry counts as not invisible.
    			return itemstate.get(player);
    		}catch(NullPointerException e){
    			return false;
    		}
    		
    	}
    }

    /**
    * Sets the state preference of a player.
    * @param pref preference to be saved. true for invisible, false for visible
    */
    public void setPref(Player player, boolean pref){
    	if(this.prefSaving()){
    		// Saved to disk on every change, so the file is current even if the server stops
    		// abruptly.
    		prefconfig.set("Players." + player.getName().toLowerCase(), pref);
    		pc.savePrefConfig();
    	}
    }

    /**
    * Retrieves the state change cooldown for /magicitem from config.yml.
    * @return The state change cooldown. If set to 0, the state change cooldown will default to 5 seconds. A negative number will default to 0 seconds.
    */
    public int getCooldownPref(){
    	// A setting of 0 becomes 5 seconds and a negative one becomes 0. For example, -1 means no
    	// cooldown.
    	int cooldown = getConfig().getInt("StateSwitchCooldown");
    	if(cooldown == 0){
    		cooldown = 5;
    	}else if(cooldown < 0){
    		cooldown = 0;
    	}
    	return cooldown;
    }

    /**
    * Checks cooldown status for a player.
    * @return cooldown True if the player is waiting for the cooldown timer to elapse; or false if vice versa.
    */
    public boolean getCooldown(Player player){
    	try{
    		// An absent entry means no cooldown is running. The null unboxing throws, and the
    		// catch turns it into false.
    		return cooldown.get(player);
    	}catch(NullPointerException e){
    		return false;
    	}
    }
}
