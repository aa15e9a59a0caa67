/*
 * Loads one user's avatar off the UI thread and puts it into the given ImageView. A file at
 * <filesDir>/user/<fileName>.dat is decoded when it exists; otherwise MessageApi.buildUserQueryNp
 * fetches the bytes, which are decoded and written to that same path. Both branches then scale and
 * crop the result. onPreExecute sets the adapter's loadingPaused flag and onPostExecute clears it
 * whether or not a bitmap came back, so the flag stays set for the whole of each run.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

final class PhotoLoadTask extends AsyncTask {
	
	final ActivityAllFromDirectAdapterNewView adapter;
	
	String fileName = null;
	String account = null;
	ImageView imageView = null;
	
	public PhotoLoadTask(ActivityAllFromDirectAdapterNewView owner, String fileName, String account, ImageView view) {
		super();
		this.adapter = owner;
		this.fileName = fileName;
		this.account = account;
		this.imageView = view;
	}
	
	private Bitmap loadBitmap() {
		
		Bitmap photoBitmap = null;
		Map resultMap = null;
		
		try {
			
			// The download branch saves to this same path, so a later task for the same fileName
			// takes this branch instead of querying again.
			File photoFile = new File(adapter.activity.getFilesDir().getAbsolutePath() + File.separator + "user" + File.separator + fileName + ".dat");
		
			if (photoFile.exists()) {
				photoBitmap = BitmapUtils.decodeScaledFile(adapter.activity, photoFile);
				// Both paths end the same way: scaled to scaleToDevice(80) on each side, then cropped to
				// a circle.
				photoBitmap = BitmapUtils.scaleToSize(photoBitmap, DensityUtil.scaleToDevice(adapter.activity, 80), DensityUtil.scaleToDevice(adapter.activity, 80));
				photoBitmap = BitmapUtils.toCircle(photoBitmap);
			}
			else {
				resultMap = MessageApi.buildUserQueryNp(adapter.activity, account, fileName, "2");
				
				String result = null;
				
				if (resultMap != null)
					result = String.valueOf(resultMap.get("result"));
				
				// Only a result of "1" counts as success; a null map leaves result null, and any
				// other value leaves photoBitmap null.
				if (!TextUtils.isEmpty(result) && "1".equals(result)) {
		
					photoBitmap = BitmapUtils.decodeScaledBytes(adapter.activity, (byte[])resultMap.get("requestContent"));
					
					if (photoBitmap != null) {
						
						File cacheFile = new File(adapter.activity.getFilesDir().getAbsoluteFile() + File.separator + "user");
						
						if (!cacheFile.exists())
							cacheFile.mkdirs();
						
						photoFile = new File(cacheFile.getAbsolutePath() + File.separator + fileName + ".dat");
						
						// An existing file is never overwritten, and the file gets the decoded
						// bitmap before scaling and circle cropping.
						if (!photoFile.exists())
							FileUtils.saveBitmap(photoFile, photoBitmap, "jpg");
						
						photoBitmap = BitmapUtils.scaleToSize(photoBitmap, DensityUtil.scaleToDevice(adapter.activity, 80), DensityUtil.scaleToDevice(adapter.activity, 80));
						photoBitmap = BitmapUtils.toCircle(photoBitmap);
					}
				}
			}
		}
		catch (Exception ex) {
			
			// Exceptions are printed and swallowed; the method returns whatever photoBitmap held
			// when the exception was thrown, which is null if decoding had not yet succeeded.
			ex.printStackTrace();
		}
		
		return photoBitmap;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return loadBitmap();
	}

	@Override
	protected final void onPostExecute(Object result) {
		
		Bitmap bitmap = (Bitmap)result;
		
		if (bitmap != null) {
			
			// The adapter is marked and the view changed only when a bitmap arrived; on null the
			// ImageView keeps its previous image.
			ActivityAllFromDirectAdapterNewView.markUserImgDone(adapter);
			imageView.setImageBitmap(bitmap);
		}
		
		adapter.loadingPaused = false;
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		adapter.loadingPaused = true;
		super.onPreExecute();
	}
	
	
}
