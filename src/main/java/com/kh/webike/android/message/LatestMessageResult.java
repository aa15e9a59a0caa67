package com.kh.webike.android.message;

import java.util.List;

/**
 * 检索最新未读消息的返回结果
 *
 */
public final class LatestMessageResult
{

	/**
	 * 处理结果
	 */
	private String status;
	
	/**
	 * 消息一览
	 */
	private List messages;
	
	/**
	 * 服务端最后消息id
	 */
	private String lastId;
	
	/**
	 * 服务端最后消息日期
	 */
	private String lastDate;

	/**
	 * Getter for status
	 * @return the status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * Setter for status
	 * @param status the status to set
	 */
	public void setStatus(String status)
	{
		// status holds the result code as a string.
		this.status = status;
	}

	/**
	 * Setter for messages
	 * @param messages the messages to set
	 */
	public void setMessages(List messages)
	{
		// The list is stored as given, not copied, so the caller and this object share it.
		this.messages = messages;
	}

	/**
	 * Getter for messages
	 * @return the messages
	 */
	public List<ChatMessage> getMessages()
	{
		return messages;
	}

	/**
	 * Setter for lastId
	 * @param lastId the lastId to set
	 */
	public void setLastId(String lastId)
	{
		this.lastId = lastId;
	}

	/**
	 * Getter for lastDate
	 * @return the lastDate
	 */
	public String getLastDate()
	{
		return lastDate;
	}

	/**
	 * Setter for lastDate
	 * @param lastDate the lastDate to set
	 */
	public void setLastDate(String lastDate)
	{
		this.lastDate = lastDate;
	}
	
}
