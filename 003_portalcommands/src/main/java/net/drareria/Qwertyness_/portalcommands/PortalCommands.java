/*
 * Both forms refuse non-players first. Running a portal checks that it exists before asking for
 * the use permission. Creating needs only the create permission and is written out at once with
 * saveConfig.
 */
package net.drareria.Qwertyness_.portalcommands;

import java.util.Arrays;

import net.drareria.Qwertyness_.portalcommands.permission.PortalPermission;
import net.drareria.Qwertyness_.portalcommands.permission.PortalPlayer;
import net.drareria.Qwertyness_.portalcommands.portal.PortalSender;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * /portal NAME runs the command stored for the portal NAME, as the player or as the console;
 * /portal NAME SENDER COMMAND... creates or replaces it. Portals live in the plugin's config.
 */
public class PortalCommands extends JavaPlugin
{
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Zero or two words return false so the server sends the usage; two words would name a
        // portal and a sender with no command.
        if(args.length == 0 || args.length == 2) return false;
        if(!(sender instanceof Player))
        {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        
        PortalPlayer portalplayer = new PortalPlayer((Player) sender);
        // The name goes into the path as typed, so a dot in it nests a further section.
        String path = "Portals." + args[0];
        if(args.length == 1)
        {
            String command = getConfig().getString(path + ".command");
            // A missing command means no portal, and this is reported even to players who lack the
            // use permission.
            if(command == null)
            {
                sender.sendMessage(ChatColor.RED + "That portal does not exist.");
            }
            else if(!portalplayer.hasPortalPermission(PortalPermission.USE, args[0]))
            {
                sender.sendMessage(ChatColor.RED + "You may not use that portal.");
            }
            else if(PortalSender.toPortalSender(getConfig().getString(path + ".sender")) == PortalSender.CONSOLE)
            {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            }
            else
            {
                Bukkit.dispatchCommand(sender, command);
            }
        }
        else if(!portalplayer.hasPortalPermission(PortalPermission.CREATE))
        {
            sender.sendMessage(ChatColor.RED + "You may not create portals.");
        }
        else
        {
            // The sender is stored as the enum's name, so Console is saved as CONSOLE.
            getConfig().set(path + ".sender", PortalSender.toPortalSender(args[1]).toString());
            // Words from the third on are rejoined with single spaces, so "portal hub player hub
            // now" stores "hub now".
            getConfig().set(path + ".command", String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
            saveConfig();
            sender.sendMessage(ChatColor.GREEN + "Portal " + args[0] + " saved.");
        }
        return true;
    }
}
