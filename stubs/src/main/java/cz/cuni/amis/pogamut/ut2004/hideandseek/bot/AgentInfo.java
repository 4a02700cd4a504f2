// Stand-in for the platform's agent info module: where the bot is and how it last moved.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

public class AgentInfo {

    private final UT2004Server server;

    AgentInfo(UT2004Server server) {
        this.server = server;
    }

    public Location getLocation() {
        return server.location;
    }

    /** The bot's last move. */
    public Location getVelocity() {
        return server.velocity;
    }

    public NavPoint getNearestNavPoint() {
        return server.nearest(server.location);
    }
}
