// Stand-in for the platform's UT2004Bot: the agent's link to the (stand-in) game server.
package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.pogamut.ut2004.hideandseek.bot.UT2004Server;

public class UT2004Bot {

    private final UT2004Server server;

    public UT2004Bot(UT2004Server server) {
        this.server = server;
    }

    /** Game time in seconds. */
    public double getTime() {
        return server.getTime();
    }
}
