package com.galdenor.store.im;

public interface CustomAttachmentType {// 自定义消息子类型
    /**
     * Subtype value that identifies a car-source message; it must stay distinct from the other
     * custom subtypes.
     */
    int source = 5;//车源消息
}
