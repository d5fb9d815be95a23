/*
 * Orders Files newest first by last-modified time: a later left file returns -1 so it sorts ahead,
 * and equal times return 0.
 */
package app.cache;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    public LastModifiedComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        File leftFile = (File)lhs;
        File rightFile = (File)rhs;
        return leftFile.lastModified() > rightFile.lastModified() ? -1 : (leftFile.lastModified() < rightFile.lastModified() ? 1 : 0);
    }
}
