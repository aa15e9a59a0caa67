/*
 * Scans a path for TestInputFileActivity. For an existing, non-empty directory, it fills
 * activity.fileList through activity.collectFiles and stores a two-line SimpleAdapter on the
 * activity. It then sends 1 to fileHandler. Every other outcome sends -1, so InputFileHandler
 * always closes the progress dialog.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;

final class ScanInputFileTask implements Runnable {

	final TestInputFileActivity activity;
	private final String path;
	
	ScanInputFileTask(TestInputFileActivity act, String path) {
		activity = act;
		this.path = path;
	}
	
	public void run() {
		// fileList is cleared first, so a failed scan never leaves the previous result in place.
		activity.fileList = null;
		try {
			if (!TextUtils.isEmpty(path)) {
				File baseFile = new File(path);
			
				if (baseFile.exists()) {
					if (baseFile.isDirectory()) {
						String hintString = path + ":" + "是文件夹";
						// listFiles returns null when the directory cannot be read. The length
						// check then throws, and the catch below sends -1.
						File[] files = baseFile.listFiles();
						if (files.length > 0) {
							activity.fileList = new ArrayList<>();
							// collectFiles receives the new empty list and its return value
							// replaces fileList; a null or empty result is handled as a failure
							// below.
							activity.fileList = activity.collectFiles(baseFile, activity.fileList);
							
							if (activity.fileList != null && activity.fileList.size() > 0) {
								// Rows show the filename key on line one and the content key on
								// line two.
								activity.fileAdapter = new SimpleAdapter(activity.activity, activity.fileList, android.R.layout.simple_list_item_2, new String[] { "filename", "content" }, new int[] { android.R.id.text1, android.R.id.text2 });
								activity.fileHandler.sendEmptyMessage(1);
							}
							else {
								activity.fileHandler.sendEmptyMessage(-1);
							}
						}
						else {
							activity.fileHandler.sendEmptyMessage(-1);
						}
					}
					else {
						String hintString = path + ":" + "是文件";
						activity.fileHandler.sendEmptyMessage(-1);
					}
				}
				else {
					activity.fileHandler.sendEmptyMessage(-1);
				}
			}
			else {
				activity.fileHandler.sendEmptyMessage(-1);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			activity.fileHandler.sendEmptyMessage(-1);
		}
	}
}
