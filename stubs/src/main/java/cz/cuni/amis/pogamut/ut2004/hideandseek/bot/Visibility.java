// Stand-in for the platform's visibility module, over the world's table of navpoints that see each other; any
// point counts as its nearest navpoint.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.model.VisibilityLocation;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Visibility {

    private final UT2004Server server;
    /** One VisibilityLocation per navpoint. */
    private final Map<NavPoint, VisibilityLocation> locations = new LinkedHashMap<>();

    Visibility(UT2004Server server) {
        this.server = server;
        server.navPoints.values().forEach(navPoint -> locations.put(navPoint, new VisibilityLocation(navPoint)));
    }

    public boolean isVisible(ILocated from, ILocated to) {
        return server.sees(server.nearest(from), server.nearest(to));
    }

    /** Whether the bot sees the target. */
    public boolean isVisible(ILocated target) {
        return isVisible(server.location, target);
    }

    /** The navpoints the bot sees. */
    public Collection<NavPoint> getVisibleNavPoints() {
        return navPointsFrom(server.location, true);
    }

    public Collection<NavPoint> getCoverNavPointsFrom(ILocated from) {
        return navPointsFrom(from, false);
    }

    public Collection<VisibilityLocation> getVisiblePointsFrom(ILocated from) {
        return visibilityLocations(navPointsFrom(from, true));
    }

    public Collection<VisibilityLocation> getCoverPointsFrom(ILocated from) {
        return visibilityLocations(navPointsFrom(from, false));
    }

    public VisibilityLocation getNearestVisibilityLocation() {
        return locations.get(server.nearest(server.location));
    }

    public NavPoint getNearestNavPointTo(ILocated target) {
        return server.nearest(target);
    }

    /** A new list of the navpoints that are (seen) or are not (!seen) visible from a point. */
    private List<NavPoint> navPointsFrom(ILocated from, boolean seen) {
        NavPoint at = server.nearest(from);
        List<NavPoint> result = new ArrayList<>();
        for (NavPoint navPoint : server.navPoints.values()) {
            if (server.sees(at, navPoint) == seen) {
                result.add(navPoint);
            }
        }
        return result;
    }

    private Collection<VisibilityLocation> visibilityLocations(List<NavPoint> navPoints) {
        List<VisibilityLocation> result = new ArrayList<>();
        navPoints.forEach(navPoint -> result.add(locations.get(navPoint)));
        return result;
    }
}
