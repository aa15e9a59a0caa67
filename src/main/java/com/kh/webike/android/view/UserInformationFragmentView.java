/*
 * Shows and edits the signed-in user's profile: nickname, email or phone, gender, a public flag
 * and a head picture, plus password change, logout and quit. initView must run first, because it
 * inflates the layout, binds every widget the other methods touch and, when logged in with a
 * network, starts the first background query. Queries, edits and logout run on new threads.
 * onUserInfoLoaded, onUserPhotoLoaded and onUserInfoModified merge result maps into the route
 * manager's stored user records and into the in-memory user, then call refreshViews to repaint the
 * form. A chosen picture goes take/pick, then crop, then onActivityResult into pendingPhoto and
 * pendingThumb, and becomes user bytes only when Save passes validation.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view acts as its own click and pull-refresh listener. Every widget field stays null until
 * initView has run, so calling loadUserInfo, refreshViews or the hide methods earlier throws
 * NullPointerException.
 */
public class UserInformationFragmentView extends LinearLayout implements android.view.View.OnClickListener, ActionCallback, OnPullRefreshListener
{

    /**
     * Host activity, used as the Context for dialogs, string lookups, files and system services.
     */
    Activity activity = null;

    /**
     * Owning fragment; picture intents are started through it, and when it is a
     * ConfigurationMainFragment it is also told to refresh and reset.
     */
    Fragment fragment = null;

    SharedPreferences preferences = null;

    /**
     * Set by every constructor call, so getInstance returns whichever view was built last.
     */
    private static UserInformationFragmentView instance;

    /**
     * Shared slot for most prompts; each show method builds a new dialog only when this is null or
     * not showing, so a second prompt never stacks on a visible one.
     */
    AlertDialog dialog = null;

    /**
     * Inflated layout; the clicks on it are deliberately ignored in onClick.
     */
    private View rootView = null;

    private LinearLayout headLayout = null;

    private Top_LinearLayout topBar = null;

    private Button saveButton = null;

    private ImageButton backButton = null;

    private TextView titleView = null;

    private ImageView loginTopBg = null;

    private ImageView userImage = null;

    private LinearLayout leaderLayout = null;

    private RelativeLayout userImgLayout = null;

    // 修改密码
    private Button modifyPasswordButton = null;

    // 退出
    private Button quitButton = null;

    // 昵称
    EditText nickNameEdit = null;

    // 一行
    private RelativeLayout rowLayout = null;

    // 性别
    RadioButton maleRadio = null;

    RadioButton femaleRadio = null;

    // 邮箱
    EditText emailEdit = null;

    // 是否公开
    CheckBox publicCheckBox = null;

    // 刷新图片
    private LinearLayout refreshImgLayout = null;

    // 刷新内容
    private LinearLayout refreshContentLayout = null;

    // 下拉刷新
    PullToRefreshView refreshView = null;

    // 整体布局
    private LinearLayout mainLayout = null;

    // 中间布局
    private LinearLayout middleLayout = null;

    // 分割线
    private View dividerLine01 = null;

    private View dividerLine02 = null;

    private View dividerLine03 = null;

    private View dividerLine04 = null;

    private View dividerLine05 = null;

    private View dividerLine06 = null;

    private View dividerLine07 = null;

    private View dividerLine08 = null;

    SitApplication app = null;

    /**
     * Filled from AppUtils.getUserToken in initView and passed with sessionId to the route manager
     * in loadLocalUser.
     */
    String userId = null;

    /**
     * Filled from AppUtils.getUserId in initView.
     */
    String sessionId = null;

    /**
     * In-memory profile that the form edits; null until loaded, and the save, photo and password
     * paths check it before use.
     */
    CurrentUserBean user = null;

    Map params = null;

    // 暂存期间未保存到网络前的图片信息
    Bitmap pendingPhoto = null;

    /**
     * pendingPhoto is the 600x600 crop result and pendingThumb the 60x60 one; both are set only
     * after a crop, cleared before each new capture or pick, and converted to JPEG bytes on Save.
     * While pendingPhoto is non-null, refreshViews leaves the preview alone.
     */
    Bitmap pendingThumb = null;

    UserInformationHandler handler = new UserInformationHandler(this);

    /**
     * Needs a real Activity because the application object is cast to SitApplication here; the
     * widgets are not bound until initView.
     */
    public UserInformationFragmentView(Activity activity, Fragment fragment)
    {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.app = (SitApplication)this.activity.getApplication();
        // Opens the private preferences file once per view.
        this.preferences = this.activity.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
        instance = this;
    }

    /**
     * Asks a crop activity for a square 1:1 crop returned as 300x300 data in the result extras
     * rather than as a file. The result comes back with request code 3026, which onActivityResult
     * turns into pendingPhoto and pendingThumb.
     */
    final void startCrop(Uri localUri)
    {
        Intent flashNoteIntent = new Intent("com.android.camera.action.CROP");
        flashNoteIntent.setDataAndType(localUri, "image/*");
        flashNoteIntent.putExtra("crop", "true");
        flashNoteIntent.putExtra("aspectX", 1);
        flashNoteIntent.putExtra("aspectY", 1);
        flashNoteIntent.putExtra("outputX", 300);
        flashNoteIntent.putExtra("outputY", 300);
        flashNoteIntent.putExtra("return-data", true);
        // Started through the fragment, so the result reaches the fragment; a View has no result
        // callback of its own, so this class's onActivityResult must be called from there.
        this.fragment.startActivityForResult(flashNoteIntent, 3026);
    }

    /**
     * 读取本地保存的用户信息，读取失败时提示重试
     * @param hint 错误类型
     */
    final void loadLocalUser(String hint)
    {
        // Looks the stored user up by the two IDs read in initView; both are null if initView
        // never saw a login.
        this.user = this.app.getRouteManager().getUserBySession(this.sessionId, this.userId);
        if (this.user == null)
        {
            // The hint selects the message and is handed to the retry listener. refreshViews still
            // runs afterwards but does nothing while user is null.
            showErrorDialog(hint);
        }
        refreshViews();
    }

    /**
     * 保存获取到的用户信息
     */
    final void onUserInfoLoaded(Map map)
    {
        // Updates the stored record for this userid if one exists, otherwise inserts a new one.
        // Then it mirrors the map into the in-memory user. Every key is copied only when present
        // and non-empty, so missing keys keep the old values. A non-numeric gender or allowsearch
        // makes Integer.parseInt throw NumberFormatException out of this method.
        CurrentUserBean localUser = null;
        if (this.app.getRouteManager().countByUserId(String.valueOf(map.get("userid"))) > 0)
        {
            if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid"))))
            {
                localUser = this.app.getRouteManager().getLatestUserByUserId(String.valueOf(map.get("userid")));
            }
            if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email"))))
            {
                localUser.setEmail(String.valueOf(map.get("email")));
            }
            if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name"))))
            {
                // The single name value fills user name, nickname and signature alike.
                localUser.setUserName(String.valueOf(map.get("name")));
                localUser.setNickname(String.valueOf(map.get("name")));
                localUser.setSignature(String.valueOf(map.get("name")));
            }
            if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid"))))
            {
                localUser.setSessionId(String.valueOf(map.get("sessionid")));
            }
            if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype"))))
            {
                localUser.setUserType(String.valueOf(map.get("usertype")));
            }
            if (map.get("gender") != null && !TextUtils.isEmpty(String.valueOf(map.get("gender"))))
            {
                localUser.setSex(Integer.parseInt(String.valueOf(map.get("gender"))));
            }
            if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch"))))
            {
                localUser.setIsPublic(Integer.parseInt(String.valueOf(map.get("allowsearch"))));
            }
            if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime"))))
            {
                localUser.setEditTime(String.valueOf(map.get("edittime")));
            }
            if (map.get("thirdpartyid") != null && !TextUtils.isEmpty(String.valueOf(map.get("thirdpartyid"))))
            {
                localUser.setThirdPartyId(String.valueOf(map.get("thirdpartyid")));
            }
            if (map.get("signinidtype") != null && !TextUtils.isEmpty(String.valueOf(map.get("signinidtype"))))
            {
                localUser.setSignInIdType(String.valueOf(map.get("signinidtype")));
            }
            if (map.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(map.get("certifiedleader"))))
            {
                localUser.setIsAdmin(String.valueOf(map.get("certifiedleader")));
            }
            // Marks the record as logged in before writing it back.
            localUser.setIsLogin(1);
            this.app.getRouteManager().updateUser(localUser);
        }
        else
        {
            // New records take the same key-by-key copy, plus the userid, which the update branch
            // leaves unchanged.
            CurrentUserBean newUser = new CurrentUserBean();
            if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email"))))
            {
                newUser.setEmail(String.valueOf(map.get("email")));
            }
            if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name"))))
            {
                newUser.setUserName(String.valueOf(map.get("name")));
                newUser.setNickname(String.valueOf(map.get("name")));
                newUser.setSignature(String.valueOf(map.get("name")));
            }
            if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid"))))
            {
                newUser.setUserId(String.valueOf(map.get("userid")));
            }
            if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid"))))
            {
                newUser.setSessionId(String.valueOf(map.get("sessionid")));
            }
            if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype"))))
            {
                newUser.setUserType(String.valueOf(map.get("usertype")));
            }
            if (map.get("gender") != null && !TextUtils.isEmpty(String.valueOf(map.get("gender"))))
            {
                newUser.setSex(Integer.parseInt(String.valueOf(map.get("gender"))));
            }
            if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch"))))
            {
                newUser.setIsPublic(Integer.parseInt(String.valueOf(map.get("allowsearch"))));
            }
            if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime"))))
            {
                newUser.setEditTime(String.valueOf(map.get("edittime")));
            }
            if (map.get("thirdpartyid") != null && !TextUtils.isEmpty(String.valueOf(map.get("thirdpartyid"))))
            {
                newUser.setThirdPartyId(String.valueOf(map.get("thirdpartyid")));
            }
            if (map.get("signinidtype") != null && !TextUtils.isEmpty(String.valueOf(map.get("signinidtype"))))
            {
                newUser.setSignInIdType(String.valueOf(map.get("signinidtype")));
            }
            if (map.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(map.get("certifiedleader"))))
            {
                newUser.setIsAdmin(String.valueOf(map.get("certifiedleader")));
            }
            newUser.setIsLogin(1);
            this.app.getRouteManager().insertUser(newUser);
            this.app.getRouteManager().getLatestUserByUserId(String.valueOf(map.get("userid")));
        }
        // The in-memory user is created on demand so the form can be filled even if loadLocalUser
        // found nothing. Only the user name is set from name here; nickname and signature are left
        // alone.
        if (this.user == null)
        {
            this.user = new CurrentUserBean();
        }
        if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid"))))
        {
            this.user.setUserId(String.valueOf(map.get("userid")));
        }
        if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype"))))
        {
            this.user.setUserType(String.valueOf(map.get("usertype")));
        }
        if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid"))))
        {
            this.user.setSessionId(String.valueOf(map.get("sessionid")));
        }
        if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime"))))
        {
            this.user.setEditTime(String.valueOf(map.get("edittime")));
        }
        if (map.get("thirdpartyid") != null && !TextUtils.isEmpty(String.valueOf(map.get("thirdpartyid"))))
        {
            this.user.setThirdPartyId(String.valueOf(map.get("thirdpartyid")));
        }
        if (map.get("signinidtype") != null && !TextUtils.isEmpty(String.valueOf(map.get("signinidtype"))))
        {
            this.user.setSignInIdType(String.valueOf(map.get("signinidtype")));
        }
        if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email"))))
        {
            this.user.setEmail(String.valueOf(map.get("email")));
        }
        if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name"))))
        {
            this.user.setUserName(String.valueOf(map.get("name")));
        }
        if (map.get("gender") != null && !TextUtils.isEmpty(String.valueOf(map.get("gender"))))
        {
            this.user.setSex(Integer.valueOf(String.valueOf(map.get("gender"))));
        }
        if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch"))))
        {
            this.user.setIsPublic(Integer.valueOf(String.valueOf(map.get("allowsearch"))));
        }
        if (map.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(map.get("certifiedleader"))))
        {
            this.user.setIsAdmin(String.valueOf(map.get("certifiedleader")));
        }
        // 加载头像
        loadUserInfo("1");
        // Fetches the large ("1") and small ("3") pictures. Each call clears the nickname and
        // email boxes, so refreshViews must run after them to write the just-merged values back.
        loadUserInfo("3");
        refreshViews();
    }

    /**
     * Type "0" shows the content refresh panel and "1" the picture panel; any other type, such as
     * "3", shows neither. The text boxes are emptied and the default head image restored at once,
     * and then the query runs on a new thread. This method returns without waiting for it.
     */
    final void loadUserInfo(String type)
    {
        if (type.equals("0"))
        {
            // 显示刷新内容
            refreshContentLayout.setVisibility(View.VISIBLE);
        }
        if (type.equals("1"))
        {
            // 显示刷新图片
            refreshImgLayout.setVisibility(View.VISIBLE);
        }
        // 清空昵称和邮箱
        nickNameEdit.setText("");
        emailEdit.setText("");
        // 设置默认头像
        userImage.setPadding(10, 10, 10, 10);
        userImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        userImage.setImageResource(R.drawable.user_information_img);
        // 请求
        new Thread(new QueryUserRunnable(this, type)).start();
    }

    /**
     * 保存获取到的头像，"1"为大图，"3"为小图
     */
    final void onUserPhotoLoaded(Map map)
    {
        // Acts only when a stored record exists for the map's userid; otherwise the picture bytes
        // are dropped and the view is left unchanged.
        if (this.app.getRouteManager().countByUserId(String.valueOf(map.get("userid"))) > 0)
        {
            CurrentUserBean localUser = this.app.getRouteManager().getLatestUserByUserId(String.valueOf(map.get("userid")));
            // requestPhoto "1" holds large bytes, saved in the record and as
            // files/user/<userId>_b.dat; "3" holds small bytes, saved as files/user/<userId>.dat.
            // Both file writes go through decodeScaledBytes and save as jpg.
            if (map.get("requestPhoto").equals("1"))
            {
                localUser.setPhoto((byte[])map.get("requestContent"));
                try
                {
                    File dir = new File(this.activity.getFilesDir().getAbsolutePath() + File.separator + "user");
                    if (!dir.exists())
                    {
                        // Creates files/user on first use so the file write below has a directory.
                        dir.mkdirs();
                    }
                    FileUtils.saveBitmap(new File(this.activity.getFilesDir().getAbsolutePath() + File.separator + "user" + File.separator + localUser.getUserId() + "_b.dat"),
                            BitmapUtils.decodeScaledBytes(this.activity, (byte[])map.get("requestContent")), "jpg");
                    // After a large picture is written, the configuration fragment is asked to
                    // refresh its user display.
                    if (this.fragment instanceof ConfigurationMainFragment)
                    {
                        ((ConfigurationMainFragment)this.fragment).refreshUserInfo();
                    }
                }
                catch (Exception e)
                {
                    // A failed decode or write is only logged; the record below is still updated
                    // with the raw bytes.
                    e.printStackTrace();
                }
            }
            if (map.get("requestPhoto").equals("3"))
            {
                localUser.setSmallPhoto((byte[])map.get("requestContent"));
                try
                {
                    FileUtils.saveBitmap(new File(this.activity.getFilesDir().getAbsolutePath() + File.separator + "user" + File.separator + localUser.getUserId() + ".dat"),
                            BitmapUtils.decodeScaledBytes(this.activity, (byte[])map.get("requestContent")), "jpg");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Writes the record back and adopts it as the in-memory user, replacing any unsaved
            // edits held in user before the form is repainted.
            this.app.getRouteManager().updateUser(localUser);
            this.user = localUser;
            refreshViews();
        }
    }

    /**
     * 显示错误框，进行重新重试
     * @param hint 错误类型
     */
    final void showErrorDialog(String hint)
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            // 新建一个AlertDialog.Builder对象
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity/* this上下文对象 */);
            // 设置标题
            alertDialogBuilder.setTitle(this.activity.getString(R.string.userInformation));
            // Hints "0" and "13" share the info-error message and "1" uses the image-error
            // message. Any other hint gives a dialog with a title and buttons but no message.
            if (hint.equals("0"))
            {
                // 设置内容
                alertDialogBuilder.setMessage(this.activity.getString(R.string.alert_obtain_user_info_error));
            }
            else if (hint.equals("1"))
            {
                // 设置内容
                alertDialogBuilder.setMessage(this.activity.getString(R.string.alert_obtain_user_img_error));
            }
            else if (hint.equals("13"))
            {
                // 设置内容
                alertDialogBuilder.setMessage(this.activity.getString(R.string.alert_obtain_user_info_error));
            }
            // The retry listener receives the same hint, so a retry can repeat the step that
            // failed.
            alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.retry), new TrackOptionClickListener(this, hint));// 重试按钮
            alertDialogBuilder.setNegativeButton(this.activity.getString(R.string.cancel), new DismissClickListener(this));// 取消按钮
            // 创建alertDialog对象
            this.dialog = alertDialogBuilder.create();
            // 显示提示
            this.dialog.show();
        }
    }

    /**
     * A dialog with a title and a single confirm button that has no click listener.
     */
    final void showQuitRecordDialog(String title)
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            dialog = DialogUtils.buildDialog(this.activity, title, this.activity.getString(R.string.alert_quit_record), true,
                    this.activity.getString(R.string.confirm), null, null, null).create();
            dialog.show();
        }
    }

    /**
     * Static access to the last-built view; null until a view has been constructed.
     */
    public static UserInformationFragmentView getInstance()
    {
        return instance;
    }

    /**
     * 修改成功后，将用户信息和头像保存到本地
     */
    final void onUserInfoModified(Map map)
    {
        if (this.user != null)
        {
            if (this.user.getPhoto() != null)
            {
                this.user.getPhoto();
            }
            if (this.user.getSmallPhoto() != null)
            {
                this.user.getSmallPhoto();
            }
        }
        // Merges the saved fields from the result map into the stored record and keeps the
        // session, name, gender and public flag the server returned. The pictures come from the
        // in-memory user, which Save filled from the pending bitmaps, not from the map. The
        // in-memory user is read without a null check here.
        if (this.app.getRouteManager().countByUserId(String.valueOf(map.get("userid"))) > 0)
        {
            CurrentUserBean localUser = this.app.getRouteManager().getLatestUserByUserId(String.valueOf(map.get("userid")));
            if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid"))))
            {
                localUser.setUserId(String.valueOf(map.get("userid")));
            }
            if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid"))))
            {
                localUser.setSessionId(String.valueOf(map.get("sessionid")));
            }
            if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email"))))
            {
                localUser.setEmail(String.valueOf(map.get("email")));
            }
            if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name"))))
            {
                localUser.setUserName(String.valueOf(map.get("name")));
                localUser.setNickname(String.valueOf(map.get("name")));
                localUser.setSignature(String.valueOf(map.get("name")));
            }
            if (map.get("gender") != null && !TextUtils.isEmpty(String.valueOf(map.get("gender"))))
            {
                localUser.setSex(Integer.parseInt(String.valueOf(map.get("gender"))));
            }
            if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch"))))
            {
                localUser.setIsPublic(Integer.parseInt(String.valueOf(map.get("allowsearch"))));
            }
            // Writes the large picture only when there are bytes; an empty array counts as no
            // picture and leaves the stored one.
            if (this.user.getPhoto() != null && this.user.getPhoto().length > 0)
            {
                localUser.setPhoto(this.user.getPhoto());
                try
                {
                    File dir = new File(this.activity.getFilesDir().getAbsolutePath() + File.separator + "user");
                    if (!dir.exists())
                    {
                        dir.mkdirs();
                    }
                    // File names use the in-memory user's id, while the record was found by the
                    // map's userid.
                    FileUtils.saveBitmap(new File(dir.getAbsolutePath() + File.separator + this.user.getUserId() + "_b.dat"),
                            BitmapUtils.decodeScaledBytes(this.activity, this.user.getPhoto()), "jpg");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (this.user.getSmallPhoto() != null && this.user.getSmallPhoto().length > 0)
            {
                localUser.setSmallPhoto(this.user.getSmallPhoto());
                try
                {
                    File dir = new File(this.activity.getFilesDir().getAbsolutePath() + File.separator + "user");
                    if (!dir.exists())
                    {
                        dir.mkdirs();
                    }
                    FileUtils.saveBitmap(new File(dir.getAbsolutePath() + File.separator + this.user.getUserId() + ".dat"),
                            BitmapUtils.decodeScaledBytes(this.activity, this.user.getSmallPhoto()), "jpg");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // After the record is written, the application's current user id is set from it, and
            // the user email from its user name.
            this.app.getRouteManager().updateUser(localUser);
            this.app.setUserId(localUser.getUserId());
            this.app.setUserEmail(localUser.getUserName());
            if (this.fragment instanceof ConfigurationMainFragment)
            {
                ((ConfigurationMainFragment)this.fragment).refreshUserInfo();
            }
        }
        // Runs even when no stored record matched, repainting from the in-memory user.
        refreshViews();
    }

    /**
     * Prompt shown when an action needs a login; confirming and cancelling each go to their own
     * listener built with this view.
     */
    final void showNoLoginDialog()
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            DialogInterface.OnClickListener positiveButtonListener = new UserDialogClickListener(this);
            dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.modifyActivity), this.activity.getString(R.string.noLoginCannotOperation), true,
                    this.activity.getString(R.string.confirm), null, positiveButtonListener, null).create();
            dialog.setOnCancelListener(new UserDialogCancelListener(this));
            dialog.show();
        }
    }

    /**
     * 隐藏刷新图片
     */
    final void hideRefreshImg()
    {
        // 判断是否显示刷新图片
        if (refreshImgLayout.getVisibility() == View.VISIBLE)
        {
            // Uses GONE, so the panel also gives up its layout space.
            refreshImgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Success prompt whose confirm listener is built with this view; the listener's effect is
     * defined outside this class.
     */
    final void showModifySuccessDialog()
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            DialogInterface.OnClickListener positiveButtonListener = new DismissAndCallClickListener(this);
            dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.userInformation), this.activity.getString(R.string.modify_user_info_success), true,
                    this.activity.getString(R.string.confirm), null, positiveButtonListener, null).create();
            dialog.show();
        }
    }

    /**
     * 隐藏刷新内容
     */
    final void hideRefreshContent()
    {
        // 判断是否显示刷新内容
        if (refreshContentLayout.getVisibility() == View.VISIBLE)
        {
            refreshContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Error prompt for a failed edit, with a bare confirm button.
     */
    final void showModifyErrorDialog()
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.userInformation), this.activity.getString(R.string.modify_user_info_error), true,
                    this.activity.getString(R.string.confirm), null, null, null).create();
            dialog.show();
        }
    }

    /**
     * 刷新
     */
    final void refreshViews()
    {
        // Writes the in-memory user into the form; with a null user nothing changes. Sex 1 checks
        // female and 0 checks male; any other value leaves the radios as they were. The public
        // flag works the same way with 1 and 0.
        if (this.user != null)
        {
            // 昵称
            nickNameEdit.setText(this.user.getUserName());
            // 邮箱
            emailEdit.setText(this.user.getEmail());
            if (this.user.getSex() == 1)
            {
                femaleRadio.setChecked(true);
                maleRadio.setChecked(false);
            }
            else if (this.user.getSex() == 0)
            {
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
            }
            if (this.user.getIsPublic() == 1)
            {
                publicCheckBox.setChecked(true);
            }
            else if (this.user.getIsPublic() == 0)
            {
                publicCheckBox.setChecked(false);
            }
            // 头像
            if (this.user.getPhoto() != null)
            {
                // A pending crop takes priority, so a refresh arriving after the user picked a new
                // picture does not overwrite the unsaved preview.
                if (pendingPhoto == null)
                {
                    // 处理图片
                    Bitmap bitmap = BitmapFactory.decodeByteArray(this.user.getPhoto(), 0, this.user.getPhoto().length);
                    // The decoded stored bytes are scaled to 600x600, the same size as
                    // pendingPhoto.
                    Bitmap dealImg = BitmapUtils.scaleToSize(bitmap, 600, 600);
                    userImage.setPadding(10, 10, 10, 10);
                    userImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    userImage.setImageBitmap(dealImg);
                }
            }
            // 是否认证领队，其他取值时保持不变
            if (!TextUtils.isEmpty(this.user.getIsAdmin()))
            {
                // IsAdmin "1" shows the leader badge and "0" hides it; any other non-empty value
                // keeps the current visibility.
                if (this.user.getIsAdmin().equals("1"))
                {
                    leaderLayout.setVisibility(View.VISIBLE);
                }
                else if (this.user.getIsAdmin().equals("0"))
                {
                    leaderLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                // Null or empty IsAdmin hides the badge; TextUtils.isEmpty treats null as empty.
                leaderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops the in-memory user; refreshViews then does nothing until user is set again.
     */
    final void clearUser()
    {
        this.user = null;
    }

    /**
     * Uses the nickname box as the view handed to DensityUtil.hideKeyboard.
     */
    private void hideKeyboard()
    {
        // 隐藏键盘
        DensityUtil.hideKeyboard(this.activity, nickNameEdit);
    }

    /**
     * Shown after a logout; confirm and cancel each get a listener built with this view, so both
     * ways of closing run this class's follow-up.
     */
    final void showLoggedOutDialog()
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            DialogInterface.OnClickListener positiveButtonListener = new DismissAndRefreshClickListener(this);
            dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.haveLoggedOut), null, true,
                    this.activity.getString(R.string.confirm), null, positiveButtonListener, null).create();
            dialog.setOnCancelListener(new DismissAndRefreshCancelListener(this));
            dialog.show();
        }
    }

    /**
     * Confirm and cancel dialog for leaving the app; only confirm has a listener.
     */
    final void showQuitAppDialog()
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            DialogInterface.OnClickListener positiveButtonListener = new QuitAppConfirmClickListener(this);
            dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.quitApp), this.activity.getString(R.string.alert_accord_quit_app), true,
                    this.activity.getString(R.string.confirm), this.activity.getString(R.string.cancel), positiveButtonListener, null).create();
            dialog.show();
        }
    }

    /**
     * Untitled confirm and cancel dialog asking whether to log out.
     */
    final void showLogoutDialog()
    {
        // 判断是否正在显示
        if (dialog == null || !dialog.isShowing())
        {
            DialogInterface.OnClickListener positiveButtonListener = new DismissOnlyClickListener(this);
            dialog = DialogUtils.buildDialog(this.activity, null, this.activity.getString(R.string.alert_logout_user), true,
                    this.activity.getString(R.string.confirm), this.activity.getString(R.string.cancel), positiveButtonListener, null).create();
            dialog.show();
        }
    }

    /**
     * Puts up the progress dialog before the logout thread starts; closeView is the method here
     * that dismisses it.
     */
    final void startLogout()
    {
        DialogUtils.showProgressDialog(this.activity, true);
        new Thread(new UserLogoutRunnable(this)).start();
    }

    /**
     * 拍照获取头像
     */
    final void takePhoto()
    {
        // 暂存当前输入
        if (this.user != null)
        {
            // Copies the unsaved form values into user before leaving for the camera, so a later
            // refreshViews, which rewrites the form from user, does not lose them.
            this.user.setUserName(this.nickNameEdit.getText().toString().trim());
            this.user.setEmail(this.emailEdit.getText().toString().trim());
            // Sex changes only when exactly one radio is checked; with neither or both checked the
            // old value stays.
            if (femaleRadio.isChecked() && !maleRadio.isChecked())
            {
                this.user.setSex(1);
            }
            else if (!femaleRadio.isChecked() && maleRadio.isChecked())
            {
                this.user.setSex(0);
            }
            if (publicCheckBox.isChecked())
            {
                this.user.setIsPublic(1);
            }
            else
            {
                this.user.setIsPublic(0);
            }
        }
        // Clears any earlier crop and deletes both temp files, so a cancelled capture cannot
        // surface a stale image.
        pendingPhoto = null;
        pendingThumb = null;
        if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists())
        {
            new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
        }
        if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
        {
            new File(StoragePaths.TRACK_PHOTO_PATH).delete();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra makes the camera write the full picture to ROUTE_PHOTO_PATH; request
        // 3020 then handles the case where no URI comes back.
        intent.putExtra("output", Uri.fromFile(new File(StoragePaths.ROUTE_PHOTO_PATH)));
        this.fragment.startActivityForResult(intent, 3020);
    }

    /**
     * 从相册选择头像
     */
    final void pickPhoto()
    {
        // 暂存当前输入
        if (this.user != null)
        {
            // Same form snapshot as takePhoto, for the gallery path.
            this.user.setUserName(this.nickNameEdit.getText().toString().trim());
            this.user.setEmail(this.emailEdit.getText().toString().trim());
            if (femaleRadio.isChecked() && !maleRadio.isChecked())
            {
                this.user.setSex(1);
            }
            else if (!femaleRadio.isChecked() && maleRadio.isChecked())
            {
                this.user.setSex(0);
            }
            if (publicCheckBox.isChecked())
            {
                this.user.setIsPublic(1);
            }
            else
            {
                this.user.setIsPublic(0);
            }
        }
        // Resets the pending pictures and temp files exactly as takePhoto does.
        pendingPhoto = null;
        pendingThumb = null;
        if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists())
        {
            new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
        }
        if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
        {
            new File(StoragePaths.TRACK_PHOTO_PATH).delete();
        }
        // Gallery pick; request 3021 sends the chosen URI straight to the crop step.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.fragment.startActivityForResult(intent, 3021);
    }

    /**
     * Dismisses any progress dialog, then, inside the configuration fragment, refreshes its user
     * display and resets the configuration screen.
     */
    final void closeView()
    {
        DialogUtils.dismissProgressDialog();
        if (this.fragment instanceof ConfigurationMainFragment)
        {
            ((ConfigurationMainFragment)this.fragment).refreshUserInfo();
            FragmentNavigator.resetConfiguration(this.activity, this.fragment);
        }
    }

    public final Activity getActivity()
    {
        return this.activity;
    }

    /**
     * 操作返回
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Routes the three request codes: 3020 (camera) and 3021 (gallery) both lead to startCrop,
        // and 3026 (crop) delivers the final bitmap. A cancelled result, or any other code, does
        // nothing.
        if (requestCode == 3026)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null && data.getExtras() != null)
                {
                    // 获取裁剪后的图片
                    Bundle extras = data.getExtras();
                    // The crop was started with return-data, so the picture arrives in the "data"
                    // extra; without it the method returns and nothing changes.
                    Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap == null)
                    {
                        return;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // The crop is written to TRACK_PHOTO_PATH as jpg and decoded back from that
                    // file, so both sizes below are made from the saved image.
                    File tempFile = new File(StoragePaths.TRACK_PHOTO_PATH);
                    FileUtils.saveBitmap(tempFile, bitmap, "jpg");
                    Bitmap image = BitmapFactory.decodeFile(new File(StoragePaths.TRACK_PHOTO_PATH).getAbsolutePath());

                    // 处理大图
                    pendingPhoto = BitmapUtils.scaleToSize(image, 600, 600);
                    // 处理小图
                    pendingThumb = BitmapUtils.scaleToSize(image, 60, 60);
                    // Shows the new 600x600 picture at once; it is saved only when Save is
                    // pressed.
                    userImage.setPadding(10, 10, 10, 10);
                    userImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    userImage.setImageBitmap(pendingPhoto);
                }
            }
        }
        else if (requestCode == 3020)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Some cameras return a URI in the intent; otherwise the picture was written to
                // the "output" file given in takePhoto.
                if (data != null && data.getData() != null)
                {
                    startCrop(data.getData());
                }
                else
                {
                    // 通过临时文件进行获取
                    try
                    {
                        File fileTemp = new File(StoragePaths.ROUTE_PHOTO_PATH);
                        // insertImage adds the temp file to the media store and returns its
                        // content URI string, which is parsed and cropped. Any failure, such as a
                        // missing file, is swallowed, and no crop starts.
                        Uri localUri = Uri.parse(MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), fileTemp.getAbsolutePath(), null, null));
                        startCrop(localUri);
                    }
                    catch (Exception e)
                    {
                        // 忽略
                    }
                }
            }
        }
        else if (requestCode == 3021)
        {
            // A gallery result with a non-null intent is sent to startCrop as is.
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    startCrop(data.getData());
                }
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public final void onPullRefresh(PullToRefreshView view)
    {
        // 加载信息
        loadUserInfo("0");
        // Starts three independent queries: "0" shows the content panel, "1" the picture panel,
        // and "3" fetches the small picture with no panel.
        loadUserInfo("1");
        loadUserInfo("3");
        // Runs ShowPanelRunnable 400 ms later on the refresh view's message queue.
        refreshView.postDelayed(new ShowPanelRunnable(this), 400);
    }

    public final Fragment getFragment()
    {
        return this.fragment;
    }

    /**
     * Must run once before the view is used. It inflates the layout, builds the top bar, sizes and
     * binds the widgets, attaches listeners, and then either starts the first load or shows a
     * not-logged-in prompt.
     */
    public final void initView()
    {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout directly under this LinearLayout.
        rootView = inflater.inflate(R.layout.user_information_fragment_layout, this);

        /* 自定义标题栏 */
        this.topBar = new Top_LinearLayout(this.activity);
        // Mode is set and initViews called before the bar's buttons and title are read, so the
        // getters below return the created widgets.
        this.topBar.setTopMode(2);
        this.topBar.initViews();
        headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(this.activity, headLayout, -1, 100);
        headLayout.addView(this.topBar);
        saveButton = this.topBar.getRightTextBtn();
        backButton = this.topBar.getLeftImgBtn();
        titleView = topBar.getTitleText();

        // 设置参数
        titleView.setText(this.activity.getString(R.string.userInformation));
        saveButton.setText(this.activity.getString(R.string.save));

        // 初始化控件
        loginTopBg = (ImageView)rootView.findViewById(R.id.userLoginTopBgOne);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams)loginTopBg.getLayoutParams();
        // Scales the header image to 724x140 for the device, then hides it.
        lp2.width = DensityUtil.scaleToDevice(this.activity, 724);
        lp2.height = DensityUtil.scaleToDevice(this.activity, 140);
        loginTopBg.setLayoutParams(lp2);
        loginTopBg.setVisibility(View.GONE);

        userImage = (ImageView)rootView.findViewById(R.id.userImg);
        // The head image and the picture refresh panel both get 170x170, so the panel overlays the
        // picture exactly.
        AppUtils.setRelativeViewSize(this.activity, userImage, 170, 170);
        leaderLayout = (LinearLayout)rootView.findViewById(R.id.isLeaderLayout);

        AppUtils.setRelativeViewMargins(this.activity, leaderLayout, 28, -1, -1, -1);
        refreshImgLayout = (LinearLayout)rootView.findViewById(R.id.refreshImgLayout);
        AppUtils.setRelativeViewSize(this.activity, refreshImgLayout, 170, 170);
        refreshContentLayout = (LinearLayout)rootView.findViewById(R.id.refreshContentLayout);
        refreshView = (PullToRefreshView)rootView.findViewById(R.id.main_pull_refresh_view);
        // The view serves as both header and footer listener, but pull-up is turned off, so in
        // practice only pull-down reaches onPullRefresh.
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setPullUpEnabled(false);// 禁止上拉
        mainLayout = (LinearLayout)rootView.findViewById(R.id.userInformationMain);
        userImgLayout = (RelativeLayout)rootView.findViewById(R.id.userImgBgLayout);
        // 修改密码
        modifyPasswordButton = (Button)rootView.findViewById(R.id.modifyPasswordBtn);
        // 退出
        quitButton = (Button)rootView.findViewById(R.id.quitBtn);
        // 昵称
        nickNameEdit = (EditText)rootView.findViewById(R.id.etNickName);

        // 设置大小
        AppUtils.setViewSize(this.activity, modifyPasswordButton, -1, 102);
        AppUtils.setViewSize(this.activity, quitButton, -1, 102);
        AppUtils.setRelativeViewSize(this.activity, nickNameEdit, 420, 80);

        // 性别

        maleRadio = (RadioButton)rootView.findViewById(R.id.maleRadio);
        femaleRadio = (RadioButton)rootView.findViewById(R.id.femaleRadio);
        emailEdit = (EditText)rootView.findViewById(R.id.etEmail);
        AppUtils.setRelativeViewSize(this.activity, emailEdit, 420, 80);
        publicCheckBox = (CheckBox)rootView.findViewById(R.id.whetherPublicCheckBox);

        // 一行
        rowLayout = (RelativeLayout)rootView.findViewById(R.id.nickNameLayout);
        // rowLayout is reused to size four rows in turn to 100 each; afterwards it holds the
        // public row.
        AppUtils.setViewSize(this.activity, rowLayout, -1, 100);
        rowLayout = (RelativeLayout)rootView.findViewById(R.id.genderLayout);
        AppUtils.setViewSize(this.activity, rowLayout, -1, 100);
        rowLayout = (RelativeLayout)rootView.findViewById(R.id.emailLayout);
        AppUtils.setViewSize(this.activity, rowLayout, -1, 100);
        rowLayout = (RelativeLayout)rootView.findViewById(R.id.publicLayout);
        AppUtils.setViewSize(this.activity, rowLayout, -1, 100);

        // All eight divider lines are looked up only to hide them.
        dividerLine01 = (View)rootView.findViewById(R.id.dividerLine01);
        AppUtils.hideView(dividerLine01);
        dividerLine02 = (View)rootView.findViewById(R.id.dividerLine02);
        AppUtils.hideView(dividerLine02);
        dividerLine03 = (View)rootView.findViewById(R.id.dividerLine03);
        AppUtils.hideView(dividerLine03);
        dividerLine04 = (View)rootView.findViewById(R.id.dividerLine04);
        AppUtils.hideView(dividerLine04);
        dividerLine05 = (View)rootView.findViewById(R.id.dividerLine05);
        AppUtils.hideView(dividerLine05);
        dividerLine06 = (View)rootView.findViewById(R.id.dividerLine06);
        AppUtils.hideView(dividerLine06);
        dividerLine07 = (View)rootView.findViewById(R.id.dividerLine07);
        AppUtils.hideView(dividerLine07);
        dividerLine08 = (View)rootView.findViewById(R.id.dividerLine08);
        AppUtils.hideView(dividerLine08);

        middleLayout = (LinearLayout)rootView.findViewById(R.id.middleLayout);

        // 点击空白处隐藏键盘和提示
        middleLayout.setOnClickListener(this);
        // The root and the background layouts get this listener so a tap outside the inputs is
        // consumed; onClick ignores the root and uses the others to close the keyboard.
        rootView.setOnClickListener(this);

        // 设置点击事件
        quitButton.setOnClickListener(this);
        modifyPasswordButton.setOnClickListener(this);
        userImgLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Only the panels, buttons and background layouts are wired here; the radio buttons and
        // check box need no listener because Save reads their state directly.
        mainLayout.setOnClickListener(this);

        // 判断是否登录，加载相应的信息
        if (AppUtils.isLoggedIn(this.activity))
        {
            // 获取用户token
            this.userId = AppUtils.getUserToken(this.activity);
            // 获取sessionId
            this.sessionId = AppUtils.getUserId(this.activity);
            // 判断网络
            if (NetworkUtil.isNetworkAvailable(this.activity))
            {
                // 加载用户信息
                loadUserInfo("0");
            }
        }
        else
        {
            // 判断是否正在显示
            if (dialog == null || !dialog.isShowing())
            {
                DialogInterface.OnClickListener positiveButtonListener = new ResetClickListener(this);
                dialog = DialogUtils.buildDialog(this.activity, null, this.activity.getString(R.string.noLogin), false, this.activity.getString(R.string.confirm), null, positiveButtonListener, null)
                        .create();
                dialog.show();
            }
        }
    }

    /**
     * 如果是正常的登录，重置界面
     */
    public final void refreshOnResume()
    {
        // When logged in, clears any progress and shared dialog and resets the configuration
        // screen. Nulling dialog lets the next show method build a new one.
        if (AppUtils.isLoggedIn(this.activity))
        {
            DialogUtils.dismissProgressDialog();
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
                dialog = null;
            }
            if (this.fragment instanceof ConfigurationMainFragment)
            {
                FragmentNavigator.resetConfiguration(activity, fragment);
            }

        }
        else
        {
            // 获取用户token
            AppUtils.getUserToken(this.activity);
        }
    }

    /**
     * 下拉结束计时器
     */
    @Override
    public final void onUpdate()
    {
        // Runs HidePanelRunnable after 2000 ms on the refresh view's queue.
        refreshView.postDelayed(new HidePanelRunnable(this), 2000L);
    }

    /**
     * One dispatcher for every wired view, compared by identity; taps on the root are ignored on
     * purpose.
     */
    @Override
    public void onClick(View v)
    {
        if (v == rootView)
        {
            // 根布局不处理
        }
        else if (v == this.userImgLayout)
        {
            // 隐藏提示
            hideRefreshImg();
            hideRefreshContent();
            // 弹框
            AlertDialog.Builder builderDialog = new AlertDialog.Builder(this.activity);
            // Item order matters: the listener receives index 0 for take, 1 for choose and 2 for
            // cancel.
            String[] items = {this.activity.getString(R.string.takePictures), this.activity.getString(R.string.choosePictures), this.activity.getString(R.string.cancel)};
            builderDialog.setTitle(this.activity.getString(R.string.setHead));
            builderDialog.setItems(items, new ChoiceClickListener(this));
            builderDialog.create().show();

        }
        else if (v == quitButton)
        {
            // 隐藏提示
            hideRefreshImg();
            hideRefreshContent();
            // 退出
            AlertDialog.Builder builderDialog = new AlertDialog.Builder(this.activity);
            // Two items, quit app at index 0 and log out at index 1, handled by the listener built
            // with this view.
            String[] items = { this.activity.getString(R.string.quitApp),
                    this.activity.getString(R.string.LoggedOut) };
            builderDialog.setItems(items, new QuitAppChoiceClickListener(this));
            builderDialog.create().show();
        }
        else if (v == this.modifyPasswordButton)
        {
            // 隐藏提示
            hideRefreshImg();
            hideRefreshContent();
            // Needs a loaded user with id 0 or more; otherwise the info-error prompt with hint
            // "13" is shown.
            if (this.user != null && this.user.getId() >= 0)
            {
                int id = this.user.getId();
                AppUtils.getUserId(this.activity);
                AnimationHelper animationHelper = AnimationHelper.getInstance();
                // 切换到修改密码界面
                if (this.activity instanceof MainFragmentActivity && this.fragment instanceof ConfigurationMainFragment)
                {
                    // The password screen replaces the contents of middle layout 2, fragment type
                    // 2 is recorded, and the helper animates from layout 1 to layout 2. This
                    // happens only when hosted by MainFragmentActivity and the configuration
                    // fragment.
                    ConfigurationMainFragment configurationFragment = (ConfigurationMainFragment)this.fragment;
                    configurationFragment.getMiddleLayoutX().setVisibility(View.GONE);
                    UserModifyPasswordFragmentView passwordView = new UserModifyPasswordFragmentView(this.activity, this.fragment, id);
                    passwordView.initView();
                    configurationFragment.setFragmentType(2);
                    configurationFragment.getMiddleLayout2().removeAllViews();
                    configurationFragment.getMiddleLayout2().addView(passwordView);
                    animationHelper.switchViews(configurationFragment.getMiddleLayout2(), configurationFragment.getMiddleLayout1(), true);
                }
            }
            else
            {
                showErrorDialog("13");
            }
        }
        else if (v == backButton)
        {
            // 隐藏提示
            hideRefreshImg();
            hideRefreshContent();
            // 退出
            this.refreshOnResume();
        }
        else if (v == this.saveButton)
        {
            // 根据登录方式操作
            if (user != null && user.getUserType().equals("2"))
            {
                // Save acts only for a loaded user whose user type is "2" and whose login mode is
                // "0"; in every other case the tap does nothing.
                if (user.getLoginMode().equals("0"))
                {
                    // 隐藏提示
                    hideRefreshImg();
                    hideRefreshContent();
                    // 保存
                    String nickName = this.nickNameEdit.getText().toString().trim();
                    // The email box accepts either an email address or a phone number, so both
                    // patterns are tested against its trimmed text.
                    String email = this.emailEdit.getText().toString().trim();
                    // 邮箱
                    final Pattern regex = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
                    // Accepts word characters, optional dot-separated parts, an @, a domain of
                    // letters and digits with hyphen or dot parts, and a final dot-letters suffix,
                    // with optional surrounding whitespace.
                    final Matcher matcherEmail = regex.matcher(this.emailEdit.getText().toString().trim());
                    // 手机号
                    final Pattern phoneRegex = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                    // Matches exactly eleven digits: a three-digit prefix from the listed groups
                    // followed by eight digits.
                    final Matcher matcherPhone = phoneRegex.matcher(this.emailEdit.getText().toString().trim());

                    // The checks run in order, and the first failure shows its prompt and stops:
                    // empty nickname, then empty email, then a value that is neither a phone
                    // number nor an email. For example, "abc" fails both patterns and reaches the
                    // third prompt.
                    if (TextUtils.isEmpty(nickName))
                    {
                        // 判断是否正在显示
                        if (dialog == null || !dialog.isShowing())
                        {
                            DialogInterface.OnClickListener positiveButtonListener = new HideKeyboardForRClickListener(this);
                            dialog = DialogUtils.buildDialog(this.activity, null, this.activity.getString(R.string.alert_nickname_empty), true, this.activity.getString(R.string.confirm), null,
                                    positiveButtonListener, null).create();
                            dialog.setOnCancelListener(new HideKeyboardForRCancelListener(this));
                            dialog.show();
                        }
                    }
                    else if (TextUtils.isEmpty(email))
                    {
                        // 判断是否正在显示
                        if (dialog == null || !dialog.isShowing())
                        {
                            DialogInterface.OnClickListener positiveButtonListener = new HideKeyboardClickListener(this);
                            dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.alert_regist_error), this.activity.getString(R.string.alert_regist_email_empty), true,
                                    this.activity.getString(R.string.confirm), null, positiveButtonListener, null).create();
                            dialog.setOnCancelListener(new HideKeyboardCancelListener(this));
                            dialog.show();
                        }
                    }
                    else if (!matcherPhone.matches() && !matcherEmail.matches())
                    {
                        // 判断是否正在显示
                        if (dialog == null || !dialog.isShowing())
                        {
                            DialogInterface.OnClickListener positiveButtonListener = new ClearFieldClickListener(this);
                            dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.alert_regist_error), this.activity.getString(R.string.alert_regist_email_invalid), true,
                                    this.activity.getString(R.string.confirm), null, positiveButtonListener, null).create();
                            dialog.setOnCancelListener(new ClearFieldCancelListener(this));
                            dialog.show();
                        }
                    }
                    else
                    {
                        // The nickname fills user name, nickname and signature alike, the same way
                        // result maps are merged.
                        this.user.setNickname(nickName);
                        this.user.setUserName(nickName);
                        this.user.setSignature(nickName);
                        this.user.setEmail(email);
                        // 判断暂存
                        if (pendingPhoto != null)
                        {
                            // Pending bitmaps become JPEG bytes on the user. onUserInfoModified
                            // later copies these bytes to the stored record and files.
                            this.user.setPhoto(BitmapUtils.toJpegBytes(pendingPhoto));
                        }
                        if (pendingThumb != null)
                        {
                            this.user.setSmallPhoto(BitmapUtils.toJpegBytes(pendingThumb));
                        }
                        // 设置性别
                        if (maleRadio.isChecked())
                        {
                            this.user.setSex(0);
                        }
                        // Checked after male, so if both radios were checked, female (1) wins.
                        if (femaleRadio.isChecked())
                        {
                            this.user.setSex(1);
                        }
                        // 是否公开
                        if (publicCheckBox.isChecked())
                        {
                            this.user.setIsPublic(1);
                        }
                        else
                        {
                            this.user.setIsPublic(0);
                        }
                        // 保存
                        DialogUtils.showProgressDialog(this.activity, true);
                        // The edit runs on a new thread with the in-memory user; the progress
                        // dialog stays up until something dismisses it, for example closeView.
                        new Thread(new UserEditRunnable(this, this.user)).start();
                        hideKeyboard();
                    }
                }
            }
        }
        else if (v == mainLayout)
        {
            // 隐藏键盘
            this.hideKeyboard();
            // 隐藏提示
            hideRefreshImg();
            // A tap on the background closes the keyboard and both refresh panels.
            hideRefreshContent();
        }
        else if (v == middleLayout)
        {
            // 隐藏键盘
            this.hideKeyboard();
            // 隐藏提示
            hideRefreshImg();
            hideRefreshContent();
        }
    }

}
