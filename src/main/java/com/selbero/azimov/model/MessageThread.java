package com.selbero.azimov.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A direct-message conversation: its id and its messages, oldest first.
 */
public class MessageThread {

    private final String uuid;
    private final List<ChatMessage> messages = new ArrayList<>();

    public MessageThread(String uuid) {
        this.uuid = uuid;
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
