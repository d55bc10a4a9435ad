// Stand-in for Firebase: remembers the application context for the instance id stand-in.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        // Null before initializeApp; Firebase throws IllegalStateException instead.
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
