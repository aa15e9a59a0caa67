/*
 * Fills each list row with one ActivityBean: a logo, the name, a type icon, and a status label
 * worked out from the bean's open and close times against the current time. Rows are reused
 * through a holder stored in the view's tag. The logo is decoded from a per-activity file only
 * once. After scaling and rounding it is kept on the bean, so later calls for the same position
 * reuse it without reading the disk again.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;

import java.io.File;
import java.util.List;

public class DirectAndPreshowActivityAdapter extends ArrayAdapter {
	
    /**
     * Same list as the one given to ArrayAdapter, so getView reads from the data the adapter
     * counts.
     */
    private final List activities;  
    private Activity activity;
    
    /**
     * Used only within a single decode, and cleared right after the bitmap is handed to the bean.
     */
    private Bitmap cachedBitmap = null;  
  
    public DirectAndPreshowActivityAdapter(Activity activity, List activities) {  
        super(activity, R.layout.activity_from_direct_or_preshow_item, activities);  
        this.activity = activity;  
        this.activities = activities;  
    }  

    @Override 
    public View getView(int position, View view, ViewGroup parent) {
        
    	ActivityItemViewHolder viewHolder = null;  
        if (view == null) { 
        	// Inflated without a parent, so the sizes are set next through AppUtils and are not
        	// taken from the layout's root parameters.
        	view = activity.getLayoutInflater().inflate(R.layout.activity_from_direct_or_preshow_item, null);
        	viewHolder = new ActivityItemViewHolder();
        	viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.directActivityAdapterMainLayout);
        	viewHolder.avatarImage = (ImageView) view.findViewById(R.id.activityLogoImg);
        	viewHolder.nameText = (TextView) view.findViewById(R.id.activityNameTv);
        	viewHolder.thumbImage = (ImageView) view.findViewById(R.id.activityTypeImg);
        	viewHolder.timeText = (TextView) view.findViewById(R.id.activityStatsTv);
        	AppUtils.setViewSize(activity, viewHolder.rootLayout, 524, 168);
        	AppUtils.setRelativeViewSize(activity, viewHolder.avatarImage, 130, 130);
        	AppUtils.setRelativeViewSize(activity, viewHolder.thumbImage, 48, 48);
        	
            // The holder travels with the view, so a recycled view skips the findViewById calls
            // and the sizing.
            view.setTag(viewHolder);  
        } else {  
            viewHolder = (ActivityItemViewHolder) view.getTag();
        }  
          
        // With an empty id, only the logo is reset. The name, the type icon and the status text
        // are left as the recycled view last had them.
        if (!TextUtils.isEmpty(((ActivityBean)( activities.get(position))).getActivityId())) {  
             
            // Cached logo stored under the app's files directory
            File cacheFile = new File(activity.getFilesDir().getAbsolutePath() 
                    + File.separator 
                    + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH 
                    + File.separator 
                    + ((ActivityBean)( activities.get(position))).getActivityId() + ".jpg"); 
             
            // A bitmap already stored on the bean wins over the file, so each item is decoded at
            // most once if the decode succeeds.
            if (((ActivityBean)( activities.get(position))).getBitmap() != null) { 
                viewHolder.avatarImage.setImageBitmap(((ActivityBean)( activities.get(position))).getBitmap()); 
            } else {
                 
                if(!cacheFile.exists()){
                	viewHolder.avatarImage.setImageResource(R.drawable.activity_preshowing_listview_item_default_bg);
                }else{
	                try {
                		// Decodes, scales to 130 scaled by DensityUtil on each side, then rounds
                		// the corners with a radius of 10. Each step replaces the previous bitmap
                		// in cachedBitmap.
                		cachedBitmap = BitmapUtils.decodeScaledFile(activity, cacheFile);
	                	cachedBitmap = BitmapUtils.scaleToSize(cachedBitmap, DensityUtil.scaleToDevice(activity, 130), DensityUtil.scaleToDevice(activity, 130));
	                	cachedBitmap = BitmapUtils.toRoundedCorners(cachedBitmap, 10f);
	                	
	                	 ((ActivityBean)( activities.get(position))).setBitmap(cachedBitmap);
	                	 viewHolder.avatarImage.setImageBitmap(((ActivityBean)( activities.get(position))).getBitmap()); 
	                	 cachedBitmap = null;  
	                     
	                } catch (Exception e) {
	                	// Any failure in decoding or scaling falls back to the same default image
	                	// as a missing file.
	                	viewHolder.avatarImage.setImageResource(R.drawable.activity_preshowing_listview_item_default_bg);
	                    e.printStackTrace();
	                }
                	
                }
            }
            
            if (!TextUtils.isEmpty(((ActivityBean)( activities.get(position))).getActivityName())) {
            	viewHolder.nameText.setText(((ActivityBean)( activities.get(position))).getActivityName());  
            }
            else {
            	// Cleared explicitly so a recycled row does not show the previous item's name.
            	viewHolder.nameText.setText("");  
            }
            
            if (!TextUtils.isEmpty(((ActivityBean)( activities.get(position))).getActivityType())) {
            	// Codes 1 to 4 and 99 each pick their own icon. Any other value, like an empty
            	// type, clears the background to transparent.
            	if(((ActivityBean)( activities.get(position))).getActivityType().equals("1"))
            	{   	
            		viewHolder.thumbImage.setBackgroundResource(R.drawable.activity_type_qc_black);
            	}
            	else if(((ActivityBean)( activities.get(position))).getActivityType().equals("2"))
            	{   	
            		viewHolder.thumbImage.setBackgroundResource(R.drawable.activity_type_tb_black);
            	}
            	else if(((ActivityBean)( activities.get(position))).getActivityType().equals("3"))
            	{   	
            		viewHolder.thumbImage.setBackgroundResource(R.drawable.activity_type_zj_black);
            	}
            	else if(((ActivityBean)( activities.get(position))).getActivityType().equals("4"))
            	{   	
            		viewHolder.thumbImage.setBackgroundResource(R.drawable.activity_type_pb_black);
            	}
            	else if(((ActivityBean)( activities.get(position))).getActivityType().equals("99"))
            	{   	
            		viewHolder.thumbImage.setBackgroundResource(R.drawable.activity_type_qt_black);
            	}
            	else
            	{
            		viewHolder.thumbImage.setBackgroundResource(android.R.color.transparent);
            	}

            }
            else {
            	viewHolder.thumbImage.setBackgroundResource(android.R.color.transparent);
            }
            
            // Both times are needed; if either is empty, the status text is cleared.
            if(!TextUtils.isEmpty(((ActivityBean)( activities.get(position))).getPopenTime()) 
            		&& !TextUtils.isEmpty(((ActivityBean)( activities.get(position))).getPcloseTime()))
            {
            	long openTime = DateUtil.parseToMillis(((ActivityBean)( activities.get(position))).getPopenTime(), "yyyy-MM-dd HH:mm:ss");
            	long closeTime = DateUtil.parseToMillis(((ActivityBean)( activities.get(position))).getPcloseTime(), "yyyy-MM-dd HH:mm:ss");
            	// The current time goes through the same pattern as the two bean times before
            	// comparing.
            	long nowTime = DateUtil.parseToMillis(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
            	
            	// Strict comparisons: a current time equal to openTime or closeTime matches none
            	// of the first three branches and ends with empty text.
            	if(nowTime > openTime && nowTime < closeTime)
            	{
            		viewHolder.timeText.setText(activity.getString(R.string.directing));
                	viewHolder.timeText.setTextColor(activity.getResources().getColor(R.color.new_sit_02db79));
            	}
            	else if(nowTime < openTime)
            	{
            		viewHolder.timeText.setText(activity.getString(R.string.preShowing_ing));
                	viewHolder.timeText.setTextColor(activity.getResources().getColor(R.color.new_sit_22ceff));
            	}
            	else if(nowTime > closeTime)
            	{
            		// Example: open 10:00, close 12:00, now 13:00: now is after close, so the
            		// ended label is shown.
            		viewHolder.timeText.setText(activity.getString(R.string.has_ended));
                	viewHolder.timeText.setTextColor(activity.getResources().getColor(R.color.new_sit_646464));
            	}
            	else
            	{
            		viewHolder.timeText.setText("");
            	}
            }
            else
            {
            	viewHolder.timeText.setText("");
            }
          
        } else {  
        	viewHolder.avatarImage.setImageResource(R.drawable.activity_preshowing_listview_item_default_bg); 
        }  
        
        return view;  
    } 
}
