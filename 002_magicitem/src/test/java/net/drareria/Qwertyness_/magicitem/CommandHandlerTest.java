/*
 * Exercises the MagicItem plugin through a Server on a temporary folder. start writes config.yml
 * and loads the plugin, user joins a player and grants magicitem.use, and command returns the
 * plugin's latest reply. The tests cover default and configured messages with & colour codes,
 * cooldown limits, hiding by the repeating update, the item handed out on join with its slot, name
 * and lore, and state kept across a restart.
 */
package net.drareria.Qwertyness_.magicitem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandHandlerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private CommandHandler plugin;

	private void start(String config) throws Exception
	{
		File data = new File(folder.getRoot(), "MagicItem");
		// config.yml is always written, so an empty string leaves the plugin on its defaults, and
		// a second start overwrites the first run's settings.
		data.mkdirs();
		Files.writeString(new File(data, "config.yml").toPath(), config);
		server = new Server(folder.getRoot());
		plugin = (CommandHandler) server.load(new File("target/classes"));
	}

	private Player user(String name)
	{
		Player player = server.join(name);
		// The permission is granted only after the join event has run, so the plugin handles the
		// join for a player without it.
		player.permissions.add("magicitem.use");
		return player;
	}

	private String command(Player player)
	{
		server.dispatchCommand(player, "magicitem");
		return player.messages.get(player.messages.size() - 1);
	}

	@Test
	public void enableWritesTheDefaultsLoadsPrefsAndWarnsOfAnUnknownItem() throws Exception
	{
		List<String> warnings = new ArrayList<>();
		Logger.getLogger("Minecraft").addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				// Every level is recorded, so the check below uses contains rather than comparing
				// the whole list.
				warnings.add(record.getMessage());
			}
			public void flush()
			{
			}
			public void close()
			{
			}
		});
		start("Item:\n  MagicItem: NO_SUCH_ITEM\n");
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
		// Saving adds the default messages in their & form while keeping the configured value,
		// even an unknown one.
		assertEquals("&aInvisibility enabled!", saved.getString("Messages.toInvisible"));
		assertEquals("NO_SUCH_ITEM", saved.getString("Item.MagicItem"));
		assertTrue(new File(plugin.getDataFolder(), "pref.yml").exists());
		assertTrue(warnings.contains("[MagicItem] THE ITEM SPECIFIED DOES NOT EXIST!"));
	}

	@Test
	public void commandSwitchesWithTheConfiguredMessagesInAListedWorldOnly() throws Exception
	{
		start("");
		Player alice = user("alice");
		assertEquals("\u00a7aInvisibility enabled!", command(alice));
		server.tick(100);
		assertEquals("\u00a7aInvisibility disabled!", command(alice));
		server.tick(100);
		alice.world = new World("nether");
		assertEquals("\u00a7cInvisibility is not enabled in this world.", command(alice));
	}

	@Test
	public void cooldownRefusesUseInsideItsSeconds() throws Exception
	{
		start("");
		Player alice = user("alice");
		command(alice);
		server.tick(99);
		command(alice);
		// The refusal arrives as two separate messages, so the whole list is compared, not just
		// the last one.
		assertEquals(List.of("\u00a7aInvisibility enabled!", "\u00a7cYou are switching too fast!",
				"\u00a7cPlease wait 5 seconds between uses."), alice.messages);
	}

	@Test
	public void cooldownOfZeroEndsOnTheNextTickAndANegativeOneIsZero() throws Exception
	{
		start("StateSwitchCooldown: 0\n");
		Player alice = user("alice");
		command(alice);
		// A cooldown of 0 allows the next switch one tick later, and -1 is read as 0.
		server.tick(1);
		assertEquals("\u00a7aInvisibility disabled!", command(alice));
		start("StateSwitchCooldown: -1\n");
		assertEquals(0, plugin.accessConfig.getCooldownPref());
	}

	@Test
	public void updateHidesAllButVisibleAdminsWhileEveryConditionHolds() throws Exception
	{
		start("");
		Player alice = user("alice"), bob = server.join("bob"), carol = server.join("carol"), dave = server.join("dave");
		carol.op = true;
		dave.permissions.add("magicitem.visible");
		command(alice);
		server.tick(5);
		assertFalse(alice.canSee(bob));
		assertTrue(alice.canSee(carol) && alice.canSee(dave));
		// Slot 0 holds the item the plugin gave on join, so emptying it ends the hiding at the
		// next updates.
		alice.getInventory().setItem(0, null);
		server.tick(20);
		assertTrue(alice.canSee(bob));
	}

	@Test
	public void adminsHideTooWithoutAdminVisibilityAndNoneWithoutPermission() throws Exception
	{
		start("AdminVisibility: false\n");
		Player alice = user("alice"), carol = server.join("carol");
		carol.op = true;
		command(alice);
		server.tick(5);
		assertFalse(alice.canSee(carol));
		alice.permissions.clear();
		server.tick(20);
		assertTrue(alice.canSee(carol));
	}

	@Test
	public void joinGivesTheNamedItemInTheConfiguredSlotUnlessItIsHeld() throws Exception
	{
		// Slots count from 1 in the config, so slot 3 is inventory index 2.
		start("Item:\n  slot: 3\n");
		Player alice = server.join("alice");
		ItemStack item = alice.getInventory().getItem(2);
		assertEquals(plugin.magicmaterial, item.getType());
		assertEquals("\u00a76Magic Rod", item.getItemMeta().getDisplayName());
		assertEquals(List.of("\u00a77Click to switch", "\u00a77your invisibility"), item.getItemMeta().getLore());
		// With a stick in index 2 and the item moved to index 5, the rejoin restores this
		// inventory and gives no new item, because the item is already held.
		alice.getInventory().setItem(2, new ItemStack(Material.STICK, 1));
		alice.getInventory().setItem(5, item);
		server.quit(alice);
		assertEquals(Material.STICK, server.join("alice").getInventory().getItem(2).getType());
	}

	@Test
	public void joinGivesTheItemInSlotOneForZeroAndNoneWhenOff() throws Exception
	{
		// A slot of 0 is treated as slot 1, index 0.
		start("Item:\n  slot: 0\n");
		assertNotNull(server.join("alice").getInventory().getItem(0));
		start("Item:\n  itemOnJoin: false\n");
		assertFalse(server.join("alice").getInventory().contains(plugin.magicmaterial));
	}

	@Test
	public void clickSwitchesAndTheSavedStateComesBackOnANewJoin() throws Exception
	{
		start("");
		Player alice = user("Alice"), bob = server.join("bob");
		server.getPluginManager().callEvent(new PlayerInteractEvent(alice));
		// The click alone switched and saved the state, under the lower-case name.
		assertTrue(plugin.prefconfig.getBoolean("Players.alice"));
		server.quit(alice);
		start("");
		bob = server.join("bob");
		alice = user("Alice");
		// The check waits five ticks, letting the repeating update act on the permission granted
		// after the join.
		server.tick(5);
		assertFalse(alice.canSee(bob));
	}
}
