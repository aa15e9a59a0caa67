/*
 * Adapter that turns the list of ChatMessage objects shown by a message screen into ListView rows.
 * Each row has an outgoing half and an incoming half, and the message's type code decides which
 * views are filled, which icon is shown and which click listener is attached. addMessage,
 * prependItems and updateItem change the shared list and then call notifyDataSetChanged. Incoming
 * avatars are read from a per-user file, or fetched by a background AvatarLoadTask when the file
 * is missing. The listeners in this package read activity, app, fragment, items and isLoading
 * directly from the adapter.
 */
package com.kh.webike.android.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.util.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 对话消息列表适配管理类 该类会对列表内的消息和图标进行管理 图片加载通过线程进行加载
 */
public final class MessageItemAdapter extends BaseAdapter {

	/**
	 * The caller's list itself, not a copy. Every element is cast to ChatMessage, so any other
	 * element type throws ClassCastException in loadAvatars or getView.
	 */
	@SuppressWarnings("rawtypes")
	List items;
	/**
	 * Always the same object as this. It is used only to call notifyDataSetChanged.
	 */
	final MessageItemAdapter self = this;
	/**
	 * Used for inflating rows and reading resources and files. Listeners also use it to launch
	 * screens and to finish the current one.
	 */
	Activity activity;
	/**
	 * VoiceClickListener casts this to MessageFragmentSit, so voice rows require that fragment
	 * type.
	 */
	Fragment fragment = null;
	/**
	 * Taken from the activity's application. SosJoinClickListener reads the banner and message
	 * managers from it.
	 */
	SitApplication app = null;
	/**
	 * Set and cleared by VoiceClickListener around voice playback; a click that arrives while it
	 * is true is ignored.
	 */
	boolean isLoading = false;
	MessageHandler helper = new MessageHandler(this);

	/**
	 * 构造方法，加载ACTIVITY管理的消息列表，并加载图标
	 * 
	 * @param itemsIn
	 */
	@SuppressWarnings("rawtypes")
	public MessageItemAdapter(Activity activityIn, Fragment fragmentIn,
			List itemsIn) {
		activity = activityIn;
		fragment = fragmentIn;
		app = (SitApplication) activityIn.getApplication();
		// The list is stored by reference, so addMessage and prependItems also change the list the
		// caller holds.
		items = itemsIn;
		// A null or empty list skips avatar loading; getCount reports 0 when the list is null.
		if (items != null && items.size() > 0) {
			loadAvatars(itemsIn);
		}
	}

	/**
	 * 获取消息时间,判断是否是当日消息，如果是则只显示消息的时间，不显示其日期
	 * 
	 * @param date
	 */
	private static String formatTime(String date) {
		// date must not be null; getView only calls this after a TextUtils.isEmpty check. Only
		// 19-character values in the yyyy-MM-dd HH:mm:ss layout are shortened, and every other
		// length is returned unchanged.
		if (date.length() == 19) { // 如果是已存在的消息
			String dformat = "yyyy-MM-dd";
			SimpleDateFormat shortFormat = new SimpleDateFormat(dformat,
					Locale.getDefault());
			Calendar calendar = Calendar.getInstance();
			// If the first 10 characters equal today's yyyy-MM-dd in the default locale,
			// characters 11 to 18 (the HH:mm:ss part) are kept. A value from any other day keeps
			// its full date.
			String formatString = date.substring(0, 10);
			if (formatString.equals(shortFormat.format(calendar.getTime()))) {
				date = date.substring(11, 19);
			}
		}
		return date;
	}

	/**
	 * 加载ACTIVITY管理的消息列表中用户的图标
	 * 
	 * @param itemsIn
	 */
	@SuppressWarnings("rawtypes")
	private void loadAvatars(List itemsIn) {
		// Runs once at construction, and then only over the messages newly added by addMessage or
		// prependItems.
		for (Object object : itemsIn) {
			ChatMessage message = (ChatMessage) object;
			// Messages that already have a thumbnail are skipped, and so are outgoing ones,
			// because getView draws avatars only on incoming rows.
			if (message.getThumbnail() != null || message.isOutgoing()) {
				continue;
			}
			// Cached avatar path: <filesDir>/user/<userId>.dat.
			File file = new File(activity.getFilesDir().getAbsolutePath()
					+ File.separator + "user" + File.separator
					+ message.getUserId() + ".dat");
			if (file.exists()) {
				try {
					// The decoded image is scaled to 80x80 and then given rounded corners of
					// radius 10 before it is stored on the message.
					Bitmap thumbnail = BitmapUtils.decodeScaledFile(activity,
							file);
					thumbnail = BitmapUtils
							.toRoundedCorners(BitmapUtils.scaleToSize(
									thumbnail, 80, 80), 10.0F);
					message.setThumbnail(thumbnail);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 通知数据适配对象刷新数据
				self.notifyDataSetChanged();
			} else {
				// No cached file exists, so one thread per message runs AvatarLoadTask with this
				// adapter and the message.
				new Thread(new AvatarLoadTask(this, message)).start();
			}

		}
		System.gc();
	}

	/**
	 * 按消息id插入消息到对话消息列表（加新的消息）
	 * 
	 * @param message
	 */
	@SuppressLint("DefaultLocale")
	@SuppressWarnings("unchecked")
	public final int addMessage(ChatMessage message) {
		// The new message goes before the first existing item whose numeric id is larger. For
		// example, with ids 3, 5 and 9, adding id 7 finds 9 at i=2, inserts there and returns 2. A
		// null id skips the search.
		int index = 0;
		try {
			if (message.getMessageId() != null) {
				for (int i = 0; i < items.size(); i++) {
					if (Integer.parseInt(((ChatMessage) items.get(i))
							.getMessageId()) > Integer.parseInt(message
							.getMessageId())) {
						index = i;
						break;
					}
				}
			}
			// An index of 0 is handled like no match: the message is appended and the returned
			// index is the last position. Adding id 12 to 3, 5, 9 returns 3.
			if (index != 0) {
				items.add(index, message);
			} else {
				items.add(message);
				index = items.size() - 1;
			}
		} catch (NumberFormatException e) {
			items.add(message);
			index = items.size() - 1;
		}
		// Only the new message is passed to loadAvatars. The list is told at once, since a
		// ListView laid out with a stale count throws.
		List<ChatMessage> itemTemp = new ArrayList<ChatMessage>();
		itemTemp.add(message);
		loadAvatars(itemTemp);
		self.notifyDataSetChanged();
		return index;
	}

	/**
	 * 获取数据列表
	 */
	@SuppressWarnings("rawtypes")
	public final List getItems() {
		// Returns the live list, so changes a caller makes are seen by the adapter only after the
		// next notifyDataSetChanged.
		return items;
	}

	/**
	 * 更新消息在数据列表中的id数据
	 * 
	 * @param position
	 * @param date
	 * @param senderName
	 * @param messageId
	 */
	public final void updateItem(int position, String date, String senderName,
			String messageId) {
		((ChatMessage) items.get(position)).setSenderName(senderName);
		((ChatMessage) items.get(position)).setDate(date);
		((ChatMessage) items.get(position)).setMessageId(messageId);
		// 通知数据适配对象刷新数据
		self.notifyDataSetChanged();
	}

	/**
	 * 追加消息到对话消息列表首端（加载旧的消息）
	 * 
	 * @param messages
	 */
	@SuppressWarnings("unchecked")
	public final void prependItems(@SuppressWarnings("rawtypes") List messages) {
		// Older messages go in front, keeping the order they arrive in. Any exception from addAll,
		// for example a null argument, is discarded and the refresh still runs.
		try {
			items.addAll(0, messages);
		} catch (Exception e) {

		}
		// 通知数据适配对象刷新数据
		self.notifyDataSetChanged();
		// Avatars are loaded only for the prepended batch, after the list has already been
		// refreshed.
		if (messages != null && messages.size() > 0) {
			loadAvatars(messages);
		}
	}

	@Override
	public final int getCount() {
		// A null list counts as empty instead of throwing.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so the same message gets a new id after prependItems inserts at the
		// front.
		return position;
	}

	/**
	 * 根据数据源position(索引index)设置指定项的显示内容及样式
	 * 
	 * @param position
	 *            指定第几项
	 * @param convertView
	 *            获取项的显示内容
	 * @param parent
	 *            指定项所属的视图
	 * @return View对象(返回显示的View视图)
	 */
	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a row is inflated and its views are looked up once, then the
		// ViewHolder stored in the tag is reused.
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(activity)
					.inflate(R.layout.message_item, null);
			ViewHolder holder = new ViewHolder();
			// Holder fields are bound by id as follows: nameView, timeView and dateView show the
			// outgoing date, sender and content. contentView, countView and badgeView show the
			// incoming date, sender and content. rowLayout wraps the incoming half and topLayout
			// wraps the outgoing half.
			holder.nameView = (TextView) v
					.findViewById(R.id.message_item_own_date);
			holder.timeView = (TextView) v
					.findViewById(R.id.message_item_own_name);
			holder.dateView = (TextView) v
					.findViewById(R.id.message_item_own_msg);
			holder.avatarView = (ImageView) v
					.findViewById(R.id.message_item_photo);
			holder.contentView = (TextView) v
					.findViewById(R.id.message_item_date);
			holder.countView = (TextView) v
					.findViewById(R.id.message_item_name);
			holder.badgeView = (TextView) v
					.findViewById(R.id.message_item_left_msg);
			holder.rowLayout = (LinearLayout) v
					.findViewById(R.id.message_item_left);
			holder.topLayout = (LinearLayout) v
					.findViewById(R.id.message_item_right);
			holder.bottomLayout = (LinearLayout) v
					.findViewById(R.id.message_item_bottom);
			holder.footerLayout = (LinearLayout) v
					.findViewById(R.id.message_item_margin);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		// Read once here so that photo listeners can open the image by message id.
		String messageId = ((ChatMessage) items.get(position)).getMessageId();
		// Outgoing rows hide the incoming half and show the outgoing half; the else branch does
		// the reverse.
		if (((ChatMessage) items.get(position)).isOutgoing()) {
			holder.rowLayout.setVisibility(View.GONE);
			holder.topLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(((ChatMessage) items.get(position))
					.getDate())) {
				String date = ((ChatMessage) items.get(position)).getDate()
						.toString();
				holder.nameView.setText(formatTime(date));
			}
			if (!TextUtils.isEmpty(((ChatMessage) items.get(position))
					.getSenderName())) {
				holder.timeView.setText(((ChatMessage) items.get(position))
						.getSenderName());
			}
			// Types 8 and 16 show the attached image. Text, drawable and listener are cleared
			// first, because a recycled row may still carry another message's content.
			if ((((ChatMessage) items.get(position)).getType() == 8)
					|| (((ChatMessage) items.get(position)).getType() == 16)) {
				Bitmap image = ((ChatMessage) items.get(position)).getImage() != null ? ((ChatMessage) items.get(position))
						.getImage() : null;
				holder.dateView.setText("");
				holder.dateView.setCompoundDrawables(null, null, null, null);
				holder.dateView.setOnClickListener(null);
				if (image != null) {
					// setCompoundDrawables draws nothing unless the drawable's bounds are set, so
					// the bounds are sized to the thumbnail.
					Bitmap thumbnail = BitmapUtils.scaleDownThumb(image);
					Drawable drawable = new BitmapDrawable(activity
							.getResources(), thumbnail);
					drawable.setBounds(0, 0, thumbnail.getWidth(),
							thumbnail.getHeight());
					holder.dateView.setText("");
					holder.dateView.setCompoundDrawables(drawable, null, null,
							null);
					holder.dateView
							.setOnClickListener(new OwnPhotoClickListener(
									this, messageId));

				}
			} else if (((ChatMessage) items.get(position)).getType() == 4) { // 处理文本对话
				holder.dateView.setCompoundDrawables(null, null, null, null);
				holder.dateView.setText((String) ((ChatMessage) items
						.get(position)).getContent());
				holder.dateView
						.setOnClickListener(new OwnTextClickListener(this));
			} else if (((ChatMessage) items.get(position)).getType() == 2) { // 处理语音对话
				// The voice placeholder is drawn at a fixed 60x60.
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.messageplaceholdervoice_z);
				drawable.setBounds(0, 0, 60, 60);
				holder.dateView.setText("");
				holder.dateView.setCompoundDrawables(drawable, null, null, null);
				// The row position is passed rather than the message id.
				holder.dateView.setOnClickListener(new ItemClickListener(this,
						position));
			} else if (((ChatMessage) items.get(position)).getType() == 305) {
				holder.dateView.setCompoundDrawables(null, null, null, null);
				holder.dateView.setText((String) ((ChatMessage) items
						.get(position)).getContent());
				// Types 305, 303 and 304 show the message content itself, each with its own
				// listener.
				holder.dateView.setOnClickListener(new NoOpClickListener1(this));
			} else if (((ChatMessage) items.get(position)).getType() == 1280) { // C申请电文未回应
				holder.dateView.setCompoundDrawables(null, null, null, null);
				// Types 1280, 311 and 310 show fixed text instead of the message content.
				holder.dateView.setText("\u60a8\u7533\u8bf7\u52a0\u5165\u6d3b\u52a8\uff1a\u672a\u56de\u5e94");
				holder.dateView.setOnClickListener(new NoOpClickListener2(this));
			} else if (((ChatMessage) items.get(position)).getType() == 311) { // C申请加入活动被拒绝
				holder.dateView.setCompoundDrawables(null, null, null, null);
				holder.dateView.setText("\u60a8\u7533\u8bf7\u52a0\u5165\u6d3b\u52a8\u7684\u8bf7\u6c42\u88ab\u6240\u6709\u8005\u62d2\u7edd!");
				holder.dateView.setOnClickListener(new NoOpClickListener3(this));
			} else if (((ChatMessage) items.get(position)).getType() == 310) { // C申请加入活动被批准
				holder.dateView.setCompoundDrawables(null, null, null, null);
				holder.dateView.setText("\u60a8\u7533\u8bf7\u52a0\u5165\u6d3b\u52a8\u7684\u8bf7\u6c42\u88ab\u6240\u6709\u8005\u6279\u51c6!");
				holder.dateView.setOnClickListener(new NoOpClickListener4(this));
			} else if (((ChatMessage) items.get(position)).getType() == 303) {
				holder.dateView.setCompoundDrawables(null, null, null, null);
				holder.dateView.setText((String) ((ChatMessage) items
						.get(position)).getContent());
				holder.dateView
						.setOnClickListener(new NoOpClickListener5(this));
			} else if (((ChatMessage) items.get(position)).getType() == 304) {
				holder.dateView.setCompoundDrawables(null, null, null, null);
				holder.dateView.setText((String) ((ChatMessage) items
						.get(position)).getContent());
				holder.dateView.setOnClickListener(new NoOpClickListener6(
						this));
			}
		} else { // 对方进行的对话
			// Every incoming row resets badgeView first, so a branch that sets nothing leaves it
			// blank instead of showing recycled content.
			holder.rowLayout.setVisibility(View.VISIBLE);
			holder.topLayout.setVisibility(View.GONE);
			holder.badgeView.setCompoundDrawables(null, null, null, null);
			holder.badgeView.setText("");
			holder.badgeView.setOnClickListener(null);
			if (!TextUtils
					.isEmpty(((ChatMessage) items.get(position)).getDate())) {
				String date = ((ChatMessage) items.get(position)).getDate()
						.toString();
				holder.contentView.setText(formatTime(date));
			}
			if (!TextUtils.isEmpty(((ChatMessage) items.get(position))
					.getSenderName())) {
				holder.countView.setText(((ChatMessage) items.get(position))
						.getSenderName());
			}
			// Incoming rows render images only for type 16; an incoming type 8 row gets no content
			// but still shows the avatar below.
			if (((ChatMessage) items.get(position)).getType() == 16) {
				Bitmap image = ((ChatMessage) items.get(position)).getImage();
				if (image != null) {
					Bitmap thumbnail = BitmapUtils.scaleDownThumb(image);
					Drawable drawable = new BitmapDrawable(activity
							.getResources(), thumbnail);
					drawable.setBounds(0, 0, thumbnail.getWidth(),
							thumbnail.getHeight());
					holder.badgeView.setText("");
					holder.badgeView.setCompoundDrawables(drawable, null, null,
							null);
					holder.badgeView.setOnClickListener(new PhotoClickListener(
							this, messageId));
				}
			} else if (((ChatMessage) items.get(position)).getType() == 4) { // 处理文本对话
				holder.badgeView.setCompoundDrawables(null, null, null, null);
				// The text colour is set explicitly because a recycled view may still have the red
				// colour set for type 9999.
				holder.badgeView.setTextColor(activity.getResources().getColor(
						R.color.sit_black));
				holder.badgeView.setText((String) ((ChatMessage) items
						.get(position)).getContent());
				holder.badgeView
						.setOnClickListener(new LeftTextClickListener(this));
			} else if (((ChatMessage) items.get(position)).getType() == 2) { // 处理语音对话
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.messageplaceholdervoice_z);
				drawable.setBounds(0, 0, 60, 60);
				holder.badgeView.setText("");
				holder.badgeView.setCompoundDrawables(drawable, null, null,
						null);
				holder.badgeView.setOnClickListener(new VoiceClickListener(
						this, position));
			} else if (((ChatMessage) items.get(position)).getType() == 259) { // 服务器通知有用户登录频道进行的对话
				// The sender slot is cleared, and the name moves into the text as name + " " + the
				// login string. An empty name uses a fixed prefix instead. Types 260 and 261
				// repeat this pattern with their own strings.
				holder.countView.setText("");
				if (!TextUtils.isEmpty(((ChatMessage) items.get(position))
						.getSenderName())) {
					holder.badgeView.setText(((ChatMessage) items
							.get(position)).getSenderName()
							+ " "
							+ activity
									.getString(R.string.message_login_channel));
				} else {
					holder.badgeView.setText("\u65b0\u7528\u6237 "
							+ activity
									.getString(R.string.message_login_channel));
				}

				holder.badgeView.setTextColor(activity.getResources().getColor(
						R.color.sit_black));
			} else if (((ChatMessage) items.get(position)).getType() == 260) {// 服务器通知有用户注销进行的对话
				holder.countView.setText("");
				if (!TextUtils.isEmpty(((ChatMessage) items.get(position))
						.getSenderName())) {
					holder.badgeView.setText(((ChatMessage) items
							.get(position)).getSenderName()
							+ " "
							+ activity
									.getString(R.string.message_logout_channel));
				} else {
					holder.badgeView.setText("\u7528\u6237 "
							+ activity
									.getString(R.string.message_logout_channel));
				}
				holder.badgeView.setTextColor(activity.getResources().getColor(
						R.color.sit_black));
			} else if (((ChatMessage) items.get(position)).getType() == 261) {// 服务器通知有用户强制下线进行的对话
				holder.countView.setText("");
				if (!TextUtils.isEmpty(((ChatMessage) items.get(position))
						.getSenderName())) {
					holder.badgeView.setText(((ChatMessage) items
							.get(position)).getSenderName()
							+ " "
							+ activity
									.getString(R.string.message_kick_channel));
				} else {
					holder.badgeView.setText("\u7528\u6237 "
							+ activity.getString(R.string.message_kick_channel));
				}
				holder.badgeView.setTextColor(activity.getResources().getColor(
						R.color.sit_black));
			}
			// Any type outside the user-message and channel-notice set reaches the system branch,
			// which also shows the system avatar. Types that match none of its cases keep whatever
			// avatar the recycled view held.
			if ((((ChatMessage) items.get(position)).getType() != 4)
					&& (((ChatMessage) items.get(position)).getType() != 8)
					&& (((ChatMessage) items.get(position)).getType() != 16)
					&& (((ChatMessage) items.get(position)).getType() != 2)
					&& (((ChatMessage) items.get(position)).getType() != 259)
					&& (((ChatMessage) items.get(position)).getType() != 260)
					&& (((ChatMessage) items.get(position)).getType() != 261)) {
				if (((ChatMessage) items.get(position)).getType() == 303) { // 处理系统303（消息）
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText((String) ((ChatMessage) items
							.get(position)).getContent());
					holder.badgeView.setTextColor(activity.getResources()
							.getColor(R.color.sit_black));
					holder.badgeView
							.setOnClickListener(new System303ClickListener(this));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				} else if (((ChatMessage) items.get(position)).getType() == 304) { // 处理系统304（消息）
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText((String) ((ChatMessage) items
							.get(position)).getContent());
					holder.badgeView.setTextColor(activity.getResources()
							.getColor(R.color.sit_black));
					holder.badgeView
							.setOnClickListener(new System304ClickListener(this));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				} else if (((ChatMessage) items.get(position)).getType() == 1280) { // 处理系统1280（消息）
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText((String) ((ChatMessage) items
							.get(position)).getContent());
					holder.badgeView
							.setOnClickListener(new System1280ClickListener(
									this));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				} else if (((ChatMessage) items.get(position)).getType() == 309) { // 处理系统309（消息）
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText((String) ((ChatMessage) items
							.get(position)).getContent());
					holder.badgeView.setTextColor(activity.getResources()
							.getColor(R.color.sit_black));
					// Type 309 passes the row position, and the listener returns the user to the
					// main screen.
					holder.badgeView
							.setOnClickListener(new ChannelReturnClickListener(
									this, position));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				} else if (((ChatMessage) items.get(position)).getType() == 9999) {// 系统获取SOS信息
					// Type 9999 is drawn in red, and its listener receives the whole message
					// because it needs the channel, sender and message ids.
					ChatMessage sosMessage = (ChatMessage) items
							.get(position);
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText((String) ((ChatMessage) items
							.get(position)).getContent());
					holder.badgeView.setTextColor(activity.getResources()
							.getColor(R.color.sit_red));
					holder.badgeView
							.setOnClickListener(new SosJoinClickListener(this,
									sosMessage));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				} else if (((ChatMessage) items.get(position)).getType() == 305) { // 处理系统305（消息）
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText((String) ((ChatMessage) items
							.get(position)).getContent());
					holder.badgeView.setTextColor(activity.getResources()
							.getColor(R.color.sit_black));
					holder.badgeView
							.setOnClickListener(new System305ClickListener(this));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				} else if (((ChatMessage) items.get(position)).getType() == 311) { // 处理申请加入活动的对方拒绝
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText("\u60a8\u7533\u8bf7\u52a0\u5165\u6d3b\u52a8\u7684\u8bf7\u6c42\u88ab\u6240\u6709\u8005\u62d2\u7edd!");
					holder.badgeView
							.setOnClickListener(new System311ClickListener(this));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				} else if (((ChatMessage) items.get(position)).getType() == 310) {// 处理申请加入活动的对方批准
					holder.badgeView.setCompoundDrawables(null, null, null,
							null);
					holder.badgeView.setText("\u60a8\u7533\u8bf7\u52a0\u5165\u6d3b\u52a8\u7684\u8bf7\u6c42\u88ab\u6240\u6709\u8005\u6279\u51c6!");
					holder.badgeView.setTextColor(activity.getResources()
							.getColor(R.color.sit_black));
					holder.badgeView
							.setOnClickListener(new System310ClickListener(this));
					holder.avatarView.setImageResource(R.drawable.msg_system_btn);
				}

			} else if ((((ChatMessage) items.get(position)).getType() == 259)
					|| (((ChatMessage) items.get(position)).getType() == 260)
					|| (((ChatMessage) items.get(position)).getType() == 261)) {
				holder.avatarView
						.setImageResource(R.drawable.messagemoxchannelnotify);
			} else {
				// Types 4, 8, 16 and 2 show the thumbnail set by loadAvatars or AvatarLoadTask, or
				// the default photo until one exists.
				Bitmap temp = ((ChatMessage) items.get(position)).getThumbnail();
				if (temp != null) {
					holder.avatarView.setImageBitmap(temp);
				} else {
					holder.avatarView
							.setImageResource(R.drawable.user_photo_2x);
				}
			}
		}
		return v;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Rows are never selectable as list items; taps are handled only by the listeners attached
		// to views inside the row.
		return false;
	}
}
