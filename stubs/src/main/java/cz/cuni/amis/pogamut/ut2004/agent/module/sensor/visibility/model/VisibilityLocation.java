// Stand-in for the platform's VisibilityLocation: a navpoint as a point of the visibility table.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.model;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

public class VisibilityLocation implements ILocated {

    public final NavPoint navPoint;

    public VisibilityLocation(NavPoint navPoint) {
        this.navPoint = navPoint;
    }

    @Override
    public Location getLocation() {
        return navPoint.getLocation();
    }
}
