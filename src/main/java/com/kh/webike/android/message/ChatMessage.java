package com.kh.webike.android.message;

import android.graphics.Bitmap;

/**
 * 聊天消息类
 *
 */
public final class ChatMessage
{

	/**
	 * 消息类型
	 */
	private int type;
	/**
	 * 频道id
	 */
	private String channelId;

	/**
	 * 消息标识
	 */
	private String messageId;

	/**
	 * 时间
	 */
	private String date;

	/**
	 * 发送人
	 */
	private String senderName;

	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 消息内容
	 */
	private Object content;
	/**
	 * 头像
	 */
	private Bitmap thumbnail;
	/**
	 * 图像
	 */
	private Bitmap image;
	
	/**
	 * 该消息是否是我发出的
	 */
	private boolean outgoing;

	/**
	 * 消息附加数据
	 */
	private String extra;
	
	/**
	 * Getter for extra
	 * @return the extra
	 */
	public String getExtra()
	{
		return extra;
	}

	/**
	 * Setter for type
	 * @param type the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Setter for image
	 * @param image the image to set
	 */
	public void setImage(Bitmap image)
	{
		this.image = image;
	}

	/**
	 * Setter for content
	 * @param content the content to set
	 */
	public void setContent(Object content)
	{
		this.content = content;
	}

	/**
	 * Setter for extra
	 * @param extra the extra to set
	 */
	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	/**
	 * Setter for outgoing
	 * @param fromMe the outgoing flag to set
	 */
	public void setOutgoing(boolean fromMe)
	{
		// fromMe is stored as outgoing. True marks a message this user sent, and toString reports
		// it as sent or received.
		this.outgoing = fromMe;
	}

	/**
	 * Getter for image
	 * @return the image
	 */
	public Bitmap getImage()
	{
		return image;
	}

	/**
	 * Setter for thumbnail
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(Bitmap thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	/**
	 * Setter for userId
	 * @param userId the userId to set
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * Getter for userId
	 * @return the userId
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * Setter for messageId
	 * @param id the id to set
	 */
	public void setMessageId(String id)
	{
		this.messageId = id;
	}

	/**
	 * Getter for messageId
	 * @return the id
	 */
	public String getMessageId()
	{
		return messageId;
	}

	/**
	 * Setter for date
	 * @param date the date to set
	 */
	public void setDate(String date)
	{
		this.date = date;
	}

	/**
	 * Getter for date
	 * @return the date
	 */
	public String getDate()
	{
		return date;
	}

	/**
	 * Setter for senderName
	 * @param senderName the senderName to set
	 */
	public void setSenderName(String senderName)
	{
		this.senderName = senderName;
	}

	/**
	 * Getter for senderName
	 * @return the senderName
	 */
	public String getSenderName()
	{
		return senderName;
	}

	/**
	 * Setter for channelId
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}

	/**
	 * Getter for content
	 * @return the content
	 */
	public Object getContent()
	{
		return content;
	}

	/**
	 * Getter for type
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Getter for outgoing
	 * @return the outgoing
	 */
	public boolean isOutgoing()
	{
		return outgoing;
	}

	/**
	 * Getter for thumbnail
	 * @return the thumbnail
	 */
	public Bitmap getThumbnail()
	{
		return thumbnail;
	}

	/**
	 * Getter for channelId
	 * @return the channelId
	 */
	public String getChannelId()
	{
		return channelId;
	}
	
	/**
	 * Multi-line dump: one "key:value" line per field, then a kind section chosen by type, then
	 * direction and user id.
	 */
	@Override
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append("channelid:" + this.channelId);
		result.append("\n");
		
		result.append("id:" + this.messageId);
		result.append("\n");
		
		result.append("date:" + this.date);
		result.append("\n");

		result.append("name:" + this.senderName);
		result.append("\n");
		
		result.append("type:" + String.valueOf(this.type));
		result.append("\n");
		
		if (String.valueOf(this.type).equals(4)) {
			result.append("种类:文本");
			result.append("\n");
			
			if (this.content != null) {
				result.append("内容:" + this.content.toString());
			}
			else {
				result.append("内容:null");
			}
			
			result.append("\n");
		}
		else if (String.valueOf(this.type).equals(8)) {
			result.append("种类:图片");
			result.append("\n");
			
			if (this.content != null) {
				result.append("大小:" + ((byte[]) this.content).length);
			}
			else {
				result.append("大小:null");
			}
			
			result.append("\n");
		}
		else if (String.valueOf(this.type).equals(2)) {
			result.append("种类:声音");
			result.append("\n");
			
			if (this.content != null) {
				result.append("大小:" + ((byte[]) this.content).length);
			}
			else {
				result.append("大小:null");
			}
			
			result.append("\n");
		}
		else {
			result.append("种类:其它");
			result.append("\n");
		}
		
		// Direction label, in Chinese: sent by me versus received.
		if (this.outgoing) {
			result.append("我发出的消息");
			result.append("\n");
		}
		else {
			result.append("我收到的消息");
			result.append("\n");
		}
		
		// This last line has no trailing newline, unlike the lines above.
		result.append("userid:" + this.userId);
		
		return result.toString();
	}
}
