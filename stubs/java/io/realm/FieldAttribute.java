/*
 * Stand-in for Realm Java's FieldAttribute (see RealmObjectSchema).
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
