/* Stand-in for Realm's query results: a snapshot list of the matching stored models. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> matches) {
        super(matches);
    }
}
