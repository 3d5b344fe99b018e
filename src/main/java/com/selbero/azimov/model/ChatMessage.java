/*
 * Holds one direct message as a fixed set of values that the constructor sets once. Readers get
 * its text, send time, read flag and whether the user sent it. Nothing changes a message after it
 * is built, so a new state such as read needs a new instance.
 */
package com.selbero.azimov.model;

import java.util.Date;

/**
 * One message of a direct-message conversation.
 */
public class ChatMessage {

    private final String uuid;
    private final String text;
    private final String status;
    private final String senderUuid;
    private final boolean read;
    private final Date sentAt;
    private final boolean deleted;
    private final String threadUuid;
    private final boolean outgoing;

    /**
     * The three booleans (read, deleted, outgoing) are separated only by position, so callers must
     * keep this exact order because the compiler cannot catch a swap.
     */
    public ChatMessage(String uuid, String text, String status, String senderUuid, boolean read, Date sentAt,
                       boolean deleted, String threadUuid, boolean outgoing) {
        this.uuid = uuid;
        this.text = text;
        this.status = status;
        this.senderUuid = senderUuid;
        this.read = read;
        this.sentAt = sentAt;
        this.deleted = deleted;
        this.threadUuid = threadUuid;
        this.outgoing = outgoing;
    }

    public String getText() {
        return text;
    }

    public Date getSentAt() {
        return sentAt;
    }

    public boolean isRead() {
        return read;
    }

    /** Whether the user sent it. */
    public boolean isOutgoing() {
        return outgoing;
    }
}
