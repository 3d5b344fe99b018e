/*
 * Exposes Setting objects keyed by string through a read-only Map.
 */
package registry

import settings.Setting

interface EntryRegistry {
    val entries: Map<String, Setting>
}
