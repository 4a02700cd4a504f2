// Stand-in for the platform's Location: a point or vector in the world, in Unreal units.
package cz.cuni.amis.pogamut.base3d.worldview.object;

import java.util.Objects;

public class Location implements ILocated {

    public final double x, y, z;

    public Location(double x, double y) {
        this(x, y, 0);
    }

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location getLocation() {
        return this;
    }

    public Location add(Location other) {
        return new Location(x + other.x, y + other.y, z + other.z);
    }

    /** This vector turned by angle radians in the xy plane. */
    public Location rotateXY(double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new Location(x * cos - y * sin, x * sin + y * cos, z);
    }

    public double getDistance(Location other) {
        return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
    }

    public static double getDistance2D(Location a, Location b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Location o && x == o.x && y == o.y && z == o.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return "(" + Math.round(x) + "," + Math.round(y) + "," + Math.round(z) + ")";
    }
}
