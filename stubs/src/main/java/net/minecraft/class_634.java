// Stand-in for Minecraft (stubs/): the connection to the server while playing (ClientPlayNetworkHandler).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import standin.Host;

public class class_634 {
    private final class_2535 connection;
    private final class_642 serverInfo;
    private final List<class_640> playerList = new ArrayList<>();

    public class_634(class_2535 connection, class_642 serverInfo) {
        this.connection = connection;
        this.serverInfo = serverInfo;
        playerList.add(new class_640(null));
    }

    /** getServerInfo */
    public class_642 method_45734() {
        return serverInfo;
    }

    /** sendChatCommand: the command, without its slash, goes to the server. */
    public void method_45730(String command) {
        Host.server("command: /" + command);
    }

    /** getPlayerList: the tab list entries, the player's own first. */
    public Collection<class_640> method_2880() {
        return playerList;
    }

    /** getConnection */
    public class_2535 method_48296() {
        return connection;
    }
}
