/* Stand-in for Realm's model marker (io.realm; Realm's runtime is served only for Android devices). */
package io.realm;

public interface RealmModel {
}
