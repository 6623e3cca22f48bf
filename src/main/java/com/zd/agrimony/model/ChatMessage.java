package com.zd.agrimony.model;

/**
 * One row of the chat list. id is the message key ("yyyyMMdd_hhmmssaa") or "none" for a date
 * header; IsRight marks a sent message; sentInd is its tick state (1 sent, 2 delivered, 3 read).
 * A header row carries "DATE_PRINT_CODE_DEV_SDK" as message and the date text in time.
 */
public class ChatMessage {

    public boolean IsRight;
    public String id;
    public String message;
    public String time;
    public int sentInd;

    public ChatMessage(boolean IsRight, String id, String message, String time, int sentInd) {
        this.IsRight = IsRight;
        this.id = id;
        this.message = message;
        this.time = time;
        this.sentInd = sentInd;
    }
}
