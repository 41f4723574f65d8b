/*
 * Reads plugin settings from the main config and tidies them on the way out: negative cooldowns
 * become zero, slot 0 becomes 1, empty names and lore lines become null, and '&' colour codes are
 * translated. It also keeps per-player toggle preferences, in the preference file when
 * PlayerPreferenceSaving is on, otherwise only in CommandHandler's in-memory itemstate.
 */
package net.drareria.Qwertyness_.magicitem.configuration;

import java.util.List;

import net.drareria.Qwertyness_.magicitem.CommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class AccessConfiguration
{

	CommandHandler ch;
	
	public AccessConfiguration(CommandHandler command)
	{
		ch = command;
	}
	
	public boolean adminVisibility()
	{
		return ch.getConfig().getBoolean("AdminVisibility");
	}
	
	public boolean prefSaving()
	{
		return ch.getConfig().getBoolean("PlayerPreferenceSaving");
	}
	
	public boolean getPref(Player player)
	{
		if (prefSaving())
		{
			// The key uses the lowercased name, so name case differences share one entry;
			// ch.prefconfig is set only if saving was on during onEnable.
			return ch.prefconfig.getBoolean("Players." + player.getName().toLowerCase());
		}
		else
		{
			try
			{
				return ch.itemstate.get(player);
			}
			catch (NullPointerException e)
			{
				return false;
			}
		}
	}
	
	public void setPref(Player player, boolean pref)
	{
		// Writes and saves the file on each call; with saving off nothing happens, since itemstate
		// already holds the state.
		if (prefSaving())
		{
			ch.prefconfig.set("Players." + player.getName().toLowerCase(), pref);
			ch.pc.savePrefConfig();
		}
	}
	
	public int getCooldownPref()
	{
		int cooldown = ch.getConfig().getInt("StateSwitchCooldown");
		// A value of -3 becomes 0, so the cooldown task is scheduled with no delay.
		if (cooldown < 0)
		{
			cooldown = 0;
		}
		return cooldown;
	}
	
	public boolean getItemGivePref()
	{
		return ch.getConfig().getBoolean("Item.itemOnJoin");
	}
	
	public int getItemSlotPref()
	{
		int slotPref = ch.getConfig().getInt("Item.slot");
		// The slot is one-based, and a value of 0 becomes 1, so JoinListener's subtraction gives
		// inventory index 0.
		if (slotPref == 0)
		{
			slotPref = 1;
		}
		return slotPref;
	}
	
	public String getItemNamePref()
	{
		String namePref = ch.getConfig().getString("Item.customName");
		if (namePref.equals(""))
		{
			namePref = null;
		}
		if (namePref != null)
		{
			namePref = ChatColor.translateAlternateColorCodes('&',namePref);
		}
		return namePref;
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getItemLorePref()
	{
		List<String> lorePref = (List<String>) ch.getConfig().getList("Item.lore");
		if (lorePref != null)
		{
			for (int counter = 0; counter < lorePref.size(); counter++)
			{
				// Empty lines become null entries; all other lines get their '&' colour codes
				// translated.
				if (lorePref.get(counter).equals(""))
				{
					lorePref.set(counter, null);
				}
				else
				{
					lorePref.set(counter, ChatColor.translateAlternateColorCodes('&', lorePref.get(counter)));
				}
			}
			return lorePref;
		}
		return lorePref;
	}
	
	public String getEnabledMessage()
	{
		String message = ch.getConfig().getString("Messages.toInvisible");
		message = ChatColor.translateAlternateColorCodes('&',message);
		return message;
	}
	
	public String getDisabledMessage()
	{
		String message = ch.getConfig().getString("Messages.toVisible");
		message = ChatColor.translateAlternateColorCodes('&',message);
		return message;
	}
	
	public String getTooFastMessage()
	{
		String message = ch.getConfig().getString("Messages.switchTooFast");
		message = ChatColor.translateAlternateColorCodes('&',message);
		return message;
	}
}
