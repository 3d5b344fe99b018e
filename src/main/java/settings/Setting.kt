package settings

/**
 * One entry of the app's settings, kept by name in registry.EntryRegistry.
 */
interface Setting
