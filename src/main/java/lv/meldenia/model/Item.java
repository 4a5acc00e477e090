package lv.meldenia.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm record of one step of a route: type 1 is a sight and type 2 a mark, and id is that sight's
 * or mark's id. Each stored item gets a unique uuid, by which routes list their items.
 */
@RealmClass
public class Item extends RealmObject {
    @PrimaryKey
    private String uuid;
    private int type;
    private long id;
    private int orderId;

    public Item() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
