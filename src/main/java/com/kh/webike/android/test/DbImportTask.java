/*
 * Reads an exported track text file on a worker thread, splits it into per-record sections and
 * parses a pop string from each, then reports to the owning fragment's handler. Message 3 is sent
 * once the file has been read, even if no section parses; -3 is sent when the file is missing,
 * reads as null, or any exception is thrown.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.util.Log;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * 从文件导入轨迹数据的线程
 */
final class DbImportTask implements Runnable
{
	final TestMyTrackDbMainFragment fragment;

	DbImportTask(TestMyTrackDbMainFragment testmyTrackDbMap)
	{
		fragment = testmyTrackDbMap;
	}
	public final void run()
	{
		try
		{
			//获取文件
			final File fOut = new File(StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + "ouputDb(huawei).txt");
			if( fOut.exists() )
			{
				//读入字符串
				final String strVal = FileUtils.readStreamAsString(new FileInputStream(fOut), "UTF-8");
				if( strVal != null )
				{
					// Text before the first "count:" becomes element 0; when the file starts with
					// the marker that element is empty, splits into one line and fails the 20-line
					// check below.
					final String[] strArray01 = strVal.split("count:");
					if( strArray01.length > 0 )
					{
						//将所有字符串全部切分
						Log.e("TestMyTrackDbMainFragment", "strArray01.length:" + strArray01.length);
						for( int i = 0; i < strArray01.length; i++ )
						{
							Log.e("TestMyTrackDbMainFragment", "i:" + i);
							final String[] strArray02 = strArray01[i].split("\n");
							//解析成实体
							if( strArray02.length > 0 && strArray02.length == 20 )
							{
								final TrackPointBean inputBean = new TrackPointBean();
								Log.v("TestMyTrackDbMainFragment", "strArray02.length:" + strArray02.length);
								//获得PopString
								final String strPopString = strArray02[2].split(":")[1];
								if( !TextUtils.isEmpty(strPopString) && !strPopString.equals("null") )
								{
									inputBean.setPopString(strPopString);
								}
								else
								{
									inputBean.setPopString("");
								}
								Log.v("TestMyTrackDbMainFragment", "inputBean.getPopString():" + inputBean.getPopString());
							}
						}
					}
					//发送消息
					fragment.handler.sendEmptyMessage(3);
				}
				else
				{
					//文件读取失败
					fragment.handler.sendEmptyMessage(-3);
				}
			}
			else
			{
				//文件不存在
				fragment.handler.sendEmptyMessage(-3);
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			fragment.handler.sendEmptyMessage(-3);
		}
	}
}
