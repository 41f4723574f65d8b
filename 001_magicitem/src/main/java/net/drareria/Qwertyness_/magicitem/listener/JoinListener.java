package net.drareria.Qwertyness_.magicitem.listener;

import net.drareria.Qwertyness_.magicitem.CommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener{

	CommandHandler ch;

	public JoinListener(CommandHandler command){
		this.ch = command;
	}

	/**
	* Listens for a playerJoin event. Restores the joining player's state and hides or shows accordingly.
	* @param event The PlayerJoinEvent on playerJoin.
	*/
	@EventHandler
	public void playerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		// The state must be stored before isEnabled runs, because isEnabled reads itemstate for
		// this player.
		ch.itemstate.put(player, ch.getPref(player));
		if(ch.isEnabled(player)){
			ch.hide(player);
		}else{
			ch.show(player);
		}
	}

	/**
	 * Listens for a playerInteract event, when player interacts while holding the item specified in config.yml
	 * @param event The PlayerInteractEvent on interaction.
	 */
	@EventHandler
	public void onClick(PlayerInteractEvent event){
		if(event.getPlayer().getItemInHand().getType() == ch.magicmaterial){
			// Goes through the full command path, so the world check and cooldown apply to clicks
			// as well. Every interaction while holding the item switches the state.
			Bukkit.dispatchCommand(event.getPlayer(), "magicitem");
		}
	}
}
