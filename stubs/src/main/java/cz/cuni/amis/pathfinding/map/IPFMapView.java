// Stand-in for the platform's IPFMapView: an agent's own view on the map that a path search honours.
package cz.cuni.amis.pathfinding.map;

import java.util.Collection;

public interface IPFMapView<NODE> {

    /** Neighbours added to the map's own, or null for none. */
    Collection<NODE> getExtraNeighbors(NODE node, Collection<NODE> mapNeighbors);

    int getNodeExtraCost(NODE node, int mapCost);

    int getArcExtraCost(NODE nodeFrom, NODE nodeTo, int mapCost);

    boolean isNodeOpened(NODE node);

    boolean isArcOpened(NODE nodeFrom, NODE nodeTo);
}
