/*
 * Runs once, after the delay onCommand gives it (cooldown seconds times 20 ticks), to end one
 * player's switch cooldown.
 */
package net.drareria.Qwertyness_.magicitem.scheduler;

import net.drareria.Qwertyness_.magicitem.CommandHandler;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownScheduler extends BukkitRunnable{

    public CommandHandler ch;
    public Player player;
    
    public CooldownScheduler(CommandHandler command, Player cooldownplayer){
        this.ch = command;
        this.player = cooldownplayer;
    }
    
    /**
     * Removes a cooldown after delay. Executed after the state-change cooldown elapses.
     */
    @Override
    public void run(){
    	// Removing the entry is enough: getCooldown catches the null unboxing and returns false,
    	// so the player may switch again.
    	this.ch.cooldown.remove(this.player);
    }
}
