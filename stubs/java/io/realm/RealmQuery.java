/*
 * Stand-in for Realm Java's RealmQuery (see Realm): filters and sorts the rows it was made with. A
 * field path through a list ("images.id") matches when any element matches.
 */
package io.realm;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        rows.removeIf(row -> !matches(row, field, value));
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<E> comparator = Comparator.comparing(row -> (Comparable) Realm.get(row, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        rows.sort(sort == Sort.ASCENDING ? comparator : comparator.reversed());
        return this;
    }

    public RealmResults<E> findAll() {
        // Results copy the rows now and never change afterwards, unlike Realm, whose results
        // update live.
        return new RealmResults<>(rows);
    }

    /**
     * Null when no row matches.
     */
    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Null when there are no rows.
     */
    public Number max(String field) {
        Number max = null;
        for (E row : rows) {
            Number value = (Number) Realm.get(row, field);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    private static boolean matches(Object row, String path, Object value) {
        int dot = path.indexOf('.');
        Object fieldValue = Realm.get(row, dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) {
            if (fieldValue instanceof Number && value instanceof Number) {
                // Both sides are cut to long, so 1.5 matches 1 here, unlike Realm, which compares
                // doubles exactly.
                return ((Number) fieldValue).longValue() == ((Number) value).longValue();
            }
            return Objects.equals(fieldValue, value);
        }
        String rest = path.substring(dot + 1);
        if (fieldValue instanceof List) {
            for (Object element : (List<?>) fieldValue) {
                if (matches(element, rest, value)) {
                    return true;
                }
            }
            return false;
        }
        return fieldValue != null && matches(fieldValue, rest, value);
    }
}
