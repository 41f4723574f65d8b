/*
 * When run as a Bukkit task, hides or shows each online player according to the shared
 * CommandHandler's enabled state for that player.
 */
package net.drareria.Qwertyness_.magicitem.scheduler;

import net.drareria.Qwertyness_.magicitem.CommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Scheduler extends BukkitRunnable {
    CommandHandler ch;
    public Scheduler(CommandHandler command) {
        ch = command;
    }
    public void run() {
        for(Player player : Bukkit.getOnlinePlayers()) {
            // Both branches run every pass, so a changed flag takes effect on the next run.
            if(ch.isEnabled(player)) {
                ch.hide(player);
            } else {
                ch.show(player);
            }
        }
    }
}
