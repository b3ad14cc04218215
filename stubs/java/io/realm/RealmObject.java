/* Stand-in for Realm's base class of stored models (an in-memory Realm replaces Realm's native store here). */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
