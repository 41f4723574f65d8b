/*
 * Each test starts a Server on a temporary folder, loads the plugin and has an op create two
 * portals: hub, run as the player, and spawn, run as the console. Neither stored command exists on
 * this server. The resulting "Unknown command" therefore lands with whoever ran it, which shows
 * the sender used.
 */
package net.drareria.Qwertyness_.portalcommands;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import net.drareria.Qwertyness_.portalcommands.portal.PortalSender;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PortalCommandsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;
    private Player admin;
    
    @Before
    public void start() throws Exception
    {
        server = new Server(folder.getRoot());
        server.load(new File("target/classes"));
        admin = server.join("admin");
        admin.op = true;
        server.dispatchCommand(admin, "portal hub player hub now");
        // The mixed-case Console still selects the console, and it is saved as CONSOLE.
        server.dispatchCommand(admin, "portal spawn Console spawn all");
    }
    
    private String portal(Player player, String line)
    {
        server.dispatchCommand(player, "portal " + line);
        return player.messages.get(player.messages.size() - 1);
    }
    
    @Test
    public void portalRunsItsCommandAsThePlayerOrTheConsole()
    {
        // hub runs as the admin, so the unknown-command reply reaches the admin and the console
        // gets nothing.
        assertEquals("Unknown command", portal(admin, "hub"));
        assertEquals(List.of(), server.getConsoleSender().messages);
        portal(admin, "spawn");
        assertEquals(List.of("Unknown command"), server.getConsoleSender().messages);
    }
    
    @Test
    public void unknownPortalIsRefusedAndNoWordsGetTheUsage()
    {
        assertEquals(ChatColor.RED + "That portal does not exist.", portal(admin, "nowhere"));
        // The trailing space is trimmed, leaving no arguments, so onCommand returns false and the
        // Server sends the usage from plugin.yml.
        assertEquals("/portal NAME [PLAYER|CONSOLE COMMAND...]", portal(admin, ""));
    }
    
    @Test
    public void creatingNeedsTheCreatePermissionAndIsSaved()
    {
        Player bob = server.join("bob");
        assertEquals(ChatColor.RED + "You may not create portals.", portal(bob, "shop player shop"));
        bob.permissions.add("pc.portal.create");
        assertEquals(ChatColor.GREEN + "Portal shop saved.", portal(bob, "shop player warp shop"));
        // The Server names the data folder after plugin.yml's name, PortalCommands.
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PortalCommands/config.yml"));
        assertEquals("warp shop", saved.getString("Portals.shop.command"));
        assertEquals("CONSOLE", saved.getString("Portals.spawn.sender"));
    }
    
    @Test
    public void usingNeedsAGeneralNodeThePortalsOwnNodeOrOp()
    {
        Player bob = server.join("bob"), carol = server.join("carol"), dave = server.join("dave");
        // bob holds no node, the wildcard pc.portal.* lets carol in, and pc.portal.use.hub opens
        // hub alone for dave, not spawn.
        assertEquals(ChatColor.RED + "You may not use that portal.", portal(bob, "hub"));
        carol.permissions.add("pc.portal.*");
        assertEquals("Unknown command", portal(carol, "hub"));
        dave.permissions.add("pc.portal.use.hub");
        assertEquals("Unknown command", portal(dave, "hub"));
        assertEquals(ChatColor.RED + "You may not use that portal.", portal(dave, "spawn"));
    }
    
    @Test
    public void toPortalSenderReadsPlayerAndConsoleInAnyCaseAndElsePlayer()
    {
        // The sender word is read in any case, and anything else, null included, gives PLAYER.
        assertEquals(PortalSender.PLAYER, PortalSender.toPortalSender("player"));
        assertEquals(PortalSender.CONSOLE, PortalSender.toPortalSender("console"));
        assertEquals(PortalSender.CONSOLE, PortalSender.toPortalSender("CoNsOlE"));
        assertEquals(PortalSender.PLAYER, PortalSender.toPortalSender("someone"));
        assertEquals(PortalSender.PLAYER, PortalSender.toPortalSender(null));
    }
}
