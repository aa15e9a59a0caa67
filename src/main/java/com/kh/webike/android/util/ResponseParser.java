/*
 * Turns XML responses read from an InputStream into beans for activities, messages, band contents,
 * workouts, likers, clubs, users and positions, plus a generic tag-to-text map. Each static method
 * builds its own pull parser over a UTF-8 reader and walks the events once. A start tag with a
 * known name reads its text with nextText() and passes it to a setter. A container tag starts a
 * fresh item, and its end tag appends that item to a local list. The list reaches the result bean
 * either at a closing sit tag or after every item, depending on the method.
 */
package com.kh.webike.android.util;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.bean.ItemListBean;
import com.kh.webike.android.channel.BandContent;
import com.kh.webike.android.channel.ChannelArticle;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.channel.ChannelGroup;
import com.kh.webike.android.channel.ChannelGroupInfo;
import com.kh.webike.android.channel.ChannelList;
import com.kh.webike.android.channel.ChannelSection;
import com.kh.webike.android.channel.ChannelSettings;
import com.kh.webike.android.channel.ContactInfo;
import com.kh.webike.android.channel.MessageItem;
import com.kh.webike.android.channel.UserInfo;
import com.kh.webike.android.message.ActivityDetail;
import com.kh.webike.android.message.ChatGroup;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.LatestMessageResult;
import com.kh.webike.android.message.UserPosition;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields, so no state carries over from one parse call to the next; every parser, list
 * and bean is local to a single call.
 */
public final class ResponseParser
{

	/**
	 * Builds one ChannelArticle for each messageids element. The list is attached only when the
	 * closing sit tag is seen, so a response without that tag leaves the messages unset on the
	 * bean.
	 */
	public static ChannelSection parseActivityMessages(final InputStream str) throws IOException, XmlPullParserException
	{
		// The parser receives characters from this reader, not bytes, so decoding is always UTF-8
		// whatever encoding the XML declaration names. The stream is not closed here.
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		// Starts non-null, so the child tags below need no null check. Any messageid or similar
		// tag met before the first messageids element writes into this first instance. That
		// instance reaches the list only if a messageids end tag follows.
		ChannelArticle article = new ChannelArticle();
		final ChannelSection bean = new ChannelSection();

		/* Temporary lists */
		final List<ChannelArticle> messages = new ArrayList<ChannelArticle>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespaces off, getName() returns the tag exactly as written, prefix included, and
		// that raw text is what the string comparisons test.
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			// getName() is null for text and document events. Since "x".equals(null) is false,
			// only start and end tags can match a branch.
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						// nextText() returns the element's text ("" if empty) and leaves the
						// parser on that element's END_TAG. The xpp.next() at the loop bottom then
						// steps past it, so the END_TAG case never sees leaf elements. It throws
						// XmlPullParserException if the element holds child elements.
						bean.setTitle(xpp.nextText());
					}
					// The ifs are separate rather than chained, but name is fixed for this event,
					// so at most one branch with a distinct tag name can fire.
					if ("result".equals(name))
					{
						bean.setSubtitle(xpp.nextText());
					}
					if ("hasmore".equals(name))
					{
						bean.setUrl(xpp.nextText());
					}
					if ("messageids".equals(name))
					{
						// Each messageids start replaces the current article. The old one stays
						// referenced only if its end tag already added it to messages.
						article = new ChannelArticle();
					}
					if ("activityid".equals(name))
					{
						article.setAuthor(xpp.nextText());
					}
					if ("messageid".equals(name))
					{
						article.setTitle(xpp.nextText());
					}
					if ("msgtype".equals(name))
					{
						article.setDate(xpp.nextText());
					}
					if ("msgtext".equals(name))
					{
						article.setCategory(xpp.nextText());
					}
					if ("userid".equals(name))
					{
						article.setSummary(xpp.nextText());
					}
					if ("recipientid".equals(name))
					{
						article.setLinkUrl(xpp.nextText());
					}
					if ("extradata".equals(name))
					{
						article.setTag(xpp.nextText());
					}
					if ("msgtime".equals(name))
					{
						article.setSource(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Adding the same reference twice is not possible here, because a fresh
					// article is created at every messageids start.
					if ("messageids".equals(name))
					{
						messages.add(article);
					}
					// Hands over the list built so far. With no closing sit tag, setItems is never
					// called.
					if ("sit".equals(name))
					{
						bean.setItems(messages);
					}
					break;
				default:
					break;
			}
			// Advances one event. For a leaf read with nextText() this moves past its end tag.
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one BandContent for each bandcontent element, with counters from the response header
	 * going to the MessageItem's own setters. The attachment list is set only when the closing sit
	 * tag is seen.
	 */
	public static MessageItem parseBandContents(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		final MessageItem bean = new MessageItem();
		BandContent book = null;

		/* Temporary lists */
		final List<BandContent> bandContents = new ArrayList<BandContent>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(reader);

		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setMessageText(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setMessageKey(xpp.nextText());
					}
					if ("activitycount".equals(name))
					{
						bean.setSenderName(xpp.nextText());
					}
					if ("sportcount".equals(name))
					{
						bean.setSendDate(xpp.nextText());
					}
					if ("competitioncount".equals(name))
					{
						bean.setStatus(xpp.nextText());
					}
					// competitioncount and topiccount both go to setStatus, so whichever appears
					// later in the document overwrites the other. For example, 3 then 7 leaves 7.
					if ("topiccount".equals(name))
					{
						bean.setStatus(xpp.nextText());
					}

					// book stays null until the first bandcontent start, and each child tag below
					// checks for that. Matching tags before the first bandcontent are skipped
					// instead of failing on a null reference. After a bandcontent ends, book still
					// points at it, so later matching tags outside any bandcontent write into that
					// already-listed item.
					if ("bandcontent".equals(name))
					{
						book = new BandContent();
					}
					if ("id".equals(name) && null != book)
					{
						book.setBandId(xpp.nextText());
					}
					if ("name".equals(name) && null != book)
					{
						book.setOwnerId(xpp.nextText());
					}
					if ("description".equals(name) && null != book)
					{
						book.setCreateTime(xpp.nextText());
					}
					if ("createrid".equals(name) && null != book)
					{
						book.setUpdateTime(xpp.nextText());
					}
					if ("creatername".equals(name) && null != book)
					{
						book.setEndTime(xpp.nextText());
					}
					if ("certifiedleader".equals(name) && null != book)
					{
						book.setStatus(xpp.nextText());
					}
					if ("popentime".equals(name) && null != book)
					{
						book.setMemberCount(xpp.nextText());
					}
					if ("pclosetime".equals(name) && null != book)
					{
						book.setCategory(xpp.nextText());
					}
					if ("posts".equals(name) && null != book)
					{
						book.setSummary(xpp.nextText());
					}
					if ("views".equals(name) && null != book)
					{
						book.setImageUrl(xpp.nextText());
					}
					if ("likes".equals(name) && null != book)
					{
						book.setLocation(xpp.nextText());
					}
					if ("comments".equals(name) && null != book)
					{
						book.setStartDate(xpp.nextText());
					}
					if ("contenttype".equals(name) && null != book)
					{
						book.setTitle(xpp.nextText());
					}
					if ("bandid".equals(name) && null != book)
					{
						book.setRemark(xpp.nextText());
					}
					if ("bandname".equals(name) && null != book)
					{
						book.setIconUrl(xpp.nextText());
					}
					if ("region".equals(name) && null != book)
					{
						book.setDescription(xpp.nextText());
					}
					if ("category".equals(name) && null != book)
					{
						book.setPassword(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Appends the item built since the matching start tag. Nested bandcontent
					// elements would replace book before the outer one closes.
					if ("bandcontent".equals(name))
					{
						bandContents.add(book);
					}
					if ("sit".equals(name))
					{
						bean.setAttachments(bandContents);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one ActivityBean per activity element and keeps only those whose watchprotect value
	 * is 0. There is no sit check here: the channel item list is set again at the end of every
	 * activity element. A response with no activity element never calls setChannelItems.
	 */
	public static ChannelDetail parseActivities(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		ActivityBean activity = null;
		final ChannelDetail bean = new ChannelDetail();

		/* Temporary lists */
		final List<ActivityBean> activities = new ArrayList<ActivityBean>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setChannelKey(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setChannelName(xpp.nextText());
					}
					if ("hasmore".equals(name))
					{
						bean.setChannelTitle(xpp.nextText());
					}
					// Every child tag below requires a non-null activity, so matching tags that
					// come before the first activity element are ignored.
					if ("activity".equals(name))
					{
						activity = new ActivityBean();
					}
					if ("activityid".equals(name) && null != activity)
					{
						activity.setActivityId(xpp.nextText());
					}
					if ("activityname".equals(name) && null != activity)
					{
						activity.setActivityName(xpp.nextText());
					}
					if ("activitydesc".equals(name) && null != activity)
					{
						activity.setActivityDesc(xpp.nextText());
					}
					if ("type".equals(name) && null != activity)
					{
						activity.setType(xpp.nextText());
					}
					if ("status".equals(name) && null != activity)
					{
						activity.setStatus(xpp.nextText());
					}
					if ("popentime".equals(name) && null != activity)
					{
						activity.setPopenTime(xpp.nextText());
					}
					if ("pclosetime".equals(name) && null != activity)
					{
						activity.setPcloseTime(xpp.nextText());
					}
					if ("participantlimit".equals(name) && null != activity)
					{
						activity.setParticipantLimit(xpp.nextText());
					}
					if ("onlineusers".equals(name) && null != activity)
					{
						activity.setOnlineUsers(xpp.nextText());
					}
					if ("channel2user".equals(name) && null != activity)
					{
						activity.setChannelToUser(xpp.nextText());
					}
					if ("channelid".equals(name) && null != activity)
					{
						activity.setChannelId(xpp.nextText());
					}
					if ("jointype".equals(name) && null != activity)
					{
						activity.setJoinType(xpp.nextText());
					}
					if ("allowsearch".equals(name) && null != activity)
					{
						activity.setAllowSearch(xpp.nextText());
					}
					if ("onlineaudiences".equals(name) && null != activity)
					{
						activity.setOnlineAudiences(xpp.nextText());
					}
					if ("maxaudiences".equals(name) && null != activity)
					{
						activity.setMaxAudiences(xpp.nextText());
					}
					if ("activitytype".equals(name) && null != activity)
					{
						activity.setActivityType(xpp.nextText());
					}
					if ("startingpoint".equals(name) && null != activity)
					{
						activity.setStartingPoint(xpp.nextText());
					}
					if ("destination".equals(name) && null != activity)
					{
						activity.setDestination(xpp.nextText());
					}
					if ("plan".equals(name) && null != activity)
					{
						activity.setPlan(xpp.nextText());
					}
					if ("plantracktype".equals(name) && null != activity)
					{
						activity.setPlanTrackType(xpp.nextText());
					}
					if ("showtrack".equals(name) && null != activity)
					{
						activity.setShowTrack(xpp.nextText());
					}
					if ("audiencepassword".equals(name) && null != activity)
					{
						activity.setAudiencePassword(xpp.nextText());
					}
					// The text is read only to move the parser to the end tag. resetReserved() is
					// called in place of storing the value.
					if ("allowaudiencemsg".equals(name) && null != activity)
					{
						/* The value itself is skipped */
						xpp.nextText();
						activity.resetReserved();
					}
					if ("region".equals(name) && null != activity)
					{
						activity.setRegion(xpp.nextText());
					}
					if ("owneruppos".equals(name) && null != activity)
					{
						activity.setOwnerUpPos(xpp.nextText());
					}
					if ("channel2username".equals(name) && null != activity)
					{
						activity.setChannelToUserName(xpp.nextText());
					}
					if ("channel2usertime".equals(name) && null != activity)
					{
						activity.setChannelToUserTime(xpp.nextText());
					}
					if ("channelname".equals(name) && null != activity)
					{
						activity.setChannelName(xpp.nextText());
					}
					if ("groupname".equals(name) && null != activity)
					{
						activity.setGroupName(xpp.nextText());
					}
					if ("edittime".equals(name) && null != activity)
					{
						activity.setEditTime(xpp.nextText());
					}
					if ("clubid".equals(name) && null != activity)
					{
						activity.setClubId(xpp.nextText());
					}
					if ("watchprotect".equals(name) && null != activity)
					{
						// The text must be a decimal integer. For example, "1" gives 1, while ""
						// or "abc" throws NumberFormatException, which escapes the method
						// unchecked.
						activity.setWatchProtect(Integer.parseInt(xpp.nextText()));
					}

					break;

				case XmlPullParser.END_TAG:
					if ("activity".equals(name))
					{
						// Filters by the value the bean holds at the activity's end. With
						// <watchprotect>1</watchprotect> the activity is dropped; with 0 it is
						// kept. The list is still passed to the bean in both cases.
						if (activity.getWatchProtect() == 0)
						{
							activities.add(activity);
						}
						bean.setChannelItems(activities);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one ContactInfo for each workout element. The list is attached only when the closing
	 * sit tag is seen.
	 */
	public static ChannelGroupInfo parseWorkouts(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		final ChannelGroupInfo bean = new ChannelGroupInfo();
		// Null until the first workout start tag. The child tags check for that, so matching tags
		// in the header are not attached to any workout.
		ContactInfo workout = null;

		/* Temporary lists */
		final List<ContactInfo> workouts = new ArrayList<ContactInfo>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setDescription(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setName(xpp.nextText());
					}
					if ("hasmore".equals(name))
					{
						bean.setImageUrl(xpp.nextText());
					}
					if ("workout".equals(name))
					{
						workout = new ContactInfo();
					}
					if ("trackid".equals(name) && null != workout)
					{
						workout.setName(xpp.nextText());
					}
					if ("type".equals(name) && null != workout)
					{
						workout.setPhone(xpp.nextText());
					}
					if ("starttime".equals(name) && null != workout)
					{
						workout.setEmail(xpp.nextText());
					}
					if ("endtime".equals(name) && null != workout)
					{
						workout.setAddress(xpp.nextText());
					}
					if ("cumulativetime".equals(name) && null != workout)
					{
						workout.setCompany(xpp.nextText());
					}
					if ("distance".equals(name) && null != workout)
					{
						workout.setJob(xpp.nextText());
					}
					if ("status".equals(name) && null != workout)
					{
						workout.setMemo(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Appends the workout built since its start tag. The list reaches the bean
					// only at the closing sit tag below.
					if ("workout".equals(name))
					{
						workouts.add(workout);
					}
					if ("sit".equals(name))
					{
						bean.setItems(workouts);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one ChannelSettings for each liker element. The list is attached only when the closing sit
	 * tag is seen.
	 */
	public static ChannelList parseLikers(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		// Non-null from the start and the child tags have no null guard, so likeid, type, userid,
		// name, msgtime or belikedid before the first liker element fill this initial instance. A
		// later liker start replaces it.
		ChannelSettings liker = new ChannelSettings();
		final ChannelList bean = new ChannelList();

		/* Temporary lists */
		final List<ChannelSettings> likers = new ArrayList<ChannelSettings>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setTitle(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setSubtitle(xpp.nextText());
					}
					if ("hasmore".equals(name))
					{
						bean.setUrl(xpp.nextText());
					}
					if ("liker".equals(name))
					{
						liker = new ChannelSettings();
					}
					if ("likeid".equals(name))
					{
						liker.setCode(xpp.nextText());
					}
					if ("type".equals(name))
					{
						liker.setLabel(xpp.nextText());
					}
					if ("userid".equals(name))
					{
						liker.setHint(xpp.nextText());
					}
					if ("name".equals(name))
					{
						liker.setValue(xpp.nextText());
					}
					if ("msgtime".equals(name))
					{
						liker.setExtra(xpp.nextText());
					}
					if ("belikedid".equals(name))
					{
						liker.setRemark(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					if ("liker".equals(name))
					{
						// A liker end tag with no liker start would append the initial instance.
						likers.add(liker);
					}
					if ("sit".equals(name))
					{
						bean.setItems(likers);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one GroupInfoBean per club element. The title and subtitle come from the message and
	 * result tags. The item list is set again after each club, and never if there is none.
	 */
	public static ItemListBean parseClubs(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		final ItemListBean bean = new ItemListBean();
		GroupInfoBean club = null;

		/* Temporary lists */
		final List<GroupInfoBean> clubs = new ArrayList<GroupInfoBean>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setTitle(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setSubtitle(xpp.nextText());
					}

					if ("club".equals(name))
					{
						club = new GroupInfoBean();
					}
					if ("clubid".equals(name) && null != club)
					{
						// clubid must parse as an int. A non-numeric or out-of-range value such as
						// "99999999999" throws NumberFormatException and ends the parse.
						club.setClubId(Integer.parseInt((xpp.nextText())));
					}
					if ("clubname".equals(name) && null != club)
					{
						club.setName(xpp.nextText());
					}
					if ("cluburl".equals(name) && null != club)
					{
						club.setOwner(xpp.nextText());
					}
					if ("clubunionid".equals(name) && null != club)
					{
						club.setCreateTime(xpp.nextText());
					}
					if ("region".equals(name) && null != club)
					{
						club.setUpdateTime(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Passes the same growing list after each club. With zero club elements,
					// setItems is never called.
					if ("club".equals(name))
					{
						clubs.add(club);
						bean.setItems(clubs);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one UserInfo per user element and sets the entries list after each user closes. The
	 * title and subtitle come from the message and result tags.
	 */
	public static ChannelGroup parseUsers(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		ChannelGroup bean = new ChannelGroup();
		UserInfo account = null;

		/* Temporary lists */
		final List<UserInfo> groupies = new ArrayList<UserInfo>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setTitle(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setSubtitle((xpp.nextText()));
					}
					// A user start replaces the current account. Tags before the first user are
					// skipped by the null checks below.
					if ("user".equals(name))
					{

						account = new UserInfo();
					}
					if ("userid".equals(name) && null != account)
					{
						account.setUserId((xpp.nextText()));
					}
					if ("name".equals(name) && null != account)
					{
						account.setUserName(xpp.nextText());
					}
					if ("certifiedleader".equals(name) && null != account)
					{
						account.setState(xpp.nextText());
					}
					if ("logintime".equals(name) && null != account)
					{
						account.setLoginTime(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Appends the current account and hands over the same list. With no user
					// elements the entries are never set.
					if ("user".equals(name))
					{
						groupies.add(account);
						bean.setEntries(groupies);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one ChatMessage per messageids element. Header tags go to the LatestMessageResult's
	 * last-id, last-date and status setters. The list is passed to the bean after each element.
	 */
	public static LatestMessageResult parseMessageIds(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		LatestMessageResult bean = new LatestMessageResult();
		ChatMessage article = null;

		/* Temporary lists */
		final List<ChatMessage> messages = new ArrayList<ChatMessage>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setLastId(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setLastDate(xpp.nextText());
					}
					if ("hasmore".equals(name))
					{
						bean.setStatus(xpp.nextText());
					}
					if ("messageids".equals(name))
					{
						article = new ChatMessage();
					}
					// channelid and activityid both feed setChannelId, so when a messageids
					// element carries both, the one later in the document wins.
					if ("channelid".equals(name) && null != article)
					{
						article.setChannelId(xpp.nextText());
					}
					if ("activityid".equals(name) && null != article)
					{
						article.setChannelId(xpp.nextText());
					}
					if ("messageid".equals(name) && null != article)
					{
						article.setMessageId(xpp.nextText());
					}
					if ("msgtype".equals(name) && null != article)
					{
						// msgtype must be an integer string. Anything else throws
						// NumberFormatException out of the method.
						article.setType(Integer.parseInt(xpp.nextText()));
					}
					if ("userid".equals(name) && null != article)
					{
						article.setUserId(xpp.nextText());
					}
					if ("msgtime".equals(name) && null != article)
					{
						article.setDate(xpp.nextText());
					}
					if ("recipientid".equals(name) && null != article)
					{
						article.setExtra(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Appends the article and re-sets the same list object. With no messageids
					// element, setMessages is never called.
					if ("messageids".equals(name))
					{
						messages.add(article);
						bean.setMessages(messages);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Collects five separate string lists, one entry per posinfo, cumulativetime, distance,
	 * workoutid or segid element, plus header values on the bean. START_TAG falls through into
	 * END_TAG, which is what records each value.
	 */
	public static ActivityDetail parseSitPositions(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		ActivityDetail bean = new ActivityDetail();
		// These hold the most recent text of each repeated tag between its start and the
		// fall-through below. They are never reset, but each is overwritten just before it is
		// appended.
		String segid = null;
		String distance = null;
		String cumulativetime = null;
		String posinfo = null;
		String workoutid = null;

		/* Temporary lists */
		final List<String> segids = new ArrayList<String>();
		// Each list grows on its own, so lengths match only when every tag occurs equally often.
		// For example, 3 posinfo and 2 distance elements give lists of length 3 and 2.
		final List<String> workoutids = new ArrayList<String>();
		final List<String> posinfos = new ArrayList<String>();
		final List<String> distances = new ArrayList<String>();
		final List<String> cumulativetimes = new ArrayList<String>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						// message and activityid both call setActivityId, so the later tag in the
						// document decides the stored id. Tags named name, puserid or hasmore
						// anywhere in the response overwrite their header field as well.
						bean.setActivityId(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setTitle(xpp.nextText());
					}
					if ("puserid".equals(name))
					{
						bean.setPlace(xpp.nextText());
					}
					if ("name".equals(name))
					{
						bean.setDescription(xpp.nextText());
					}
					if ("activityid".equals(name))
					{
						bean.setActivityId(xpp.nextText());
					}
					if ("hasmore".equals(name))
					{
						bean.setEndDate(xpp.nextText());
					}
					if ("posinfo".equals(name))
					{
						posinfo = xpp.nextText();
					}
					if ("cumulativetime".equals(name))
					{
						cumulativetime = xpp.nextText();
					}
					if ("distance".equals(name))
					{
						distance = xpp.nextText();
					}
					if ("workoutid".equals(name))
					{
						workoutid = xpp.nextText();
					}
					if ("segid".equals(name))
					{
						segid = xpp.nextText();
					}
					/* Falls through: nextText() has already consumed the end tag, so the value is collected here */

				case XmlPullParser.END_TAG:
					// Reached through the fall-through with name still the start tag's name. The
					// value read by nextText() is appended exactly once, because the real END_TAG
					// event was consumed and next() skips it.
					if ("posinfo".equals(name))
					{
						posinfos.add(posinfo);
					}
					if ("cumulativetime".equals(name))
					{
						cumulativetimes.add(cumulativetime);
					}
					if ("distance".equals(name))
					{
						distances.add(distance);
					}
					if ("workoutid".equals(name))
					{
						workoutids.add(workoutid);
					}
					if ("segid".equals(name))
					{
						segids.add(segid);
					}
					// Because START_TAG falls through, this runs at the opening sit tag with empty
					// lists and again at its closing tag. Both calls pass the same five list
					// objects.
					if ("sit".equals(name))
					{
						bean.setPhotos(posinfos);
						bean.setTags(cumulativetimes);
						bean.setAttachments(distances);
						bean.setComments(workoutids);
						bean.setParticipants(segids);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Builds one UserPosition per positioninfo element. The message and result tags give the
	 * ChatGroup id and name, and the member list is set again after each position closes.
	 */
	public static ChatGroup parseUserPositions(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		ChatGroup bean = new ChatGroup();
		UserPosition posinfo = null;

		/* Temporary lists */
		final List<UserPosition> posinfos = new ArrayList<UserPosition>();

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			final String name = xpp.getName();

			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("message".equals(name))
					{
						bean.setId(xpp.nextText());
					}
					if ("result".equals(name))
					{
						bean.setName(xpp.nextText());
					}
					if ("positioninfo".equals(name))
					{
						posinfo = new UserPosition();
					}
					// Null-guarded, so userid, name, cumulativetime, distance or posinfo before
					// the first positioninfo are skipped.
					if ("userid".equals(name) && null != posinfo)
					{
						posinfo.setCity(xpp.nextText());
					}
					if ("name".equals(name) && null != posinfo)
					{
						posinfo.setProvince(xpp.nextText());
					}
					if ("cumulativetime".equals(name) && null != posinfo)
					{
						posinfo.setStreet(xpp.nextText());
					}
					if ("distance".equals(name) && null != posinfo)
					{
						posinfo.setDistrict(xpp.nextText());
					}
					if ("posinfo".equals(name) && null != posinfo)
					{
						posinfo.setPostcode(xpp.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Appends the current position and re-sets the same list. With none present,
					// setMembers is never called.
					if ("positioninfo".equals(name))
					{
						posinfos.add(posinfo);
						bean.setMembers(posinfos);
					}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}

	/**
	 * Flattens the response into a map from tag name to text, keeping only elements whose end tag
	 * directly follows their own text or start tag. A repeated tag name keeps its last value.
	 */
	public static Map parseToMap(final InputStream str) throws IOException, XmlPullParserException
	{
		final InputStreamReader reader = new InputStreamReader(str, "UTF-8");
		Map bean = new HashMap();
		String tagName = "";
		String tagValue = "";

		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		final XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(reader);

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Each start tag, parents included, resets the pending value, so whitespace
					// between <a> and <b> is discarded when <b> opens.
					tagName = xpp.getName();
					tagValue = "";
					break;

				case XmlPullParser.END_TAG:
					// Trace of <a><b>x</b><c/></a>: b's end stores b="x" and clears tagName, c's
					// end stores c="", and a's end finds tagName empty and stores nothing. Parent
					// elements are therefore never keys.
					if (!tagName.equals(""))
					{
						bean.put(tagName, tagValue);
					}
					tagValue = "";
					tagName = "";
					break;
				// Keeps only the latest text event. The missing break falls into default, which
				// does nothing.
				case XmlPullParser.TEXT:
					tagValue = xpp.getText();
				default:
					break;
			}
			eventType = xpp.next();
		}
		return bean;
	}
}
