package com.kh.webike.android.message;

import java.util.List;

/**
 * 活动详细实体
 *
 */
public final class ActivityDetail
{

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 地点
	 */
	private String place;

	/**
	 * 开始时间
	 */
	private String startDate;

	/**
	 * 结束时间
	 */
	private String endDate;

	/**
	 * 活动实例标识
	 */
	private String activityId;

	/**
	 * 说明文字
	 */
	private String description;

	/**
	 * 标签
	 */
	private List tags;

	/**
	 * 图片列表
	 */
	private List photos;

	/**
	 * 一般附件列表
	 */
	private List attachments;

	/**
	 * 评论列表
	 */
	private List comments;

	/**
	 * 参与者列表
	 */
	private List participants;

	/**
	 * Getter for photos
	 * @return the photos
	 */
	public List getPhotos()
	{
		// Returns the stored list itself, or null if it was never set.
		return photos;
	}

	/**
	 * Setter for activityId
	 * @param id the activityId to set
	 */
	public void setActivityId(String id)
	{
		// The parameter is named id but sets activityId.
		this.activityId = id;
	}

	/**
	 * Setter for comments
	 * @param comments the comments to set
	 */
	public void setComments(List comments)
	{
		this.comments = comments;
	}

	/**
	 * Getter for title
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Setter for title
	 * @param title the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Setter for participants
	 * @param participants the participants to set
	 */
	public void setParticipants(List participants)
	{
		this.participants = participants;
	}

	/**
	 * Getter for startDate
	 * @return the startDate
	 */
	public String getStartDate()
	{
		return startDate;
	}

	/**
	 * Setter for startDate
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate)
	{
		// Dates are plain strings. No format, and no order between start and end, is checked here.
		this.startDate = startDate;
	}

	/**
	 * Setter for tags
	 * @param tags the tags to set
	 */
	public void setTags(List tags)
	{
		this.tags = tags;
	}

	/**
	 * Getter for endDate
	 * @return the endDate
	 */
	public String getEndDate()
	{
		return endDate;
	}

	/**
	 * Setter for endDate
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	/**
	 * Setter for attachments
	 * @param attachments the attachments to set
	 */
	public void setAttachments(List attachments)
	{
		this.attachments = attachments;
	}

	/**
	 * Getter for place
	 * @return the place
	 */
	public String getPlace()
	{
		return place;
	}

	/**
	 * Getter for description
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Setter for description
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Setter for photos
	 * @param photos the photos to set
	 */
	public void setPhotos(List photos)
	{
		// Like the other list setters here, this keeps the caller's list rather than a copy, and
		// accepts null.
		this.photos = photos;
	}

	/**
	 * Setter for place
	 * @param place the place to set
	 */
	public void setPlace(String place)
	{
		this.place = place;
	}
	
}
