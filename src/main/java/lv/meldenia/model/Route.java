package lv.meldenia.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm record of a route: its items in walking order, the sizes of its files and whether all of
 * them are on this device. The available flag is set only on the device.
 */
@RealmClass
public class Route extends RealmObject {
    @PrimaryKey
    private long id;
    private int orderId;
    private String length;
    private String imageUrl;
    private String imageTabletUrl;
    private long time;
    private String name;
    private String text;
    private String startPoint;
    private int count;
    private RealmList<Item> items;
    private boolean deleted;
    private Size size;
    private boolean available;

    public Route() {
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageTabletUrl(String imageTabletUrl) {
        this.imageTabletUrl = imageTabletUrl;
    }

    /**
     * Returns the tablet URL whenever isTablet is true, like Sight.getMarkUrl(boolean).
     */
    public String getImageUrl(final boolean isTablet) {
        return isTablet ? imageTabletUrl : imageUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * The number of the route's sights.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RealmList<Item> getItems() {
        return items;
    }

    public void setItems(RealmList<Item> items) {
        this.items = items;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    /**
     * Bytes of the route's files for tablets or phones.
     */
    public long getSize(final boolean isTablet) {
        return isTablet ? size.getKoTablet() : size.getKo();
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Returns the first augmented sight among the route's first `limit` items, or null when there
     * is none.
     */
    public static Sight hasAugmentedSight(Route route, Realm realm, int limit) {
        for (int i = 0; i < route.getItems().size() && i < limit; i++) {
            Item item = route.getItems().get(i);
            if (item.getType() == 1) {
                Sight sight = realm.where(Sight.class).equalTo("id", item.getId()).findFirst();
                if (sight != null && sight.isAugmented()) {
                    return sight;
                }
            }
        }
        return null;
    }
}
