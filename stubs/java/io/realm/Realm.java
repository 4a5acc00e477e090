/*
 * Stand-in for Realm Java (io.realm), which runs only on Android devices: an object store in memory,
 * one per database file of a RealmConfiguration, shared by every instance and thread that opens it,
 * lasting as long as the process. Rows are the stored objects themselves, keyed by their
 * @PrimaryKey field; writes take the store's lock between beginTransaction and commitTransaction.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

public class Realm {

    static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store of the default configuration's file. A store written at a lower schema
     * version is migrated first.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        synchronized (stores) {
            Store store = stores.get(configuration.path);
            if (store == null) {
                store = new Store(configuration.schemaVersion);
                stores.put(configuration.path, store);
            } else if (store.version < configuration.schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(store.schema), store.version, configuration.schemaVersion);
                }
                store.version = configuration.schemaVersion;
            }
            return new Realm(store);
        }
    }

    /**
     * Every instance sees the store's current rows, so there is nothing to refresh.
     */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void refresh() {
    }

    public void close() {
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        store.lock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
        store.lock.unlock();
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    public void deleteAll() {
        store.checkWrite();
        store.clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store.rows(type));
    }

    /**
     * Stores each object under its primary key, replacing a row with the same key, and the objects
     * it holds in RealmObject and RealmList fields the same way. Null does nothing.
     */
    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        if (objects == null) {
            return;
        }
        store.checkWrite();
        for (E object : objects) {
            store.put(object);
        }
    }

    static Object get(Object row, String name) {
        try {
            Field field = row.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("No field " + name + " in " + row.getClass().getSimpleName(), ex);
        }
    }

    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final RealmSchema schema = new RealmSchema();
        private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
        long version;

        Store(long version) {
            this.version = version;
        }

        void checkWrite() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing the database is only allowed in a transaction");
            }
        }

        synchronized boolean isEmpty() {
            for (Map<Object, RealmObject> table : tables.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        synchronized void clear() {
            tables.clear();
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> rows(Class<E> type) {
            Map<Object, RealmObject> table = tables.get(type);
            return table == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) table.values());
        }

        synchronized void put(RealmObject object) {
            Object key = null;
            try {
                for (Field field : object.getClass().getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = value;
                    } else if (value instanceof RealmObject) {
                        put((RealmObject) value);
                    } else if (field.getType() == RealmList.class) {
                        // a stored object's list is never null
                        if (value == null) {
                            field.set(object, new RealmList<>());
                        } else {
                            for (Object element : (RealmList<?>) value) {
                                put((RealmObject) element);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
            object.store = this;
            tables.computeIfAbsent(object.getClass(), type -> new LinkedHashMap<>()).put(key, object);
        }

        synchronized void remove(RealmObject object) {
            checkWrite();
            Map<Object, RealmObject> table = tables.get(object.getClass());
            if (table != null) {
                table.values().remove(object);
            }
        }
    }
}
