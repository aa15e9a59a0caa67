package com.kh.webike.android.channel;

import java.util.List;

/**
 * 聊天记录对象
 * 
 */
public final class MessageItem
{

    /**
     * 消息Key
     */
    private String messageKey;

    /**
     * 发送者
     */
    private String senderName;
    
    /**
     * 发送日期
     */
    private String sendDate;
    
    /**
     * 消息内容
     */
    private String messageText;
    
    /**
     * 消息状态
     */
    private String status;
    
    /**
     * 消息附件
     */
    private List attachments;

    /**
     * @param senderName 发送者
     */
    public final void setSenderName(String senderName)
    {
        // Setters in this class store values as given, null included, with no trimming or
        // validation.
        this.senderName = senderName;
    }

    /**
     * @return attachments
     */
    public final List getAttachments()
    {
        // Returns the list passed to setAttachments itself, or null if none was set. It is a raw
        // List, so element types are not checked.
        return attachments;
    }

    /**
     * @param sendDate Sets sendDate
     */
    public final void setSendDate(String sendDate)
    {
        this.sendDate = sendDate;
    }

    /**
     * @param status 消息状态
     */
    public final void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * @param messageKey 消息Key
     */
    public final void setMessageKey(String messageKey)
    {
        this.messageKey = messageKey;
    }

    /**
     * @param messageText 消息内容
     */
    public final void setMessageText(String messageText)
    {
        this.messageText = messageText;
    }

    /**
     * @param attachments Sets attachments
     */
    public final void setAttachments(List attachments)
    {
        // Keeps the caller's list by reference, so changes made to it afterwards remain visible
        // here.
        this.attachments = attachments;
    }

    /**
     * @return messageKey
     */
    public final String getMessageKey()
    {
        // Returns null until setMessageKey has been called.
        return messageKey;
    }

}
