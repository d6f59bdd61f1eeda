// Stand-in for the Bukkit API's CommandSender: whoever types a command.
package org.bukkit.command;

/**
 * Bukkit's CommandSender has many more methods.
 */
public interface CommandSender {
    String getName();

    boolean hasPermission(String node);

    void sendMessage(String message);
}
