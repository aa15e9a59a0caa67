/*
 * Shows a dialog of five activity-type tiles, coded 1, 2, 3, 4 and 99, and keeps the tapped one as
 * activityType. onCreate must run first: it inflates the layout, binds each tile's layout, image
 * and label, sends tile taps to onClick and the two buttons to their listeners, then highlights
 * the tile for the value passed in. Every tap goes through resetHighlights before one tile is
 * recolored, so only one tile looks selected at a time. notifyActivityType turns the stored type
 * and the host fragment's class into a map for the callback.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.MyTrackFragment;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class ActivityTypeDialog extends Dialog implements View.OnClickListener {

  // 活动类型
  int activityType=1;

  /**
   * Host fragment. Its class decides the fragmentName that notifyActivityType reports.
   */
  Fragment fragment=null;

  // Dialog
  Dialog dialog=null;

  // 回调接口
  ResultCallback callback=null;

  /**
   * Tile 1: the layout receives taps, while the image background and the label color show whether
   * it is selected. Tiles 2, 3, 4 and 99 below follow the same pattern.
   */
  private LinearLayout layout1=null;
  private ImageView image1=null;
  private TextView label1=null;

  private LinearLayout layout2=null;
  private ImageView image2=null;
  private TextView label2=null;

  private LinearLayout layout3=null;
  private ImageView image3=null;
  private TextView label3=null;

  private LinearLayout layout4=null;
  private ImageView image4=null;
  private TextView label4=null;

  private LinearLayout layout99=null;
  private ImageView image99=null;
  private TextView label99=null;

  // Button
  private Button okButton=null;
  private Button cancelButton=null;

  private Activity activity;

  /**
   * Only stores its arguments, so the tile fields stay null until onCreate runs. dialog is set to
   * this so that the cancel listener can dismiss through it.
   */
  public ActivityTypeDialog(Activity activity, int activityType, BaseFragment fragment, ResultCallback callback) {
    super(activity, R.style.ListViewMyDialog);

    this.activity=activity;
    dialog=this;

    this.fragment=fragment;
    this.activityType=activityType;
    this.callback=callback;
  }

  /**
   * 重置活动彩色背景
   */
  private void resetHighlights() {
    // The views are bound in onCreate, so calling this earlier throws a NullPointerException. The
    // activity_type_dialog_bg_selected background with a white label is the look that onClick and
    // onCreate use for unchosen tiles; the chosen tile gets the highlight drawable instead.
    image1.setBackgroundResource(R.drawable.activity_type_dialog_bg_selected);
    label1.setTextColor(activity.getResources().getColor(R.color.sit_white)); 
    image2.setBackgroundResource(R.drawable.activity_type_dialog_bg_selected);
    label2.setTextColor(activity.getResources().getColor(R.color.sit_white));
    image3.setBackgroundResource(R.drawable.activity_type_dialog_bg_selected);
    label3.setTextColor(activity.getResources().getColor(R.color.sit_white));
    image4.setBackgroundResource(R.drawable.activity_type_dialog_bg_selected);
    label4.setTextColor(activity.getResources().getColor(R.color.sit_white));

    image99.setBackgroundResource(R.drawable.activity_type_dialog_bg_selected);
    label99.setTextColor(activity.getResources().getColor(R.color.sit_white));
  }

  /**
   * 将所选活动类型通知回调接口
   */
  static void notifyActivityType(ActivityTypeDialog typeDialog) {
    // Raw map of String keys and values. fragmentName is ActivityNewFragmentView for a
    // ChannelMain2Fragment host, MyTrackFragment for a MyTrackFragment host, and left out for any
    // other host. activityType is the code as text, so 99 becomes "99".
    Map map=new HashMap();
    if (typeDialog.fragment instanceof ChannelMain2Fragment) {
      map.put("fragmentName", "ActivityNewFragmentView");
    } else if (typeDialog.fragment instanceof MyTrackFragment) {
      map.put("fragmentName", "MyTrackFragment");
    }
    map.put("activityType", String.valueOf(typeDialog.activityType));
    // With no callback the map is built and dropped, so nothing is reported.
    if (typeDialog.callback != null) {
      typeDialog.callback.onResult(map);
    }
  }

  // 点击事件监听
  @Override
  public final void onClick(View view) {
    // Clears every tile first so that the branch below leaves exactly one highlighted. A view that
    // matches no tile leaves all tiles plain and activityType unchanged.
    resetHighlights();
    if (view == layout1) {
      image1.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label1.setTextColor(activity.getResources().getColor(R.color.sit_information_color));

      // This only records the choice; nothing is reported until notifyActivityType runs.
      activityType=1;
    } else if (view == layout2) {
      image2.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label2.setTextColor(activity.getResources().getColor(R.color.sit_information_color));

      activityType=2;
    } else if (view == layout3) {
      image3.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label3.setTextColor(activity.getResources().getColor(R.color.sit_information_color));

      activityType=3;
    } else if (view == layout4) {
      image4.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label4.setTextColor(activity.getResources().getColor(R.color.sit_information_color));

      activityType=4;
    } else if (view == layout99) {
      image99.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label99.setTextColor(activity.getResources().getColor(R.color.sit_information_color));

      activityType=99;
    }
  }

  // Dialog创建
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set before the findViewById calls below, or they return null.
    setContentView(R.layout.custom_dialog_activity_type_layout);

    layout1=(LinearLayout)findViewById(R.id.type01Layout);
    image1=(ImageView)findViewById(R.id.type01Img);
    AppUtils.setViewSize(activity, image1, 100, 100);
    label1=(TextView)findViewById(R.id.type01Tv);

    layout2=(LinearLayout)findViewById(R.id.type02Layout);
    image2=(ImageView)findViewById(R.id.type02Img);
    AppUtils.setViewSize(activity, image2, 100, 100);
    label2=(TextView)findViewById(R.id.type02Tv);

    layout3=(LinearLayout)findViewById(R.id.type03Layout);
    image3=(ImageView)findViewById(R.id.type03Img);
    AppUtils.setViewSize(activity, image3, 100, 100);
    label3=(TextView)findViewById(R.id.type03Tv);

    layout4=(LinearLayout)findViewById(R.id.type04Layout);  
    image4=(ImageView)findViewById(R.id.type04Img);
    AppUtils.setViewSize(activity, image4, 100, 100);  
    label4=(TextView)findViewById(R.id.type04Tv);

    layout99=(LinearLayout)findViewById(R.id.type99Layout);
    image99=(ImageView)findViewById(R.id.type99Img);
    AppUtils.setViewSize(activity, image99, 100, 100);
    label99=(TextView)findViewById(R.id.type99Tv);

    okButton=(Button)findViewById(R.id.okBtn);

    AppUtils.setViewSize(activity, okButton, 164, 80);

    cancelButton=(Button)findViewById(R.id.cancelBtn);

    AppUtils.setViewSize(activity, cancelButton, 164, 80); 

    // Cancel only dismisses, so the choice is not reported. The ok listener receives this dialog.
    cancelButton.setOnClickListener(new DismissActivityTypeListener(this));
    okButton.setOnClickListener(new DialogConfirmClickListener(this));
    layout1.setOnClickListener(this);  
    layout2.setOnClickListener(this);
    layout3.setOnClickListener(this);
    layout4.setOnClickListener(this);
    layout99.setOnClickListener(this);
    // Shows the starting selection. A code with no tile highlights tile 1 while activityType keeps
    // the passed value: 5 shows tile 1 but is still the stored code until a tile is tapped.
    resetHighlights();
    if (activityType == 1) {
      image1.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label1.setTextColor(activity.getResources().getColor(R.color.sit_information_color));
    } else if (activityType == 2) {
      image2.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label2.setTextColor(activity.getResources().getColor(R.color.sit_information_color));
    } else if (activityType == 3) {
      image3.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label3.setTextColor(activity.getResources().getColor(R.color.sit_information_color));
    } else if (activityType == 4) {
      image4.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label4.setTextColor(activity.getResources().getColor(R.color.sit_information_color));
    } else if (activityType == 99) {
      image99.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label99.setTextColor(activity.getResources().getColor(R.color.sit_information_color));
    } else {
      image1.setBackgroundResource(R.drawable.activity_type_dialog_bg_highlight);
      label1.setTextColor(activity.getResources().getColor(R.color.sit_information_color));
    }
  }
}
