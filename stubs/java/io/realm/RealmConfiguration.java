/* Stand-in for Realm's configuration: the in-memory Realm has one store and needs no migrations. */
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
