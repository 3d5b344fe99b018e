/*
 * Copies ids between long arrays and Long lists, each call building a new container.
 */
package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies between lists of ids and the arrays that bundles keep.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static ArrayList<Long> toList(long[] values) {
        ArrayList<Long> list = new ArrayList<>();
        // A null array yields an empty list rather than null.
        if (values != null) {
            for (long value : values) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Unboxing each element means a null entry, or a null list, throws.
     */
    public static long[] toArray(List<Long> values) {
        long[] array = new long[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
