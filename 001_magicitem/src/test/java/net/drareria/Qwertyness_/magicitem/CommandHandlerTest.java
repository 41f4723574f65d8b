/*
 * Exercises the MagicItem plugin's CommandHandler end to end. start writes an optional config.yml
 * and loads the plugin into a Server on a temporary folder. The tests then join players, dispatch
 * magicitem, fire clicks and advance ticks, and check replies, visibility and saved files. Calling
 * start twice in one test builds a new Server over the same folder, so the first run's files act
 * as data kept across a restart.
 */
package net.drareria.Qwertyness_.magicitem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;
    private CommandHandler plugin;

    /** Gives each joining player magicitem.use and the item in hand before the plugin's listener runs. */
    public static class Kit implements Listener {
        @EventHandler
        public void join(PlayerJoinEvent event) {
            event.getPlayer().permissions.add("magicitem.use");
            event.getPlayer().getInventory().setItem(0, new ItemStack(Material.BLAZE_ROD, 1));
        }
    }

    /**
     * The folder is named MagicItem because the Server gives a plugin pluginsFolder/name as its
     * data folder, with the name taken from plugin.yml. An empty config writes nothing, which
     * leaves the plugin's defaults or a file from an earlier start.
     */
    private void start(String config) throws Exception {
        File data = new File(folder.getRoot(), "MagicItem");
        if (!config.isEmpty()) {
            data.mkdirs();
            Files.writeString(new File(data, "config.yml").toPath(), config);
        }
        server = new Server(folder.getRoot());
        server.getPluginManager().registerEvents(new Kit(), null);
        // load also enables the plugin, so its config.yml and pref.yml exist once this returns.
        plugin = (CommandHandler) server.load(new File("target/classes"));
    }

    private String command(Player player) {
        server.dispatchCommand(player, "magicitem");
        // Returns the newest message, so a command that sends nothing yields an older reply, and a
        // player with no messages makes get(-1) throw.
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    public void enableSavesConfigLoadsPrefsAndWarnsOfAnUnknownItem() throws Exception {
        List<String> warnings = new ArrayList<>();
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            public void publish(LogRecord record) {
                // Only warnings are kept, so other log lines don't disturb the checks below.
                if (record.getLevel() == Level.WARNING) {
                    warnings.add(record.getMessage());
                }
            }
            public void flush() {
            }
            public void close() {
            }
        });
        start("");
        assertEquals("BLAZE_ROD", YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml")).getString("MagicItem"));
        assertTrue(new File(plugin.getDataFolder(), "pref.yml").exists());
        assertEquals(Material.BLAZE_ROD, plugin.magicmaterial);
        assertEquals(false, plugin.itemstate.get(server.join("alice")));
        assertTrue(warnings.isEmpty());
        // The default item must log no warning, while the restart with an unknown one must log
        // exactly this single line.
        start("MagicItem: NO_SUCH_ITEM\n");
        assertEquals(List.of("[MagicItem] THE ITEM SPECIFIED DOES NOT EXIST!"), warnings);
    }

    @Test
    public void commandSwitchesTheStateInAListedWorldOnly() throws Exception {
        start("");
        Player alice = server.join("alice");
        assertEquals(ChatColor.GREEN + "Invisibility enabled!", command(alice));
        server.tick(100);
        assertEquals(ChatColor.GREEN + "Invisibility disabled!", command(alice));
        server.tick(100);
        // nether is not among the listed worlds, so the command refuses and changes nothing.
        alice.world = new World("nether");
        assertEquals(ChatColor.RED + "Invisibility is not enabled in this world.", command(alice));
    }

    @Test
    public void cooldownRefusesUseUntilItsTicksHavePassed() throws Exception {
        start("");
        Player alice = server.join("alice");
        command(alice);
        // Five seconds make 100 ticks, so after 99 the use is refused and one more tick allows it.
        server.tick(99);
        assertEquals(ChatColor.RED + "You are switching too fast! Please wait 5 seconds between uses.", command(alice));
        server.tick(1);
        assertEquals(ChatColor.GREEN + "Invisibility disabled!", command(alice));
    }

    @Test
    public void cooldownOfZeroIsFiveSecondsAndANegativeOneNone() throws Exception {
        start("StateSwitchCooldown: 0\n");
        // A cooldown of 0 becomes 5 seconds, while -1 lets the next switch through a tick later.
        assertEquals(5, plugin.getCooldownPref());
        start("StateSwitchCooldown: -1\n");
        Player alice = server.join("alice");
        command(alice);
        server.tick(1);
        assertEquals(ChatColor.GREEN + "Invisibility disabled!", command(alice));
    }

    @Test
    public void updateHidesAllButVisibleAdminsWhileEveryConditionHolds() throws Exception {
        start("");
        Player alice = server.join("alice"), bob = server.join("bob"), carol = server.join("carol"), dave = server.join("dave");
        carol.op = true;
        dave.permissions.add("magicitem.visible");
        command(alice);
        server.tick(5);
        assertFalse(alice.canSee(bob));
        // The op and the magicitem.visible holder stay visible, and bob can still see alice.
        assertTrue(alice.canSee(carol) && alice.canSee(dave) && bob.canSee(alice));
        // Clearing slot 0 takes away the rod that Kit gave, so the next updates show bob although
        // the state is still on.
        alice.getInventory().setItem(0, null);
        server.tick(20);
        assertTrue(alice.canSee(bob));
    }

    @Test
    public void adminsHideTooWithoutAdminVisibilityAndNoneOutsideListedWorldsOrWithoutPermission() throws Exception {
        // With AdminVisibility false even an op is hidden. Moving to an unlisted world or clearing
        // the permission set shows them again within 20 ticks.
        start("AdminVisibility: false\n");
        Player alice = server.join("alice"), carol = server.join("carol");
        carol.op = true;
        command(alice);
        server.tick(5);
        assertFalse(alice.canSee(carol));
        alice.world = new World("nether");
        server.tick(20);
        assertTrue(alice.canSee(carol));
        alice.world = new World("world");
        alice.permissions.clear();
        server.tick(20);
        assertTrue(alice.canSee(carol));
    }

    @Test
    public void clickSwitchesOnlyWithTheItemInHand() throws Exception {
        start("");
        Player alice = server.join("alice");
        server.getPluginManager().callEvent(new PlayerInteractEvent(alice));
        assertTrue(plugin.itemstate.get(alice));
        server.tick(100);
        alice.getInventory().setItem(0, new ItemStack(Material.STICK, 1));
        server.getPluginManager().callEvent(new PlayerInteractEvent(alice));
        // The stick click after the cooldown sends nothing, so only the blaze rod click's reply is
        // there.
        assertEquals(1, alice.messages.size());
    }

    @Test
    public void savedStateComesBackOnJoinAndAfterARestartUnlessSavingIsOff() throws Exception {
        start("");
        Player alice = server.join("Alice"), bob = server.join("bob");
        command(alice);
        // Joined as Alice, the player is stored in pref.yml as alice.
        assertTrue(YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "pref.yml")).getBoolean("Players.alice"));
        server.quit(alice);
        // No tick passes, so the saved state is applied while the join itself is handled.
        assertFalse(server.join("Alice").canSee(bob));
        // A new Server over the same folder reads the kept pref.yml, so the state survives the
        // restart.
        start("");
        bob = server.join("bob");
        assertFalse(server.join("Alice").canSee(bob));
        // Rewriting config.yml with PlayerPreferenceSaving false makes the plugin ignore the saved
        // state.
        start("PlayerPreferenceSaving: false\n");
        bob = server.join("bob");
        assertTrue(server.join("Alice").canSee(bob));
    }
}
