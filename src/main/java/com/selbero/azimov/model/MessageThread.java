package com.selbero.azimov.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A direct-message conversation: its id and its messages, oldest first.
 */
public class MessageThread {

    private final String uuid;
    private final long ownerId;
    private final List<ChatMessage> messages = new ArrayList<>();

    public MessageThread(String uuid, long ownerId) {
        this.uuid = uuid;
        this.ownerId = ownerId;
    }

    /** The account whose conversation this is. */
    public long getOwnerId() {
        return ownerId;
    }

    public String getUuid() {
        return uuid;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
    }
}
