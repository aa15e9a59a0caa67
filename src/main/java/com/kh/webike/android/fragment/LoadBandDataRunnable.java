/*
 * Fetches one page of band channel data, stores it in the fragment's channelData and sends the
 * fragment's helper 4 when the reply carries message key "1", or -4 on a null reply, any other key
 * or an exception. channelData is written before the message goes out, so whoever handles 4 finds
 * it filled.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.message.MessageRequests;

final class LoadBandDataRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;

  LoadBandDataRunnable(ActivityMainFragment paramActivityMainFragment)
  {
    this.fragment = paramActivityMainFragment;
  }

  public final void run()
  {
    // Cleared first so a failed request leaves no stale page behind.
    this.fragment.channelData = null;
    this.fragment.isReady = true;
    try
    {
      String str1 = AppUtils.getUserId(this.fragment.activity);
      String str2 = AppUtils.getUserToken(this.fragment.activity);
      // The user counts as signed in only with both a non-empty id and a non-empty token; an id
      // with an empty token still queries "bandtop".
      String str3 = (!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)) ? "userbandtop" : "bandtop";
      this.fragment.channelData = MessageRequests.queryChannelRange("https://www.bikeapp.example/api/band", str3, "22", "2.8", "2", this.fragment.pageStart, this.fragment.pageSize, "2", str1, str2);
      if (this.fragment.channelData != null)
      {
        String str4 = this.fragment.channelData.getMessageKey();
        if ((!TextUtils.isEmpty(str4)) && (str4.equals("1")))
          this.fragment.helper.sendEmptyMessage(4);
        else
          this.fragment.helper.sendEmptyMessage(-4);
      }
      else
        this.fragment.helper.sendEmptyMessage(-4);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.fragment.helper.sendEmptyMessage(-4);
    }
  }
}
