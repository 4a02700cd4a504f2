// Stand-in for the platform's DistanceUtils: nearest item by distance in the xy plane.
package cz.cuni.amis.pogamut.base.utils.math;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import java.util.Collection;

public class DistanceUtils {

    /** The item nearest to target in the xy plane, null for an empty collection. */
    public static <T extends ILocated> T getNearest2D(Collection<T> items, ILocated target) {
        T nearest = null;
        double min = Double.POSITIVE_INFINITY;
        for (T item : items) {
            double distance = Location.getDistance2D(item.getLocation(), target.getLocation());
            if (distance < min) {
                min = distance;
                nearest = item;
            }
        }
        return nearest;
    }
}
