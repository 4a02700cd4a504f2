// Stand-in for the platform's players module: the other players, one Player object each.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import java.util.LinkedHashMap;
import java.util.Map;

public class Players {

    private final UT2004Server server;

    Players(UT2004Server server) {
        this.server = server;
    }

    public Player getPlayer(String id) {
        return server.players.get(id);
    }

    /** The players the bot sees this tick, by id. */
    public Map<String, Player> getVisiblePlayers() {
        Map<String, Player> visible = new LinkedHashMap<>();
        server.players.forEach((id, player) -> {
            if (player.isVisible()) {
                visible.put(id, player);
            }
        });
        return visible;
    }
}
