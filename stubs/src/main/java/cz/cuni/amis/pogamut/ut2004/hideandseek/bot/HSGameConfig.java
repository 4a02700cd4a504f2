// Stand-in for the platform's hide-and-seek game configuration: the radii of the safe and restricted areas.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

public class HSGameConfig {

    final double safeAreaRadius;
    private final double restrictedAreaRadius;

    HSGameConfig(double safeAreaRadius, double restrictedAreaRadius) {
        this.safeAreaRadius = safeAreaRadius;
        this.restrictedAreaRadius = restrictedAreaRadius;
    }

    public double getRestrictedAreaRadius() {
        return restrictedAreaRadius;
    }
}
