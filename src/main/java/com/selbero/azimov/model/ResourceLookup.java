package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.Controller;

/**
 * Finds a packaged resource by its type and name.
 */
public final class ResourceLookup {

    private ResourceLookup() {
    }

    /**
     * @param type the resource type, such as "drawable"
     * @param name the resource name
     * @return the resource id, or 0 when the app has no such resource
     */
    public static int getIdentifier(String type, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        Context context = Controller.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
