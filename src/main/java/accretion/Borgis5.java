/*
 * Bukkit plugin that lets each command sender hold a private Cleverbot conversation through the
 * /ai command. onEnable builds one shared bot from the chatterbot factory. onCommand creates,
 * drops or replaces a session per sender in a map keyed by sender name, so a name present in the
 * map means the bot is on for that sender. Chat text goes to that sender's session and the reply
 * is sent back in green.
 */
package accretion;

import com.google.code.chatterbotapi.ChatterBot;
import com.google.code.chatterbotapi.ChatterBotFactory;
import com.google.code.chatterbotapi.ChatterBotSession;
import com.google.code.chatterbotapi.ChatterBotType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Borgis5 extends JavaPlugin {
    /**
     * Maps each sender name to that sender's conversation session; whether a key is present is the
     * on/off state read by checkOn and by the on, off and reset subcommands.
     */
    private Map<String, ChatterBotSession> map = new HashMap<String, ChatterBotSession>();
    private JavaPlugin plugin = this;
    private final ChatterBotFactory factory = new ChatterBotFactory();
    /**
     * Shared bot that every session is made from; it is set once in onEnable and stays null if
     * creation throws.
     */
    private ChatterBot borgis5 = null;
    
    @Override
    public void onEnable() {
        // The {0} placeholder is filled with the colour code passed as the log parameter.
        getLogger().log(Level.INFO, "{0}Borgis5 has been enabled!", ChatColor.GREEN);
        
        try {
            borgis5 = factory.create(ChatterBotType.CLEVERBOT);
        } catch (Exception ex) {
            Logger.getLogger(Borgis5.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    @Override
    public void onDisable() {
        getLogger().log(Level.INFO, "{0}Borgis5 has been disabled!", ChatColor.RED);
    }
    /**
     * True when the sender has a session, that is after /ai on and before /ai off.
     */
    public boolean checkOn(CommandSender sender) {
        return map.containsKey(sender.getName());
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The method always returns true below, so the server never prints the command's usage
        // text, even when nothing matched or permission was missing.
        if (cmd.getName().equals("ai")) {
            // Keywords are matched case-sensitively here, so /ai ON fails this test and goes to
            // the chat branch as the message ON. The equalsIgnoreCase checks below therefore only
            // ever see lowercase words. A sender lacking the keyword's permission gets no reply at
            // all.
            if (args.length == 1 && (args[0].equals("help") || args[0].equals("on") || args[0].equals("off") || args[0].equals("reset"))) {
                if (args[0].equals("help") && (sender.hasPermission("ai.help") || sender.hasPermission("ai.*"))) {
                    sender.sendMessage(ChatColor.GREEN + "__________[Borgis5]__________");
                    sender.sendMessage(ChatColor.GREEN + "|/ai help  This screen       ");
                    sender.sendMessage(ChatColor.GREEN + "|/ai on    Turn on Borgis5   ");
                    sender.sendMessage(ChatColor.GREEN + "|/ai off   Turn off Borgis5  ");
                    sender.sendMessage(ChatColor.GREEN + "|/ai reset Reset the AI      ");
                    sender.sendMessage(ChatColor.GREEN + "|/ai <msg> Talk to the AI    ");
                    sender.sendMessage(ChatColor.GREEN + "-----------------------------");
                } else if (args[0].equalsIgnoreCase("on") && (sender.hasPermission("ai.on") || sender.hasPermission("ai.*"))) {
                    if (!map.containsKey(sender.getName())) {
                        sender.sendMessage(ChatColor.GREEN + "[Borgis5] Hi there!");
                        map.put(sender.getName(), borgis5.createSession());
                    } else {
                        sender.sendMessage(ChatColor.RED + "[Borgis5] I am already on...");
                    }
                } else if (args[0].equalsIgnoreCase("off") && (sender.hasPermission("ai.off") || sender.hasPermission("ai.*"))) {
                    if (map.containsKey(sender.getName())) {
                        map.remove(sender.getName());
                        sender.sendMessage(ChatColor.GREEN + "[Borgis5] Goodbye...");
                    } else {
                        sender.sendMessage(ChatColor.RED + "[Borgis5] I am already off...");
                    }
                } else if (args[0].equalsIgnoreCase("reset") && (sender.hasPermission("ai.reset") || sender.hasPermission("ai.*"))) {
                    // Reset only acts while the bot is on; when it is off, nothing happens and
                    // nothing is sent.
                    if (map.containsKey(sender.getName())) {
                        map.remove(sender.getName());
                        // The new session starts a conversation without the old one's history.
                        map.put(sender.getName(), borgis5.createSession());
                        sender.sendMessage(ChatColor.BLUE + "[Borgis5] Formatting...");
                        sender.sendMessage(ChatColor.GREEN + "[Borgis5] Hi there!");
                    }
                }
            } else if (args.length >= 1 && (sender.hasPermission("ai.chat") || sender.hasPermission("ai.*"))) {
                String pmessage = "";
                // Joins the args with a space after each one, so [hello, bot] gives "hello bot "
                // with a trailing space.
                for (int i = 0; i < args.length; i++) {
                    pmessage += args[i] + " ";
                }
                if (checkOn(sender)) {
                    // The entry is taken out while the bot answers. It is put back below even
                    // when think throws, because the exception is caught above it.
                    ChatterBotSession s = map.remove(sender.getName());
                    try {
                        sender.sendMessage(ChatColor.GREEN + "[Borgis5] " + s.think(pmessage));
                    } catch (Exception ex) {
                        Logger.getLogger(Borgis5.class.getName()).log(Level.SEVERE, null, ex);
                        // The failure is logged and the sender gets a short apology instead of a
                        // reply.
                        sender.sendMessage(ChatColor.RED + "[Borgis5] I can't answer :S");
                    }
                    map.put(sender.getName(), s);
                } else {
                    sender.sendMessage(ChatColor.RED + "[Borgis5] Please turn me on! :S");
                }
            }

        }
        return true;
    }
}
