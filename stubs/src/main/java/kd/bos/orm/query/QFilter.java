// Stand-in for the host platform's query filter: "=" and "in" on a property, joined by and; numbers compare by value.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String compare;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean matches(DynamicObject row) {
        Object actual = row.get(property);
        // Any compare other than "in" is matched as equality here, so ">" gives equality results,
        // unlike the platform's filter.
        boolean match = "in".equals(compare)
                ? ((Collection<?>) value).stream().anyMatch(one -> same(actual, one))
                : same(actual, value);
        return match && ands.stream().allMatch(filter -> filter.matches(row));
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
        }
        return Objects.equals(actual, expected);
    }
}
