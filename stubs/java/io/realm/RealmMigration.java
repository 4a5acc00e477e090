/*
 * Stand-in for Realm Java's RealmMigration (see Realm): run when a store written at a lower schema
 * version is opened.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
