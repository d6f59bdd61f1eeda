package accretion;

import static org.bukkit.ChatColor.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.util.*;
import java.util.logging.*;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Test;
import stubs.CleverbotService;

public class Borgis5Test {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    /**
     * On the root logger this gathers records from all loggers for the whole run, so logged() also
     * holds earlier tests' text.
     */
    private static final StreamHandler HANDLER = new StreamHandler(LOG, new SimpleFormatter());
    /**
     * Static so the service thread starts once; its counters persist, yet the tests expect turns
     * to restart at 1 for each fresh plug-in.
     */
    private static CleverbotService service;
    private Borgis5 plugin;

    @Before
    public void enable() throws Exception {
        if (service == null) {
            service = new CleverbotService(0);
            new Thread(service).start();
            Logger.getLogger("").addHandler(HANDLER);
            System.setProperty("http.proxyHost", "localhost");
        }
        // Reset every time because failedAnswerIsLoggedAndSessionKept points the port elsewhere
        // and would leave it changed if it failed midway.
        System.setProperty("http.proxyPort", "" + service.getPort());
        plugin = new Borgis5();
        plugin.onEnable();
    }

    private String logged() {
        // StreamHandler buffers output, so it must be flushed before the bytes are read.
        HANDLER.flush();
        return LOG.toString();
    }

    /**
     * The sender grants only the node equal to permission, and the line splits on single spaces,
     * so "how are you" arrives as three arguments.
     */
    private String ai(final String name, String line, final String permission) {
        final StringBuilder got = new StringBuilder();
        plugin.onCommand(new CommandSender() {
            public String getName() {
                return name;
            }

            public boolean hasPermission(String node) {
                return node.equals(permission);
            }

            public void sendMessage(String message) {
                got.append(message).append('\n');
            }
        }, new Command("ai"), "ai", line.split(" "));
        return got.toString();
    }

    /**
     * Steve holds only the node "ai.*", which the tests expect to open every subcommand.
     */
    private String ai(String line) {
        return ai("Steve", line, "ai.*");
    }

    private static String say(Object color, String text) {
        return color + "[Borgis5] " + text + "\n";
    }

    @Test
    public void enableAndDisableAreLogged() {
        plugin.onDisable();
        assertTrue(logged().contains("INFO: " + GREEN + "Borgis5 has been enabled!"));
        assertTrue(logged().contains("INFO: " + RED + "Borgis5 has been disabled!"));
    }

    @Test
    public void helpListsSevenGreenLines() {
        String help = ai("Steve", "help", "ai.help");
        // Each of the seven lines must start with GREEN's code and end with the newline added per
        // message.
        assertTrue(help.matches("(" + GREEN + ".*\n){7}"));
        assertEquals(help, ai("help"));
    }

    @Test
    public void onChatOff() {
        assertEquals(say(GREEN, "Hi there!"), ai("Steve", "on", "ai.on"));
        assertEquals(say(RED, "I am already on..."), ai("on"));
        assertEquals(say(GREEN, "(1) You said: how are you"), ai("Steve", "how are you", "ai.chat"));
        // Upper-case "ON" is not taken as the on command but chatted, as Steve's second turn.
        assertEquals(say(GREEN, "(2) You said: ON"), ai("ON"));
        assertEquals(say(GREEN, "Goodbye..."), ai("Steve", "off", "ai.off"));
        assertEquals(say(RED, "I am already off..."), ai("off"));
        assertEquals(say(RED, "Please turn me on! :S"), ai("hi"));
    }

    @Test
    public void resetStartsNewConversation() {
        assertEquals("", ai("reset"));
        ai("on");
        ai("hi");
        assertEquals(say(BLUE, "Formatting...") + say(GREEN, "Hi there!"), ai("Steve", "reset", "ai.reset"));
        // Numbering restarts at 1, so reset opened a new session at the service.
        assertEquals(say(GREEN, "(1) You said: hi again"), ai("hi again"));
    }

    @Test
    public void sendersHaveSeparateSessions() {
        ai("on");
        ai("hi");
        ai("Alex", "on", "ai.*");
        // Alex starts at turn 1 while Steve goes on with turn 2, so each sender keeps a separate
        // session.
        assertEquals(say(GREEN, "(1) You said: hello"), ai("Alex", "hello", "ai.*"));
        assertEquals(say(GREEN, "(2) You said: bye"), ai("bye"));
    }

    @Test
    public void withoutPermissionNothingIsSaid() {
        ai("on");
        for (String line : new String[] {"help", "on", "off", "reset", "hi"}) {
            assertEquals("", ai("Steve", line, "ai.other"));
        }
    }

    @Test
    public void failedAnswerIsLoggedAndSessionKept() throws Exception {
        ai("on");
        ai("hi");
        // Port 0 picks a free port; closing it at once leaves a port that refuses connections, so
        // the request through that proxy fails.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        closed.close();
        assertEquals(say(RED, "I can't answer :S"), ai("lost"));
        assertTrue(logged().contains("SEVERE: null\njava.net.ConnectException"));
        System.setProperty("http.proxyPort", "" + service.getPort());
        // The failed request never reached the service, so Steve's session carries on at turn 2.
        assertEquals(say(GREEN, "(2) You said: back"), ai("back"));
    }

    @Test
    public void configWriteThenRead() throws Exception {
        File file = File.createTempFile("config", ".txt");
        new ConfigOut().write(file, new ArrayList<String>(Arrays.asList("a", "", "b")));
        assertEquals(Arrays.asList("a", "", "b"), new ConfigIn().read(file));
        // Writing again replaces the content instead of appending.
        new ConfigOut().write(file, new ArrayList<String>(Arrays.asList("c")));
        assertEquals(Arrays.asList("c"), new ConfigIn().read(file));
        file.delete();
        // A missing file reads as an empty list and logs the FileNotFoundException.
        assertTrue(new ConfigIn().read(file).isEmpty());
        assertTrue(logged().contains("SEVERE: null\njava.io.FileNotFoundException"));
    }
}
