// Stand-in for a Bukkit server's console: starts the stand-in Server with the plugin jars or class
// folders given as arguments, its plugins folder ./plugins, and runs one action a line from
// standard input (the README lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class Console {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (String plugin : args) {
            server.load(new File(plugin));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                run(server, line);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    private static void run(Server server, String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(player(server, words[1]));
            case "op" -> player(server, words[1]).op = true;
            case "perm" -> player(server, words[1]).permissions.add(words[2]);
            case "give" -> player(server, words[1]).getInventory().setItem(words.length > 3 ? Integer.parseInt(words[3]) : 0,
                    new ItemStack(Material.valueOf(words[2]), 1));
            case "world" -> player(server, words[1]).world = new World(words[2]);
            case "click" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player(server, words[1])));
            case "cmd" -> {
                CommandSender sender = words[1].equals("console") ? server.getConsoleSender() : player(server, words[1]);
                server.dispatchCommand(sender, line.split("\\s+", 3)[2].replaceFirst("^/", ""));
            }
            case "tick" -> server.tick(Integer.parseInt(words[1]));
            case "look" -> look(server, player(server, words[1]));
            default -> throw new IllegalArgumentException("Unknown action: " + words[0]);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    private static void look(Server server, Player player) {
        List<String> seen = new ArrayList<>();
        for (Player other : server.getOnlinePlayers()) {
            if (other != player && player.canSee(other)) {
                seen.add(other.getName());
            }
        }
        System.out.println("[look] " + player.getName() + " sees " + seen);
        PlayerInventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                System.out.println("[look] slot " + slot + ": " + item.getType() + ", name " + item.getItemMeta().getDisplayName()
                        + ", lore " + item.getItemMeta().getLore());
            }
        }
    }
}
