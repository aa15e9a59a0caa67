/*
 * Delivers background results to the track database test fragment on the thread whose Looper the
 * handler was built on, turning message codes into UI changes. Codes 1, -1, -11 and 11 control the
 * progress layout and the track list. Codes 2, 4 and 5 report export success, -2, -4 and -5 report
 * export failure, and 3 and -3 report import success and failure; other codes are ignored.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 处理轨迹数据库和文件的处理的消息
 */
final class MyTrackDbHandler extends Handler
{
	/**
	 * Weak reference, so a queued message does not keep a closed fragment reachable; the raw type
	 * is why handleMessage casts.
	 */
	WeakReference fragmentRef = null;
	
	MyTrackDbHandler(TestMyTrackDbMainFragment fragment)
	{
		fragmentRef = new WeakReference(fragment);
	}
	//接收其他线程的消息，并且进行主线程的操作
	public final void handleMessage(Message msg)
	{
		TestMyTrackDbMainFragment fragment = (TestMyTrackDbMainFragment)fragmentRef.get();
		super.handleMessage(msg);
		// Once the fragment has been collected, the message is dropped without touching any view.
		if( fragment == null )
		{
			return;
		}
		switch( msg.what )
		{
			case 1:
				//显示轨迹列表
				if( fragment.progressLayout.getVisibility() == View.VISIBLE )
				{
					fragment.progressLayout.setVisibility(View.GONE);
				}
				// The adapter is built by the loader thread and attached here, so the ListView is
				// only changed on the handler's thread.
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				break;
			case 2:
				//导出文件成功
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导出文件成功", -1);
				break;
			case 3:
				//导入文件成功
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导入文件成功", -1);
				break;
			case 4:
				//导出文件成功
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导出文件成功", -1);
				break;
			case 5:
				//导出文件成功
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导出文件成功", -1);
				break;
			case -1:
				//没有轨迹历史数据
				if( fragment.progressLayout.getVisibility() == View.VISIBLE )
				{
					fragment.progressLayout.setVisibility(View.GONE);
				}
				break;
			case -2:
				//导出文件失败
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导出文件失败", -1);
				break;
			case -3:
				//导入文件失败
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导入文件失败", -1);
				break;
			case -4:
				//导出文件失败
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导出文件失败", -1);
				break;
			case -5:
				//导出文件失败
				if( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
				{
					fragment.progressDialog.dismiss();
				}
				ToastUtil.showToast(fragment.activity, "导出文件失败", -1);
				break;
			case -11:
				//隐藏进度条
				if( fragment.progressLayout.getVisibility() == View.VISIBLE )
				{
					fragment.progressLayout.setVisibility(View.GONE);
				}
				break;
			case 11:
				//隐藏进度条
				if( fragment.progressLayout.getVisibility() == View.VISIBLE )
				{
					fragment.progressLayout.setVisibility(View.GONE);
				}
				//轨迹列表重新加载
				fragment.loadTracks();
				break;
			default:
				break;
		}
	}
}
