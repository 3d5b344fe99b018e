// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it is ready at once.
package com.urbanairship.channel;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** The device's channel: its id (made when Airship takes off; never sent to a server) and its tags. */
public class AirshipChannel {
    private final Set<String> tags = new LinkedHashSet<>();
    private volatile String id;

    public String getId() {
        return id;
    }

    /** Called by UAirship at take-off. */
    public void create() {
        if (id == null) id = java.util.UUID.randomUUID().toString();
    }

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    synchronized void apply(Set<String> added, Set<String> removed) {
        tags.removeAll(removed);
        tags.addAll(added);
    }

    /** Collects tag changes; apply() makes them (removals first). */
    public static class TagEditor {
        private final AirshipChannel channel;
        private final Set<String> added = new LinkedHashSet<>();
        private final Set<String> removed = new LinkedHashSet<>();

        TagEditor(AirshipChannel channel) {
            this.channel = channel;
        }

        public TagEditor addTag(String tag) {
            added.add(tag);
            return this;
        }

        public TagEditor addTags(Collection<String> tags) {
            added.addAll(tags);
            return this;
        }

        public TagEditor removeTag(String tag) {
            removed.add(tag);
            return this;
        }

        public TagEditor removeTags(Collection<String> tags) {
            removed.addAll(tags);
            return this;
        }

        public void apply() {
            channel.apply(added, removed);
        }
    }
}
