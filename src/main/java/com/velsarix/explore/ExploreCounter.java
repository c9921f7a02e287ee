/*
 * Remembers, for the running process, what the user did with each recommended friend, so the
 * recommendation lists keep the state across reloads: 0 nothing yet, 1 request sent, 2 already a
 * friend, 3 ignored.
 */
package com.velsarix.explore;

import java.util.HashMap;
import java.util.Map;

public class ExploreCounter {
    private static final Map<String, Integer> counts = new HashMap<>();

    /**
     * Returns 0 for a friend with no recorded state.
     */
    public static synchronized int getCount(String friendId) {
        Integer count = counts.get(friendId);
        return count == null ? 0 : count;
    }

    public static synchronized void setCount(String friendId, int status) {
        counts.put(friendId, status);
    }
}
