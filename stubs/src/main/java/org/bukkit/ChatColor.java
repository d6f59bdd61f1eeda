// Stand-in for the Bukkit API's ChatColor: the colours the plug-in uses, as Minecraft's colour codes.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), BLUE('9');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
