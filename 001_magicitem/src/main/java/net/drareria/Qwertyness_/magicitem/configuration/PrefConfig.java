/*
 * Keeps the per-player preference file pref.yml in the plugin's data folder. getPrefConfig loads
 * it lazily through reloadPrefConfig on first use. savePrefConfig writes it back only after such a
 * load, so calling it earlier does nothing.
 */
package net.drareria.Qwertyness_.magicitem.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import net.drareria.Qwertyness_.magicitem.CommandHandler;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PrefConfig{
    
	CommandHandler ch;
	
    public PrefConfig(CommandHandler command){
    	this.ch = command;
    }
    
    File file = null;
    FileConfiguration config = null;

    public void reloadPrefConfig(){
        if(file == null){
            file = new File(ch.getDataFolder(), "pref.yml");
        }

        config = YamlConfiguration.loadConfiguration(file);

        // A pref.yml bundled with the plugin, if present, supplies default values for keys the
        // file on disk lacks.
        InputStream defConfigStream = ch.getResource("pref.yml");
        if(defConfigStream != null){
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            config.setDefaults(defConfig);
        }
    }

    public FileConfiguration getPrefConfig(){
        if (config == null){
            reloadPrefConfig();
        }
        return config;
    }

    public void savePrefConfig(){
        if (config == null || file == null){
            return;
        }
        try{
            getPrefConfig().save(file);
        }catch (IOException ex){
        	ch.getLogger().log(Level.SEVERE, "Could not save config to " + file, ex);
        }
    }
}
