// Stand-in for the platform's Floyd-Warshall map: all shortest paths over the navpoint graph, edges as long as
// the straight line between their navpoints.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloydWarshallMap {

    private final List<NavPoint> nodes;
    private final Map<NavPoint, Integer> index = new HashMap<>();
    private final float[][] distance;
    /** next[i][j]: the node after i on the shortest path from i to j, -1 when j is unreachable. */
    private final int[][] next;

    public FloydWarshallMap(Collection<NavPoint> navPoints) {
        nodes = new ArrayList<>(navPoints);
        int n = nodes.size();
        distance = new float[n][n];
        next = new int[n][n];
        for (int i = 0; i < n; i++) {
            index.put(nodes.get(i), i);
            Arrays.fill(distance[i], Float.POSITIVE_INFINITY);
            Arrays.fill(next[i], -1);
            distance[i][i] = 0;
            next[i][i] = i;
        }
        for (int i = 0; i < n; i++) {
            for (NavPoint neighbour : nodes.get(i).neighbours) {
                int j = index.get(neighbour);
                distance[i][j] = (float) nodes.get(i).getLocation().getDistance(neighbour.getLocation());
                next[i][j] = j;
            }
        }
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    if (distance[i][k] + distance[k][j] < distance[i][j]) {
                        distance[i][j] = distance[i][k] + distance[k][j];
                        next[i][j] = next[i][k];
                    }
                }
            }
        }
    }

    /** Length of the shortest path, POSITIVE_INFINITY when there is none. */
    public float getDistance(NavPoint from, NavPoint to) {
        return distance[index.get(from)][index.get(to)];
    }

    /** The shortest path's navpoints from start to goal, null when there is none. */
    public List<NavPoint> getPath(NavPoint from, NavPoint to) {
        int i = index.get(from), j = index.get(to);
        if (next[i][j] < 0) {
            return null;
        }
        List<NavPoint> path = new ArrayList<>(List.of(from));
        while (i != j) {
            i = next[i][j];
            path.add(nodes.get(i));
        }
        return path;
    }
}
