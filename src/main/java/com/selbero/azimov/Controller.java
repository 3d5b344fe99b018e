package com.selbero.azimov;

import android.app.Application;
import android.content.Context;

import com.norvefen.skoebapp.ProductCustom;

/**
 * The application object: gives the app context to the rest of the code and builds the product's
 * service locator when the process starts.
 */
public class Controller extends Application {

    private static Controller instance;

    public static Controller get() {
        return instance;
    }

    public static Controller getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context appContext() {
        return getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new ProductCustom(this).init();
    }
}
