// Stand-in for the platform's AStarResult: the outcome of one A* search.
package cz.cuni.amis.pathfinding.alg.astar;

import java.util.List;

public class AStarResult<NODE> {

    public final NODE startNode;
    public final NODE goalNode;
    private final List<NODE> path;

    /** path runs from start to goal, or is null when the goal was not reached. */
    public AStarResult(NODE startNode, NODE goalNode, List<NODE> path) {
        this.startNode = startNode;
        this.goalNode = goalNode;
        this.path = path;
    }

    public boolean isSuccess() {
        return path != null;
    }

    public List<NODE> getPath() {
        return path;
    }
}
