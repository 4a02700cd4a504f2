// Stand-in for the platform's PrecomputedPathFuture: a path already found, handed to navigation.
package cz.cuni.amis.pogamut.base.agent.navigation.impl;

import java.util.List;

public class PrecomputedPathFuture<PATH_ELEMENT> {

    private final PATH_ELEMENT to;
    private final List<PATH_ELEMENT> path;

    public PrecomputedPathFuture(PATH_ELEMENT from, PATH_ELEMENT to, List<PATH_ELEMENT> path) {
        this.to = to;
        this.path = path;
    }

    public PATH_ELEMENT getTo() {
        return to;
    }

    public List<PATH_ELEMENT> getPath() {
        return path;
    }
}
