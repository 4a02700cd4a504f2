// Stand-in for the platform's navigation and path executor in one: follows a path one point a tick, along the
// Floyd-Warshall map or a path given to it, and tells its listeners when the target is reached or the bot is stuck.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationState;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Navigation {

    private final UT2004Server server;
    private final Logger log = Logger.getAnonymousLogger();
    private final List<FlagListener<NavigationState>> listeners = new ArrayList<>();
    /** The points still to go, null when not navigating. */
    private List<ILocated> path;

    Navigation(UT2004Server server) {
        this.server = server;
    }

    public Logger getLog() {
        return log;
    }

    /**
     * Gives back this same object, while the platform's path executor is a separate object from
     * its navigation.
     */
    public Navigation getPathExecutor() {
        return this;
    }

    /**
     * Only prints the focus's name, so the bot's facing never changes; the platform's setFocus
     * makes the bot look at the focus while it navigates.
     */
    public void setFocus(ILocated focus) {
        server.print("focus " + server.name(focus));
    }

    public void addStrongNavigationListener(FlagListener<NavigationState> listener) {
        listeners.add(listener);
    }

    public boolean isNavigating() {
        return path != null;
    }

    /** Along the shortest path to the target's nearest navpoint, then to the target itself; nowhere for null or
     * an unreachable target. */
    public void navigate(ILocated target) {
        List<ILocated> points = null;
        if (target != null) {
            List<? extends ILocated> navPoints = server.fwMap.getPath(server.nearest(server.location), server.nearest(target));
            if (navPoints != null) {
                points = new ArrayList<>(navPoints);
                if (!points.get(points.size() - 1).getLocation().equals(target.getLocation())) {
                    points.add(target.getLocation());
                }
            }
        }
        follow(target, points);
    }

    public void navigate(PrecomputedPathFuture<? extends ILocated> pathFuture) {
        follow(pathFuture.getTo(), new ArrayList<>(pathFuture.getPath()));
    }

    private void follow(ILocated target, List<ILocated> points) {
        StringBuilder line = new StringBuilder("navigate " + server.name(target));
        if (points == null) {
            line.append(" unreachable");
        } else {
            if (!points.isEmpty() && points.get(0).getLocation().equals(server.location)) {
                points.remove(0);
            }
            line.append(" path");
            points.forEach(point -> line.append(' ').append(server.name(point)));
        }
        server.print(line.toString());
        path = points;
    }

    public void stopNavigation() {
        server.print("stop");
        path = null;
    }

    /** Length of what is left of the path. */
    public double getRemainingDistance() {
        double distance = 0;
        Location from = server.location;
        for (ILocated point : path == null ? List.<ILocated>of() : path) {
            distance += from.getDistance(point.getLocation());
            from = point.getLocation();
        }
        return distance;
    }

    /** Moves the bot one point along its path; at the path's end the target is reached. */
    void step() {
        if (path == null) {
            return;
        }
        if (!path.isEmpty()) {
            server.moveTo(path.remove(0).getLocation());
        }
        if (path.isEmpty()) {
            path = null;
            changeState(NavigationState.TARGET_REACHED);
        }
    }

    void stuck() {
        changeState(NavigationState.STUCK);
    }

    private void changeState(NavigationState state) {
        server.print("navigation " + state);
        new ArrayList<>(listeners).forEach(listener -> listener.flagChanged(state));
    }
}
