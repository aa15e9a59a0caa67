/*
 * Lets the user pick a region by drilling down from countries to provinces, cities and counties.
 * The current level is kept in three flags (top, country or city, or none set for the county
 * level) together with the selected ids and name. Tab and button listeners, the grid's onResult
 * callback and onCreate all change that state and then call loadRegions. RegionLoadTask reads the
 * state on a worker thread and builds the adapter, then RegionMessageHandler applies it on the
 * handler's thread, updating the tab texts and highlight. Submitting hands the final regionId to
 * the caller's callback.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.util.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * 活动选择区域Dialog
 */
public final class RegionDialog extends Dialog implements ResultCallback {

  // 父级Activity
  Activity activity;

  // 当前Dialog
  Dialog dialog=null;

  // 回调接口
  ResultCallback callback=null;

  // 当前选择区域级别是否为顶级
  boolean isTopLevel=true;

  // 当前选择区域级别是否为国家级 
  boolean isCountryLevel=false;

  // 当前选择区域级别是否为城市级
  boolean isCityLevel=false;

  // 当前选择的国家ID
  String countryId="";

  // 当前选择的省ID
  String provinceId="";

  // 当前选择的区域ID
  String regionId="";

  // 当前选择的城市ID
  String cityId="";

  // 当前选择的区域名称
  String regionName="";

  // 区域列表
  List regionList=null;  

  // 区域列表View
  private LinearLayout gridListLayout=null;
  /**
   * Grid for the current level's regions; its adapter is replaced after every load.
   */
  GridView areaGrid=null;
  /**
   * While this tab has text, a tap on it returns to the top level.
   */
  TextView allTab=null;

  // 国家Tab
  TextView countryTab=null;

  // 城市Tab
  TextView cityTab=null;

  // 区域Tab
  TextView countyTab=null;

  // 确定Button
  private Button submitButton=null;

  // 取消Button
  private Button cancelButton=null;

  // 默认值Button
  private Button defaultButton=null;

  // 区域列表Adapter
  CountryCityAdapter adapter=null;

  // 线程处理句柄
  RegionMessageHandler handler=new RegionMessageHandler(this);

  /**
   * Dialog构造函数
   * @param activity - Activity对象
   * @param regionId - 区域ID
   * @param callback - 回调接口
   */
  public RegionDialog(Activity activity, String regionId, ResultCallback callback) {
    super(activity, R.style.ListViewMyDialog);
    this.activity=activity;
    // Starting region. An empty value or "0" starts at the top level; any other value must be
    // numeric, because onCreate parses it.
    this.regionId=regionId;
    dialog=this;
    this.callback=callback;
  }

  /**
   * 加载区域列表
   */
  final void loadRegions() {
    // Each call starts its own thread. The loader writes regionList and adapter on that thread,
    // and the grid changes only when its message reaches the handler.
    new Thread(new RegionLoadTask(this)).start();
  }

  /**
   * 更新对应级别Tab颜色
   */
  final void updateTabHighlight() {
    // The checks run in the order all, country, city, county. Each non-empty tab takes the
    // highlight and clears the others, so the last non-empty one wins: with both the country and
    // city tabs filled, only the city tab is highlighted.
    if (!TextUtils.isEmpty(allTab.getText().toString().trim())) {
      countyTab.setBackgroundResource(android.R.color.transparent);
      allTab.setBackgroundResource(R.drawable.activity_region_type_dialog_textview_bg);
      countryTab.setBackgroundResource(android.R.color.transparent);
      cityTab.setBackgroundResource(android.R.color.transparent);
    }
    if (!TextUtils.isEmpty(countryTab.getText().toString().trim())) {
      countyTab.setBackgroundResource(android.R.color.transparent);
      allTab.setBackgroundResource(android.R.color.transparent);
      countryTab.setBackgroundResource(R.drawable.activity_region_type_dialog_textview_bg);
      cityTab.setBackgroundResource(android.R.color.transparent);
    }
    if (!TextUtils.isEmpty(cityTab.getText().toString().trim())) {
      countyTab.setBackgroundResource(android.R.color.transparent);
      allTab.setBackgroundResource(android.R.color.transparent);
      countryTab.setBackgroundResource(android.R.color.transparent);
      cityTab.setBackgroundResource(R.drawable.activity_region_type_dialog_textview_bg);
    }
    if (!TextUtils.isEmpty(countyTab.getText().toString().trim())) {
      countyTab.setBackgroundResource(R.drawable.activity_region_type_dialog_textview_bg);
      allTab.setBackgroundResource(android.R.color.transparent);
      countryTab.setBackgroundResource(android.R.color.transparent);
      cityTab.setBackgroundResource(android.R.color.transparent);
    }
  }

  @Override
  public final void onResult(Map map) {
    // Ignores a null map and any map without both requestName and requestType, the two tags that
    // grid cells attach to their results.
    if (map != null) {
      if (map.get("requestName") != null && map.get("requestType") != null) {
      	
        // Type 1 is a tapped country: the dialog moves to country level so that the reload lists
        // its provinces.
        if (((String)map.get("requestType")).equals("1")) {
          isTopLevel=false;
          isCountryLevel=true;
          isCityLevel=false;

          countryId=(String)map.get("countryid");
          provinceId=(String)map.get("provinceid");
          regionId=(String)map.get("regionid");
          regionName=(String)map.get("regionnamehans");
          cityId=(String)map.get("cityid");

          // These three region ids skip the province list. They go straight to city level with
          // country "782", a fixed province id each and city "0", and the handler then hides the
          // city tab for them.
          if (regionId.equals("20590000")) {
            isTopLevel=false;
            isCountryLevel=false;
            isCityLevel=true;

            countryId="782";
            provinceId="31";
            cityId="0";
          } else if (regionId.equals("33430000")) {
            isTopLevel=false;
            isCountryLevel=false;
            isCityLevel=true;

            countryId="782";
            provinceId="2";
            cityId="0";
          } else if (regionId.equals("51430000")) {
            isTopLevel=false;
            isCountryLevel=false;
            isCityLevel=true;

            countryId="782";
            provinceId="29";
            cityId="0";
          }

          loadRegions();
        } else if (((String)map.get("requestType")).equals("2")) {
          // Type 2 is a province: the dialog moves to city level so that the reload lists its
          // cities.
          isTopLevel=false;
          isCountryLevel=false;
          isCityLevel=true;

          countryId=(String)map.get("countryid");
          provinceId=(String)map.get("provinceid");
          regionId=(String)map.get("regionid");
          regionName=(String)map.get("regionnamehans");
          cityId=(String)map.get("cityid");

          loadRegions();
        } else if (((String)map.get("requestType")).equals("3")) {
          // Type 3 is the last level. The ids are stored and the name is shown in the county tab
          // without a reload, so the grid keeps its current list.
          countryId=(String)map.get("countryid");
          provinceId=(String)map.get("provinceid");
          regionId=(String)map.get("regionid");
          regionName=(String)map.get("regionnamehans");
          cityId=(String)map.get("cityid");

          countyTab.setText((CharSequence)map.get("regionnamehans"));

          updateTabHighlight();
        }
      }
    }
  }

  // Dialog创建
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_dialog_activity_region_dialog_layout);

    // Derives the starting level from the region's ids. Province and city both "0" means country
    // level, a province with city "0" means city level, and both set means all flags false (county
    // level). A city with province "0" leaves the top level.
    if (!TextUtils.isEmpty(regionId) && !regionId.equals("0")) {
      // Expects the lookup to find a bean for the parsed id.
      ViewStateBean vb=CityDao.findByRegionId(Integer.parseInt(regionId), activity);
      countryId=String.valueOf(vb.getHeight());
      provinceId=String.valueOf(vb.getOffsetX());
      cityId=String.valueOf(vb.getOffsetY());
      regionName=vb.getTitle();

      if (cityId.equals("0") && provinceId.equals("0")) {
        isTopLevel=false;
        isCountryLevel=true;
        isCityLevel=false;
      } else if (cityId.equals("0") && !provinceId.equals("0")) {
        isTopLevel=false;
        isCountryLevel=false;
        isCityLevel=true;
      } else if (!cityId.equals("0") && !provinceId.equals("0")) {
        isTopLevel=false;
        isCountryLevel=false;
        isCityLevel=false;
      }
    }

    gridListLayout=(LinearLayout)findViewById(R.id.gridlistLayout);

    areaGrid=(GridView)findViewById(R.id.areaGridView);

    allTab=(TextView)findViewById(R.id.allTv);
    countryTab=(TextView)findViewById(R.id.countryTv);
    cityTab=(TextView)findViewById(R.id.cityTv);
    countyTab=(TextView)findViewById(R.id.countyTv);

    areaGrid=(GridView)findViewById(R.id.areaGridView);

    submitButton=(Button)findViewById(R.id.submitBtn);
    cancelButton=(Button)findViewById(R.id.cancelBtn);
    defaultButton=(Button)findViewById(R.id.defaultValueBtn);

    AppUtils.setViewSize(activity, gridListLayout, 658, 660);

    defaultButton.setOnClickListener(new OpenAllRegionsListener(this));
    cancelButton.setOnClickListener(new DismissDialogListener(this));
    submitButton.setOnClickListener(new SubmitRegionListener(this)); 

    // 标记Tab
    allTab.setOnClickListener(new ClearRegionListener(this));
    countryTab.setOnClickListener(new CountrySelectListener(this));
    cityTab.setOnClickListener(new CitySelectListener(this));

    // The first load comes after every view is bound, because the handler writes to the tabs and
    // the grid.
    loadRegions();
  }
}
