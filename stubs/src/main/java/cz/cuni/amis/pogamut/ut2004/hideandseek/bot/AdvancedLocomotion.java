// Stand-in for the platform's locomotion module: turns and dodges are commands to the server, which prints them.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

public class AdvancedLocomotion {

    private final UT2004Server server;

    AdvancedLocomotion(UT2004Server server) {
        this.server = server;
    }

    public void turnHorizontal(int degrees) {
        server.print("turnHorizontal " + degrees);
    }

    public void turnTo(ILocated target) {
        server.print("turnTo " + server.name(target));
    }

    public void dodgeLeft(Location target, boolean doubleDodge) {
        server.print("dodgeLeft " + server.name(target) + " " + doubleDodge);
    }

    public void dodgeTo(Location target, boolean doubleDodge) {
        server.print("dodgeTo " + server.name(target) + " " + doubleDodge);
    }
}
