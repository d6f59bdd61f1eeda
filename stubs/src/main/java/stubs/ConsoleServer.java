/*
 * Stand-in for a Minecraft server: it loads a plug-in jar, enables it, hands each typed line
 * "NAME COMMAND ARGS..." to it from a sender NAME that holds the permissions given after the jar,
 * prints what the sender is sent, and disables the plug-in at the end of input.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        BufferedReader yml = new BufferedReader(new InputStreamReader(loader.findResource("plugin.yml").openStream()));
        String main = null;
        String section = "";
        Set<String> commands = new HashSet<String>();
        for (String line = yml.readLine(); line != null; line = yml.readLine()) {
            if (line.startsWith("main:")) {
                main = line.substring(5).trim();
            }
            section = line.startsWith(" ") ? section : line;
            if (section.equals("commands:") && line.matches("  \\S+:\\s*")) {
                commands.add(line.trim().replace(":", ""));
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).newInstance();
        plugin.onEnable();
        // Every sender gets the same permissions from the command line, unlike a real server,
        // where each player holds their own.
        final List<String> permissions = Arrays.asList(args).subList(1, args.length);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            final String[] words = line.trim().split("\\s+");
            if (words.length < 2 || !commands.contains(words[1])) {
                System.out.println("Unknown command. Type NAME COMMAND ARGS..., e.g. Steve ai help");
                continue;
            }
            // The boolean result is ignored, whereas Bukkit sends the command's usage text when
            // onCommand returns false.
            plugin.onCommand(new CommandSender() {
                public String getName() {
                    return words[0];
                }

                public boolean hasPermission(String node) {
                    return permissions.contains(node);
                }

                public void sendMessage(String message) {
                    System.out.println("[to " + words[0] + "] " + message);
                }
            }, new Command(words[1]), words[1], Arrays.copyOfRange(words, 2, words.length));
        }
        plugin.onDisable();
    }
}
