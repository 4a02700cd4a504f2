// Stand-in for the platform's NavigationState: what navigation tells its listeners.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

public enum NavigationState {
    TARGET_REACHED,
    STUCK
}
