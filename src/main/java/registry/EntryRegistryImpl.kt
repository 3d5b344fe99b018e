package registry

import settings.Setting

class EntryRegistryImpl : EntryRegistry {
    /**
     * Each read of entries copies this map, so later changes never reach earlier copies.
     */
    private val mutableEntries = mutableMapOf<String, Setting>()

    // Hands out a read-only copy so callers cannot change the registry.
    override val entries: Map<String, Setting>
        get() = mutableEntries.toMap()
}
