/*
 * Re-applies visibility every 20 ticks after a 5-tick start, as scheduled in onEnable: players
 * whose magic item is active have all others hidden, the rest see everyone.
 */
package net.drareria.Qwertyness_.magicitem.scheduler;

import net.drareria.Qwertyness_.magicitem.CommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateScheduler extends BukkitRunnable{

    CommandHandler ch;
    
    public UpdateScheduler(CommandHandler command){
        this.ch = command;
    }

    /**
     * Updates the hidden or shown state of every online player.
     */
    @Override
    public void run(){
        for(Player player : Bukkit.getOnlinePlayers()){
        	if(ch.isEnabled(player)){
        		ch.hide(player);
        	}else{
        		ch.show(player);
        	}
        }
    }
}
