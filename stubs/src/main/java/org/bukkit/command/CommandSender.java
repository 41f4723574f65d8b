// Stand-in for the Bukkit API: who runs a command. It prints and keeps what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public boolean op;
    private final String name;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }

    public boolean isOp() {
        return op;
    }

    /** Granted nodes, or any node for an op. */
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }
}
