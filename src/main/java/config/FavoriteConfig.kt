package config

/** The favourites settings of the event, handed to the interests source. */
interface FavoriteConfig
