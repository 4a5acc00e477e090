/*
 * Stand-in for Realm Java's RealmResults (see Realm): the rows a query found, in its order.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(List<E> rows) {
        super(rows);
    }
}
