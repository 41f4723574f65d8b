// Stand-in for the Bukkit API: what the PluginManager hands to the listeners.
package org.bukkit.event;

public class Event {
}
