/*
 * Stand-in for the host platform's Row. Column indexes start at 0.
 */
package kd.bos.algo;

import java.util.Date;

public class Row {

    private final Object[] values;

    Row(Object[] values) {
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public Date getDate(int index) {
        return (Date) values[index];
    }

    public Long getLong(int index) {
        Object value = values[index];
        return value == null ? null : ((Number) value).longValue();
    }
}
