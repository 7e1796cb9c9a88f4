/*
 * Stand-in for ActiveAndroid's Application, which no registry here serves: the manifest's
 * application, which opens the database when the app starts.
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
