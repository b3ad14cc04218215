/*
 * Stand-in for firebase-auth (not served). Sign-in services are not rebuilt here: no user is signed in, and
 * every sign-in attempt fails through its task, as it does when the service can't be reached.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return unavailable();
    }

    public Task<AuthResult> signInAnonymously() {
        return unavailable();
    }

    /** No user is ever signed in, so there is nothing to sign out. */
    public void signOut() {
    }

    private static Task<AuthResult> unavailable() {
        return Tasks.forException(new IllegalStateException("Firebase sign-in is not available"));
    }
}
