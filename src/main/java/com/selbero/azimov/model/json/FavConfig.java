package com.selbero.azimov.model.json;

import config.FavoriteConfig;

/** The favourites settings of the event: one instance for the app. */
public class FavConfig implements FavoriteConfig {

    private static final FavConfig INSTANCE = new FavConfig();

    public static FavConfig getInstance() {
        return INSTANCE;
    }
}
