package com.info.dto;

/** Push message on a complaint (Gson). */
public class PushMsgCommentDto {
    private String PushDateTime, PushMessage;

    public String getPushDateTime() { return PushDateTime; }
    public String getPushMessage() { return PushMessage; }
}
