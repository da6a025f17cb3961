/*
 * Null-tolerant list helpers: emptiness and size checks that treat null as empty, an
 * order-insensitive comparison, and splitting into fixed-size chunks.
 */
package app.device2;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isListEqual(List list1, List list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 != null && list2 != null) {
            // Equality ignores order and repeat counts, requiring only the same size plus mutual
            // containment, so [a,a,b] and [a,b,b] compare equal.
            if (list1.size() != list2.size()) {
                return false;
            }
            if (list1.containsAll(list2) && list2.containsAll(list1)) {
                return true;
            }
        }
        return false;
    }

    public static <V> int getSize(List<V> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> List<List<T>> split(List<T> totalList, int sizePerList) {
        // A null list or a chunk size below 1 gives null rather than an empty result.
        if (totalList == null || sizePerList < 1) {
            return null;
        }
        List<List<T>> resultList = new ArrayList();
        int totalSize = totalList.size();
        if (totalSize <= sizePerList) {
            // The input list itself is placed in the result, not a copy. An empty input gives one
            // empty chunk.
            resultList.add(totalList);
            return resultList;
        }
        List<T> list;
        // For 7 items split by 3, listCount is 2 and moreCount is 1, giving chunks with items 0–2
        // and 3–5 and a last chunk holding item 6.
        int listCount = totalSize / sizePerList;
        int moreCount = totalSize % sizePerList;
        int i = 0;
        while (i < listCount) {
            list = new ArrayList();
            for (int j = 0; j < sizePerList; j++) {
                list.add(totalList.get((i * sizePerList) + j));
            }
            resultList.add(list);
            i++;
        }
        if (moreCount > 0) {
            list = new ArrayList();
            for (int k = 0; k < moreCount; k++) {
                list.add(totalList.get((listCount * sizePerList) + k));
            }
            resultList.add(list);
        }
        return resultList;
    }
}
