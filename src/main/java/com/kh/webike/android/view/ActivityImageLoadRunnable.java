/*
 * Sets the new activity's logo view from the user's avatar bytes when present: they are decoded,
 * scaled to 141 by 141 and rounded with radius 20. Otherwise a stock picture is chosen by activity
 * type. An exception while decoding or setting is printed and the image stays as it was.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kh.webike.android.R;
import com.kh.webike.android.util.BitmapUtils;

final class ActivityImageLoadRunnable implements Runnable {
	final ActivityNewFragmentView activityView;

	ActivityImageLoadRunnable(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void run() {
		try {
			// Types 1 to 4 and 99 have their own picture, and any other non-empty type gets the
			// type 1 picture. A null or empty type with no avatar leaves the image unchanged.
			if (this.activityView.activityBean.getAvatarBytes() != null
					&& this.activityView.activityBean.getAvatarBytes().length > 0) {
				Bitmap bitmap = BitmapUtils.toRoundedCorners(
						BitmapUtils.scaleToSize(BitmapUtils
								.decodeScaledBytes(this.activityView.activity,
										this.activityView.activityBean.getAvatarBytes()),
								141, 141), 20F);
				this.activityView.logoImage.setImageBitmap(bitmap);
			} else if (!TextUtils.isEmpty(this.activityView.activityBean.getActivityType()))
				if (this.activityView.activityBean.getActivityType().equals("1"))
					this.activityView.logoImage
							.setImageResource(R.drawable.activity_type_01_bigimg);
				else if (this.activityView.activityBean.getActivityType().equals("2"))
					this.activityView.logoImage
							.setImageResource(R.drawable.activity_type_02_bigimg);
				else if (this.activityView.activityBean.getActivityType().equals("3"))
					this.activityView.logoImage
							.setImageResource(R.drawable.activity_type_03_bigimg);
				else if (this.activityView.activityBean.getActivityType().equals("4"))
					this.activityView.logoImage
							.setImageResource(R.drawable.activity_type_04_bigimg);
				else if (this.activityView.activityBean.getActivityType().equals("99"))
					this.activityView.logoImage
							.setImageResource(R.drawable.activity_type_99_bigimg);
				else
					this.activityView.logoImage
							.setImageResource(R.drawable.activity_type_01_bigimg);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
