/* Stand-in for Realm's list of models: a plain list held in memory. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
