/*
 * Stand-in for the host platform's DataSet: the rows of a query, read one after another. DB has
 * already read them all and closed the connection, so close has nothing left to release.
 */
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

public class DataSet {

    private final Iterator<Object[]> rows;

    public DataSet(List<Object[]> rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public Row next() {
        return new Row(rows.next());
    }

    public void close() {
    }
}
