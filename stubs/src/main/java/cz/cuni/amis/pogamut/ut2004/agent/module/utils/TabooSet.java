// Stand-in for the platform's TabooSet: items kept out of choices for a while of game time.
package cz.cuni.amis.pogamut.ut2004.agent.module.utils;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabooSet<T> {

    private final UT2004Bot bot;
    /** Game time until which each item is taboo. */
    private final Map<T, Double> tabooUntil = new HashMap<>();

    public TabooSet(UT2004Bot bot) {
        this.bot = bot;
    }

    public void add(T item, double seconds) {
        tabooUntil.put(item, bot.getTime() + seconds);
    }

    /** A new list of the items that are not taboo now. */
    public Collection<T> filter(Collection<T> items) {
        List<T> free = new ArrayList<>();
        for (T item : items) {
            if (tabooUntil.getOrDefault(item, Double.NEGATIVE_INFINITY) <= bot.getTime()) {
                free.add(item);
            }
        }
        return free;
    }

    public void clear() {
        tabooUntil.clear();
    }
}
