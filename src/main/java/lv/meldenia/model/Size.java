/*
 * Realm-persisted record keyed by a unique id, holding two long values, ko and koTablet, with
 * plain getters and setters.
 */
package lv.meldenia.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Size extends RealmObject {
    @PrimaryKey
    private long id;
    private long ko;
    private long koTablet;

    public Size() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getKo() {
        return ko;
    }

    public void setKo(long ko) {
        this.ko = ko;
    }

    public long getKoTablet() {
        return koTablet;
    }

    public void setKoTablet(long koTablet) {
        this.koTablet = koTablet;
    }
}
