// Stand-in for the platform's MyCollections: random pick and filtering of collections.
package cz.cuni.amis.utils.collections;

import cz.cuni.amis.utils.IFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class MyCollections {

    private static final Random RANDOM = new Random();

    /** A random item, or null for an empty collection. */
    public static <T> T getRandom(Collection<T> items) {
        return items.isEmpty() ? null : new ArrayList<>(items).get(RANDOM.nextInt(items.size()));
    }

    /** A new list of the items the filter accepts. */
    public static <T> List<T> getFiltered(Collection<T> items, IFilter<T> filter) {
        List<T> accepted = new ArrayList<>();
        for (T item : items) {
            if (filter.isAccepted(item)) {
                accepted.add(item);
            }
        }
        return accepted;
    }
}
