/*
 * Collection helpers.
 */
package com.velsarix.calltogether.common_library.utils.collection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Whether both lists hold the same strings, in any order; null counts as empty.
     */
    public static boolean sameElements(List<String> first, List<String> second) {
        List<String> a = first == null ? new ArrayList<String>() : new ArrayList<>(first);
        List<String> b = second == null ? new ArrayList<String>() : new ArrayList<>(second);
        if (a.size() != b.size()) {
            return false;
        }
        Collections.sort(a);
        Collections.sort(b);
        return a.equals(b);
    }

    /**
     * A copy of the list and of everything it holds, made by serializing it; the elements must be
     * Serializable.
     */
    public static Object deepCopy(List list) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(list);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
