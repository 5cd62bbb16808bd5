package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (not served by any registry): initialising makes the one
 * default app; nothing connects anywhere.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never returns null here, unlike Firebase, when options are missing.
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
