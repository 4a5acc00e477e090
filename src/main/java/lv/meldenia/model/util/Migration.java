package lv.meldenia.model.util;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    /**
     * Migrates the Realm schema from an older version to the current one.
     *
     * @param realm      realm access.
     * @param oldVersion old version of the Realm.
     * @param newVersion new version of the Realm.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Upgrade steps from schema version 1. Field names and types must match the model classes
        // exactly, or Realm rejects the schema when the database is opened.
        if(oldVersion == 1){
            //new class
            RealmObjectSchema result = schema.create("CompareImage")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("orderId", int.class)
                    .addField("descriptionLv", String.class)
                    .addField("descriptionRu", String.class)
                    .addField("descriptionEn", String.class)
                    .addField("nameLv", String.class)
                    .addField("nameEn", String.class)
                    .addField("nameRu", String.class)
                    .addField("photoUrl", String.class)
                    .addField("photoTabletUrl", String.class)
                    .addField("paintingUrl", String.class)
                    .addField("paintingTabletUrl", String.class);

            // Rows that already exist get the primitive default, false, for comparePhoto.
            schema.get("Sight").addField("comparePhoto", boolean.class);
            // Must follow the creation of result, because the new list links to the CompareImage
            // class made above.
            schema.get("Sight").addRealmListField("compareImages", result);
        }
    }
}
