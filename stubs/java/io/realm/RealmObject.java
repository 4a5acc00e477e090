/*
 * Stand-in for Realm Java's RealmObject (see Realm): the base of the stored models.
 */
package io.realm;

public abstract class RealmObject {

    Realm.Store store;

    /**
     * Removes this row from its store; only in a transaction.
     */
    public void deleteFromRealm() {
        store.remove(this);
    }
}
