// Stand-in for a Bukkit server: loads plugins and keeps the online players, the commands, the
// listeners and the ticks with the scheduled tasks.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Player> offline = new HashMap<>();
    private final Map<String, JavaPlugin> commandPlugins = new HashMap<>();
    private final Map<String, Object> commandUsages = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("console", true);
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    /** Loads and enables the plugin in a jar or class folder, as its plugin.yml describes it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File jarOrFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), loader, name);
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commands.forEach((command, info) -> {
            commandPlugins.putIfAbsent(command.toLowerCase(), plugin);
            commandUsages.putIfAbsent(command.toLowerCase(), info == null ? null : info.get("usage"));
        });
        plugin.onEnable();
        return plugin;
    }

    /** The first word is the label, the rest the args; a false onCommand sends the usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].toLowerCase();
        JavaPlugin plugin = commandPlugins.get(label);
        if (plugin == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))
                && commandUsages.get(label) != null) {
            sender.sendMessage(commandUsages.get(label).toString().replace("<command>", label));
        }
        return true;
    }

    /** A new Player object, with the items that the same name had when it quit. */
    public Player join(String name) {
        Player player = new Player(name);
        Player earlier = offline.remove(name);
        for (int slot = 0; earlier != null && slot < player.getInventory().getSize(); slot++) {
            player.getInventory().setItem(slot, earlier.getInventory().getItem(slot));
        }
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        offline.put(player.getName(), players.remove(player.getName()));
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs the task after delay ticks (0 meaning the next one), then every period ticks if it is above 0. */
    public void schedule(Runnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, ticks + Math.max(delay, 1), period));
    }

    /** Advances count ticks and runs the tasks that are due. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due == ticks) {
                    if (task.period > 0) {
                        task.due += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    task.runnable.run();
                }
            }
        }
    }

    private static final class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }
}
