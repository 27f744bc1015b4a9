package com.talbevia.find.common.event;

/**
 * 绑定成功: type 1 is the phone number, 2 is WeChat.
 */
public class BindEvent {

    public final int type;

    public BindEvent(int type) {
        this.type = type;
    }
}
