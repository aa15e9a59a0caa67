/*
 * Turns app-level actions (activity search and edit, messages, position reports, user queries,
 * logout) into single MessageRequests calls. Most methods read the user id and access token from
 * AppUtils through a Context; buildUserLogout, buildUserQuery, buildReplyJoinActApply and
 * buildLatestMessage take them as arguments instead. Each request gets an endpoint, a message-name
 * string and the same three fixed protocol strings, followed by the call's own fields. The class
 * holds no state, so calls are independent and may be made in any order.
 */
package com.kh.webike.android.message;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MessageApi
{
	/**
	 * 查询活动对应的频道
	 * @param userId
	 * @param userName
	 * @param actTitle
	 * @param page
	 * @return
	 */
	public static final ChannelDetail searchActivity(final String userId, final String userName, final String actTitle, final String page) {
		ChannelDetail resultMap = new ChannelDetail();
		// Identical to searchActivityByMode except for the mode string ("2" here, "1" there) and
		// that the last slot carries a page number instead of a query time.
		resultMap = MessageRequests.queryActivityList("http://www.server.example/khl/activity", "msg_activitysearch",
				"22", "2.8", "2", userId, userName, "2", actTitle, page);
		return resultMap;
	}
	
	/**
	 * 构建编辑活动的请求Map
	 * @param activity
	 * @param activityBean
	 * @param from 1：基本信息，2：加入方式与状态，3：计划轨迹
	 * @return
	 * @throws IOException 
	 */
	public static final Map buildEditActivityParams(final Activity activity, final ActivityBean activityBean, final int from)
			throws IOException
	{
		// If from is not 1, 2 or 3, this empty map is returned and no request is sent.
		Map resultMap = new HashMap();
		// Case 1 sends the basic fields. Case 2 sends only the join settings. Case 3 sends only
		// the planned track. Each case passes null in the slots it does not set.
		if (from == 1) {
			String userId = AppUtils.getUserId(activity);
			String accessToken = AppUtils.getUserToken(activity);
			String actId = activityBean.getActivityId();
			String actTitle = activityBean.getActivityName();
			String actDesc = activityBean.getActivityDesc();
			String actType = activityBean.getActivityType();
			String startPlace = activityBean.getStartingPoint();
			String endPlace = activityBean.getDestination();
			String actStartTime = activityBean.getPopenTime();
			String actEndTime = activityBean.getPcloseTime();
			String queryAvail = activityBean.getAllowSearch();
			String plan = activityBean.getPlan();
			String planTrackType = activityBean.getPlanTrackType();
			String bShowTrack = activityBean.getShowTrack();
			String audiencePassword = activityBean.getAudiencePassword();
			// The maps field always takes ActivityBean.zeroValue() rather than a value from the
			// bean.
			String maps = ActivityBean.zeroValue();
			String region = activityBean.getRegion();
			String ownerUpPos = activityBean.getOwnerUpPos();
			String clubId = activityBean.getClubId();
			// The bean's watch-protect value is converted with String.valueOf and sent as the
			// isClubMember field.
			String isClubMember = String.valueOf(activityBean.getWatchProtect());
			byte[] avatarBytes = activityBean.getAvatarBytes();
			InputStream picStream = null;
			// A stream is created only for non-empty image bytes; null or zero-length bytes leave
			// the slot null.
			if (avatarBytes != null && avatarBytes.length > 0) {
				picStream = StreamUtil.toInputStream(avatarBytes);
			}
			byte[] thumbBytes = activityBean.getThumbBytes();
			InputStream thumbStream = null;
			if (thumbBytes != null && thumbBytes.length > 0) {
				thumbStream = StreamUtil.toInputStream(thumbBytes);
			}

			// These five fields go out as empty strings rather than null; all other fields are
			// passed exactly as the bean returns them.
			if (actStartTime == null) {
				actStartTime = "";
			}
			
			if (actEndTime == null) {
				actEndTime = "";
			}
			
			if (plan == null) {
				plan = "";
			}
			
			if (audiencePassword == null) {
				audiencePassword = "";
			}
			
			if (endPlace == null) {
				endPlace = "";
			}

			resultMap = MessageRequests.updateActivity("http://www.server.example/khl/activity", "msg_editactivity", "22",
					"2.8", "2", userId, accessToken, actId, actTitle, actDesc, actType, startPlace, endPlace,
					actStartTime, actEndTime, null, null, queryAvail, plan, planTrackType, bShowTrack, audiencePassword,
					maps, region, ownerUpPos, clubId, isClubMember, picStream, null, thumbStream);
		}
		else if (from == 2) {
			String userId = AppUtils.getUserId(activity);
			String accessToken = AppUtils.getUserToken(activity);
			String actId = activityBean.getActivityId();
			String actJoinType = activityBean.getJoinType();
			String password = activityBean.getPassword();

			// Only the join type and its password are set; every other field slot is null.
			resultMap = MessageRequests.updateActivity("http://www.server.example/khl/activity", "msg_editactivity", "22",
					"2.8", "2", userId, accessToken, actId, null, null, null, null, null,
					null, null, actJoinType, password, null, null, null, null, null, null, null, null, null, null, null, null, null);
		}
		else if (from == 3) {
			String userId = AppUtils.getUserId(activity);
			String accessToken = AppUtils.getUserToken(activity);
			String actId = activityBean.getActivityId();
			// Track type "0" sends no track data; any other type tries to attach the file
			// described below.
			String planTrackType = activityBean.getPlanTrackType();
			InputStream gpxReq = null;
			if (planTrackType.equals("0")) {
				gpxReq = null;
			}
			else {
				byte[] bytesMap = activityBean.getMapBytes();
				if (bytesMap != null) {
					// The map bytes hold a file path, decoded with the default charset. The file's
					// contents are sent as the track stream. An empty path, a missing file or an
					// unreadable file leaves gpxReq null.
					String filePath = new String(bytesMap);
					if (!TextUtils.isEmpty(filePath)) {
						File file = new File(filePath);
						if (file.exists()) {
							byte[] byteMap = FileUtils.readFileBytes(filePath);
							if (byteMap != null) {
								gpxReq = StreamUtil.toInputStream(byteMap);
							}
						}
					}
				}
			}

			// Apart from the ids, only planTrackType and the track stream are filled in.
			resultMap = MessageRequests.updateActivity("http://www.server.example/khl/activity", "msg_editactivity", "22",
					"2.8", "2", userId, accessToken, actId, null, null, null, null, null, null,
					null, null, null, null, null, planTrackType, null, null, null, null, null, null, null, null, gpxReq, null);
		}

		return resultMap;
	}
	
	/**
	 * 构建发布活动Ask消息的Maps
	 * @return
	 */
	public static final Map buildTaskMessage(final Context ctx, final String actId, final String message)
	{
		Map result = new HashMap();
		String userId = AppUtils.getUserId(ctx);
		String accessToken = AppUtils.getUserToken(ctx);
		
		// Publishes a text message to the given activity id under the caller's identity.
		result = MessageRequests.requestMessageContent("http://www.server.example/khl/message", "msg_actaskmsg_pub", "22",
				"2.8", "2", userId, accessToken, actId, message);
		
		return result;
	}
	
	public static final Map buildUserQueryNp(final Context ctx, final String channelId, final String key, final String size)
	{
		Map result = new HashMap();
		String userId = AppUtils.getUserId(ctx);
		String accessToken = AppUtils.getUserToken(ctx);
		// Forwards the channel id, key and size unchanged together with the stored credentials.
		result = MessageRequests.uploadPhotoWithId("http://www.server.example/khl/activity", "msg_queryuser_np", "22",
				"2.8", "2", userId, accessToken, channelId, key, size);
		
		return result;
	}
	
	/**
	 * 上传位置更新
	 * @param ctx
	 * @param randomId
	 * @param speed
	 * @param curercnt
	 * @param climb
	 * @param altitude
	 * @param gpsArray
	 * @param heartRate
	 */
	public static final void sendPosUpdate(final Context ctx, final String randomId, final String speed,
		final String curercnt, final String climb, final String altitude, final String gpsArray, final String heartRate)
	{
		String userId = AppUtils.getUserId(ctx);
		String accessToken = AppUtils.getUserToken(ctx);
		// The argument order differs from the parameter list here: curercnt is passed before
		// speed.
		MessageRequests.reportWorkout("http://www.server.example/khl/message", "msg_posupdate", "22", "2.8",
				"2", userId, accessToken, randomId, curercnt, speed, climb, altitude, gpsArray, heartRate);
	}
	
	/**
	 * 构建发送多媒体数据的Map
	 * @return
	 */
	public static final Map buildDataMessage(final Context ctx, final String actId, final String msgId, final String type,
		final String dataType, final byte[] data, final byte[] thumbdata, final String fileName)
{
	Map result = new HashMap();
	String userId = AppUtils.getUserId(ctx);
	String accessToken = AppUtils.getUserToken(ctx);
	
	//加入本地语言
	String appLanguage = Locale.getDefault().getLanguage().substring(0,2).equals("zh")?"zh_CN":"en_US";
	
	// Fixed position values are sent; nothing here reads a location.
	String localLat = "0";
	String localLon = "";
	// The thumbnail bytes come before the main data in this call, the reverse of the parameter
	// order.
	result = MessageRequests.sendActivityMessage("http://www.server.example/khl/message", "msg_datamsg", "22",
			"2.8", "2", userId, accessToken, actId, msgId, type, dataType,
			thumbdata, data, fileName, appLanguage, localLat, localLon);
	
	return result;
}

	/**
	 * 构建发送本地数据的Map
	 * @return
	 */
	public static final Map buildActDataMessage(final Context ctx, final String channelId, final String text, final String fName,
		final byte[] data)
	{
		Map result = new HashMap();
		String userId = AppUtils.getUserId(ctx);
		String accessToken = AppUtils.getUserToken(ctx);
		
		//加入本地语言
		String appLanguage = Locale.getDefault().getLanguage().substring(0,2).equals("zh")?"zh_CN":"en_US";
		// The address slot always carries "0" rather than a caller-supplied value.
		String address = "0";
		
		result = MessageRequests.queryMessageContent("http://www.server.example/khl/message", "msg_actdatamsg_pub", "22",
				"2.8", "2", userId, accessToken, channelId, address,
				text, fName, data, appLanguage);
	
		return result;
	}
	
	/**
	 * 读取活动信息
	 * @param ctx
	 * @param actId
	 * @param nameId
	 * @return
	 */
	public static final Map buildActivityInfo(final Context ctx, final String actId, final String nameId, final int type)
	{
		Map result = new HashMap();
		String userId = AppUtils.getUserId(ctx);
		String accessToken = AppUtils.getUserToken(ctx);
		
		// The int type is passed through as an int, unlike the string fields.
		result = MessageRequests.fetchActivityData("http://www.server.example/khl/activity", "msg_activityinfo", "22",
				"2.8", "2", userId, accessToken, actId, nameId, type);
		
		return result;
	}
	
	/**
	 * 构建用户登出的Maps
	 * @param userId
	 * @param accessToken
	 * @return
	 */
	public static final Map buildUserLogout(final String userId, final String accessToken)
	{
		Map result;
		
		// Takes its credentials as arguments, so it works without a Context.
		result = MessageRequests.requestResultMap("http://www.server.example/khl/logout", "msg_userlogoutsta", "22",
				"2.8", "2", userId, accessToken);
		
		return result;
	}
	
	/**
	 * 查询用户
	 * @param userId
	 * @param accessToken
	 * @param queryType
	 * @return
	 */
	public static final Map buildUserQuery(final String userId, final String accessToken, final String queryType)
	{
		Map result = new HashMap();
		
		// Uses the same language rule as the other builders, applied to the query.
		String appLanguage = Locale.getDefault().getLanguage().substring(0,2).equals("zh")?"zh_CN":"en_US";
		result = MessageRequests.uploadPhotoRequest("http://www.server.example/khl/userquery", "msg_queryuser", "22",
				"2.8", "2", userId, accessToken, queryType, appLanguage);
		
		return result;
	}
	
	/**
	 * 构建相应加入活动的请求Maps
	 * @param userId
	 * @param accessToken
	 * @param actId
	 * @param touserId
	 * @param status
	 * @return
	 */
	public static final Map buildReplyJoinActApply(final String userId, final String accessToken, final String actId,
			final String touserId, final String status)
	{
		Map result = new HashMap();
		
		// Sends the caller's reply status for touserId's request to join actId.
		result = MessageRequests.approveMember("http://www.server.example/khl/activity", "msg_replyjoinactapply", "22",
				"2.8", "2", userId, accessToken, actId, touserId, status);
		return result;
	}
	
	/**
	 * 构建Ask消息的Maps
	 * @return
	 */
	public static final Map buildAskMessage(final Context ctx, final String address, final String msgText)
	{
		Map result = new HashMap();
		String userId = AppUtils.getUserId(ctx);
		String accessToken = AppUtils.getUserToken(ctx);
		
		// Sends free text to an address with the stored credentials.
		result = MessageRequests.fetchMessageBytes("http://www.server.example/khl/message", "msg_askmessg", "22",
				"2.8", "2", userId, accessToken, address, msgText);
		return result;
	}
	
	/**
	 * 查找活动信息（友好搜索）
	 * @param userId
	 * @param userName
	 * @param actTitle
	 * @param queryTime
	 * @return
	 */
	public static final ChannelDetail searchActivityByMode(final String userId, final String userName, final String actTitle, final String queryTime){
		ChannelDetail resultMap = new ChannelDetail();
		// Friendly search: mode "1" and a query time in place of searchActivity's mode "2" and
		// page.
		resultMap = MessageRequests.queryActivityList("http://www.server.example/khl/activity", "msg_activitysearch",
				"22", "2.8", "2", userId, userName, "1", actTitle, queryTime);
		return resultMap;
	}
	
	/**
	 * Passes the last message id and date already known to the client, so the server can answer
	 * with newer messages.
	 */
	public static final LatestMessageResult buildLatestMessage(final String userId, final String accessToken, final String lastMsgId, final String lastDate){
		
		LatestMessageResult result = new LatestMessageResult();
		result = MessageRequests.queryMessageList("http://www.server.example/khl/message", "msg_latestmessg", "22",
				"2.8", "2", userId, accessToken, lastMsgId, lastDate);
		return result;
	}
}
