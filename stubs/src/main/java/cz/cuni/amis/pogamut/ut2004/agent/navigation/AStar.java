// Stand-in for the platform's A* search over the navpoint graph: edges as long as the straight line between
// their navpoints, plus what the agent's map view adds, closes or penalises.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pathfinding.alg.astar.AStarResult;
import cz.cuni.amis.pathfinding.map.IPFMapView;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AStar {

    public AStarResult<NavPoint> findPath(NavPoint start, NavPoint goal, IPFMapView<NavPoint> view) {
        Map<NavPoint, Double> cost = new HashMap<>(Map.of(start, 0.0));
        Map<NavPoint, NavPoint> previous = new HashMap<>();
        Set<NavPoint> open = new HashSet<>(Set.of(start)), closed = new HashSet<>();
        Comparator<NavPoint> estimate = Comparator.comparingDouble(
                node -> cost.get(node) + node.getLocation().getDistance(goal.getLocation()));
        while (!open.isEmpty()) {
            NavPoint node = Collections.min(open, estimate);
            if (node == goal) {
                List<NavPoint> path = new ArrayList<>(List.of(goal));
                while (path.get(0) != start) {
                    path.add(0, previous.get(path.get(0)));
                }
                return new AStarResult<>(start, goal, path);
            }
            open.remove(node);
            closed.add(node);
            List<NavPoint> neighbours = new ArrayList<>(node.neighbours);
            Collection<NavPoint> extra = view.getExtraNeighbors(node, node.neighbours);
            if (extra != null) {
                neighbours.addAll(extra);
            }
            for (NavPoint next : neighbours) {
                if (closed.contains(next) || !view.isNodeOpened(next) || !view.isArcOpened(node, next)) {
                    continue;
                }
                int arcCost = (int) node.getLocation().getDistance(next.getLocation());
                double nextCost = cost.get(node) + arcCost + (double) view.getArcExtraCost(node, next, arcCost)
                        + view.getNodeExtraCost(next, 0);
                if (nextCost < cost.getOrDefault(next, Double.POSITIVE_INFINITY)) {
                    cost.put(next, nextCost);
                    previous.put(next, node);
                    open.add(next);
                }
            }
        }
        return new AStarResult<>(start, goal, null);
    }
}
