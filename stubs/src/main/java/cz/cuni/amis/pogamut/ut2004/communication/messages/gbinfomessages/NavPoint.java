// Stand-in for the platform's NavPoint: a named point of the map's navigation graph.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import java.util.ArrayList;
import java.util.List;

public class NavPoint implements ILocated {

    private final String id;
    private final Location location;
    /** The navpoints one edge away. */
    public final List<NavPoint> neighbours = new ArrayList<>();

    public NavPoint(String id, Location location) {
        this.id = id;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    @Override
    public Location getLocation() {
        return location;
    }
}
