/*
 * Stand-in for Realm Java's RealmList (see Realm): a list of models, unmanaged when made with new.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }

    public E first() {
        return get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(new ArrayList<>(this));
    }

    public RealmResults<E> sort(String field) {
        return where().sort(field).findAll();
    }

    /**
     * Deletes every element's row and empties the list.
     */
    public void deleteAllFromRealm() {
        for (E element : this) {
            element.deleteFromRealm();
        }
        clear();
    }
}
