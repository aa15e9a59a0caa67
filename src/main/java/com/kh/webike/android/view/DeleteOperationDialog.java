/*
 * Delete popup placed at a caller-given vertical offset. Tapping its action area opens a
 * confirmation alert, confirming runs DeleteMessageTask off the UI thread, and DeleteResultHandler
 * closes the dialogs and, on success, calls the callback with the message identifiers. The
 * package-private fields are the state those helper classes read and write.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kh.webike.android.R;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;

public final class DeleteOperationDialog extends Dialog {

	/**
	 * Always this dialog, set in the constructor, so helpers reach the popup as dialog.dialog.
	 */
	Dialog dialog = null;
	/**
	 * Confirmation alert created by DeleteClickListener and reset to null by DeleteResultHandler
	 * after a result.
	 */
	Dialog alertDialog = null;
	Activity activity;
	ResultCallback callback = null;
	String activityId = null;
	String msgId = null;
	int msgType;
	
	private int topOffset;
	
	private RelativeLayout mainLayout = null;
	private LinearLayout divLayout = null;
	private ImageView deleteImage = null;
	
	DeleteResultHandler handler = new DeleteResultHandler(this);
	
	
	public DeleteOperationDialog(Activity activity, int offset,
			String activityId, String messageId, int messageType,
			ResultCallback callback) {
		super(activity, R.style.ListViewMyDialog);
		
		this.activity = activity;
		this.topOffset = offset;
		this.activityId = activityId;
		this.msgId = messageId;
		this.msgType = messageType;
		this.callback = callback;
		this.dialog = this;
	}
	
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_dialog_operation_delete_layout);
		
		this.divLayout = (LinearLayout) this.findViewById(R.id.operationDivLayout);
		this.deleteImage = (ImageView) this.findViewById(R.id.deleteImg);
		
		this.mainLayout = (RelativeLayout) this.findViewById(R.id.operationDeleteMainLayout);
		
		//Scale the views to the screen
		AppUtils.setRelativeViewSize(this.activity, this.divLayout, 280, 106);
		AppUtils.setViewSize(this.activity, this.deleteImage, 44, 44);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.divLayout.getLayoutParams();
		params.alignWithParent = true;
		// The offset is used unscaled with 10 added, e.g. an offset of 200 gives a top margin of
		// 210 px, while the right margin below goes through DensityUtil.
		params.topMargin = this.topOffset + 10;
		
		params.rightMargin = DensityUtil.scaleToDevice(this.activity, 8);
		
		this.divLayout.setLayoutParams(params);
		
		
		this.divLayout.setOnClickListener(new DeleteClickListener(this));
		
		// Any ACTION_DOWN on the main layout dismisses the popup; TouchDismissListener returns
		// false, so the touch is not consumed.
		this.mainLayout.setOnTouchListener(new TouchDismissListener(this));
	}
}
