/*
 * Handles join and interact events. On join it loads the player's saved or in-memory toggle into
 * itemstate, hides or shows other players to match, and may hand out the configured item.
 * Interacting while holding the item material runs the magicitem command as that player.
 */
package net.drareria.Qwertyness_.magicitem.listener;

import net.drareria.Qwertyness_.magicitem.CommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class JoinListener implements Listener 
{
	CommandHandler ch;	
	
	public JoinListener(CommandHandler command)
	{
		ch = command;
	}

	@EventHandler
	public void playerJoin(PlayerJoinEvent event)
	{
		
		Player player = event.getPlayer();
		ch.itemstate.put(player, ch.accessConfig.getPref(player));
		if (ch.isEnabled(player))
		{
			ch.hide(player);
		}
		else
		{
			ch.show(player);
		}

	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent event)
	{
		if (event.getPlayer().getItemInHand().getType() == ch.magicmaterial)
		{
			// Goes through the normal command path, so onCommand applies its world, cooldown and
			// toggle checks as if the command were typed.
			Bukkit.dispatchCommand(event.getPlayer(), "magicitem");
		}
	}
	
	@EventHandler
	public void giveItem(PlayerJoinEvent event)
	{

		// Skipped when the inventory already holds the material, named or not.
		if (ch.accessConfig.getItemGivePref() && !event.getPlayer().getInventory().contains(ch.magicmaterial))
		{
			ItemStack giveItem = new ItemStack(ch.magicmaterial, 1);
			ItemMeta im = giveItem.getItemMeta();
			if (ch.accessConfig.getItemNamePref() != null)
			{
				im.setDisplayName(ch.accessConfig.getItemNamePref());
			}
			if(ch.accessConfig.getItemLorePref() != null)
			{
				im.setLore(ch.accessConfig.getItemLorePref());
			}
			giveItem.setItemMeta(im);
			// The config slot is one-based: slot 1 puts the item at index 0 and replaces whatever
			// was there.
			event.getPlayer().getInventory().setItem(ch.accessConfig.getItemSlotPref()-1, giveItem);
		}
	}
	
}
