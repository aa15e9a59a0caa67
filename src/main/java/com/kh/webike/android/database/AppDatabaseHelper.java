/*
 * Manages the app's local SQLite database file through one shared helper, defining every table's
 * layout and bringing files from older versions up to the layout of version 70. A file with no
 * tables goes through onCreate, which creates every table and then adds the extra channelmessage
 * and clubdb columns through the same two helpers the upgrade path calls, so both routes end with
 * matching columns for those tables. A file stored at a lower version goes through onUpgrade,
 * which drops and rebuilds three tables, creates any table still missing, and then adds columns
 * that older table layouts lack. Each column addition is guarded by hasColumn, so a step whose
 * column already exists is skipped and the steps can run against any older layout. Additions are
 * grouped into separate try blocks, so an exception in one group is logged and the later groups
 * still run.
 */
package com.kh.webike.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Other classes reach this helper only through getInstance, because the constructor is private;
 * the single object is kept in the static field below.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Null until the first getInstance call, then set once and never cleared, so every later call
     * returns this same object.
     */
    private static AppDatabaseHelper instance;

    /**
     * Private so that getInstance is the only place a helper is built.
     */
    private AppDatabaseHelper(Context context) {
        // Passes the file name, a null cursor factory so the default cursors are used, and schema
        // version 70. On first open, SQLiteOpenHelper compares 70 with the version stored in the
        // file: no tables means onCreate, a lower stored version means onUpgrade(stored, 70), an
        // equal one means neither, and a higher one goes to onDowngrade, which this class leaves
        // to the library default. Raising 70 is what makes existing installs run onUpgrade; a
        // change made only in onCreate reaches new installs alone.
        super(context, "stayingintouch.db", null, 70);
    }

    /**
     * Only the first call's context is used to build the helper; later calls ignore their argument
     * and get the same object. Building the helper does not open the file, which happens on the
     * first getWritableDatabase or getReadableDatabase call and is what triggers onCreate or
     * onUpgrade.
     */
    public static AppDatabaseHelper getInstance(Context context) {
        // This first check runs without the lock, so calls made after the helper exists return
        // without synchronizing.
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                // Checked again inside the lock: if two threads both passed the first check, the
                // one that enters second finds the field already set and does not build a second
                // helper.
                if (instance == null) {
                    instance = new AppDatabaseHelper(context);
                }
            }
        }

        return instance;
    }

    // Queries no rows, only the result's column names are checked
    private static boolean hasColumn(final SQLiteDatabase database, final String tableName, final String columnName) {
        // Starts false, so any failure, such as rawQuery throwing because the table does not
        // exist, reports the column as absent. The caller then tries ALTER TABLE, which also fails
        // on a missing table and is caught by the caller's own try block.
        boolean hasColumn = false;
        Cursor cursor = null;
        try {
            // The table name is joined into the SQL text because SQLite cannot bind an identifier
            // as a ? parameter, so tableName must be a plain table name; every caller here passes
            // a literal.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 when the name is not among the result's columns; a null
            // cursor is treated the same way, so both give false.
            int column = cursor == null ? -1 : cursor.getColumnIndex(columnName);
            hasColumn = (column != -1);
        } catch (Exception e) {
            // The exception is printed and swallowed, and the method falls through to return
            // false.
            e.printStackTrace();
        } finally {
            // Runs whether or not the lookup threw, so the cursor opened above is closed on every
            // path; the isClosed check avoids closing it twice.
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return hasColumn;
    }

    /**
     * Adds three columns that the channelmessage CREATE statement does not define, so this is the
     * only place they come from on new and upgraded files alike. Each column is checked on its
     * own: a table that already has msg_img gets only msg_voice and msg_position. An exception
     * from any ALTER here is not caught inside, so it skips the remaining columns and reaches the
     * caller's try block.
     */
    private static void addChannelMessageColumns(SQLiteDatabase database) {
        // ALTER TABLE ADD COLUMN leaves existing rows with NULL in the new column, so messages
        // stored before this step read msg_img as NULL.
        if (!hasColumn(database, "channelmessage", "msg_img")) {
            database.execSQL("ALTER TABLE channelmessage ADD COLUMN msg_img BLOB");
        }
        if (!hasColumn(database, "channelmessage", "msg_voice")) {
            database.execSQL("ALTER TABLE channelmessage ADD COLUMN msg_voice BLOB");
        }
        if (!hasColumn(database, "channelmessage", "msg_position")) {
            database.execSQL("ALTER TABLE channelmessage ADD COLUMN msg_position VARCHAR");
        }
    }

    /**
     * Adds cluburl, clubunionid and region, none of which the clubdb CREATE statement defines.
     * Because onUpgrade drops and rebuilds clubdb, the rebuilt table lacks all three and each
     * upgrade adds all of them here; as with the channelmessage helper, an exception stops the
     * remaining columns and is left to the caller.
     */
    private static void addClubDbColumns(SQLiteDatabase database) {
        if (!hasColumn(database, "clubdb", "cluburl")) {
            database.execSQL("ALTER TABLE clubdb ADD COLUMN cluburl VARCHAR");
        }
        if (!hasColumn(database, "clubdb", "clubunionid")) {
            database.execSQL("ALTER TABLE clubdb ADD COLUMN clubunionid VARCHAR");
        }
        if (!hasColumn(database, "clubdb", "region")) {
            database.execSQL("ALTER TABLE clubdb ADD COLUMN region VARCHAR");
        }
    }

    /**
     * SQLiteOpenHelper calls this once, inside a transaction, when the file has no tables yet.
     * Every CREATE uses IF NOT EXISTS, and a table added to the schema must also be added to
     * onUpgrade, because this method never runs for a file that already holds data. If a CREATE
     * throws, the exception leaves this method, the transaction is rolled back and no version is
     * stored, so the next open calls onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //		设备信息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS sitDevice "
                + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "model VARCHAR,"
                + "sdk integer NOT NULL DEFAULT 0,"
                + "os VARCHAR,"
                + "brand varchar,"
                + "onlysign varchar,"
                + "deviceid varchar,"
                + "density varchar,"
                + "densitydpi integer NOT NULL DEFAULT 0,"
                + "width integer NOT NULL DEFAULT 0,"
                + "height integer NOT NULL DEFAULT 0,"
                + "edittime VARCHAR);");
        //		当前登陆用户
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS currentUser "
                + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid VARCHAR,"
                + "sessionid VARCHAR,"
                + "username VARCAHR,"
                + "nickname VARCHAR,"
                + "sex integer NOT NULL DEFAULT -1,"
                + "email VARCHAR,"
                + "ispublic integer NOT NULL DEFAULT -1,"
                + "photo BLOB,"
                + "smallphoto BLOB,"
                + "signature VARCHAR,"
                + "message VARCHAR,"
                + "region VARCHAR,"
                + "country VARCHAR,"
                + "birth VARCHAR,"
                + "type integer NOT NULL DEFAULT 0,"
                + "status integer NOT NULL DEFAULT 0,"
                + "phone VARCHAR,"
                + "other VARCHAR,"
                + "islogin integer NOT NULL DEFAULT 0,"
                + "lastlogintime VARCHAR,"
                + "usertype VARCHAR,"
                + "edittime VARCHAR,"
                + "thirdpartyid VARCHAR,"
                + "signinidtype VARCHAR,"
                + "extradata1 VARCHAR,"
                + "extradata2 VARCHAR,"
                + "userisleader VARCHAR);"
        );
        //			频道表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS channel ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sessionid VARCHAR,"
                + "userid VARCHAR,"
                + "type VARCHAR,"
                + "createTime VARCHAR,"
                + "editTime VARCHAR,"
                + "channelId VARCHAR,"
                + "channelName VARCHAR,"
                + "channelStatus VARCHAR,"
                + "ifautoOpen integer NOT NULL DEFAULT 0,"
                + "openTime VARCHAR,"
                + "closeTime VARCHAR,"
                + "presetOpenTime VARCHAR,"
                + "presetCloseTime VARCHAR,"
                + "participantLimit VARCHAR,"
                + "password VARCHAR,"
                + "owner VARCHAR,"
                + "onlineuser VARCHAR,"
                + "logintime VARCHAR,"
                + "isPublic integer NOT NULL DEFAULT 0,"
                + "channelDescription VARCHAR,"
                + "loginType integer NOT NULL DEFAULT 0,"
                + "joinerId VARCHAR,"
                + "channel2user VARCHAR,"
                + "msgcount INTEGER NOT NULL DEFAULT 0,"
                + "isactivitypassword INTEGER NOT NULL DEFAULT 0,"
                + "channelgroupname VARCHAR,"
                + "activitypassword VARCHAR,"
                + "channel2username VARCHAR,"
                + "channel2usertime VARCHAR," +
                "activitycount INTEGER NOT NULL DEFAULT -1);");
        //				频道人员表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS channeluser ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid VARCHAR,"
                + "username VARCHAR,"
                + "channelLoginTime VARCHAR,"
                + "channelOwner VARCHAR,"
                + "userImg BLOB,"
                + "editTime VARCHAR,"
                + "userImgSmall BLOB,"
                + "userisleader VARCHAR);"
        );
        //				频道消息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS channelmessage ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER,"
                + "msg_time VARCHAR,"
                + "user_id INTEGER,"
                + "channel_id INTEGER,"
                + "activity_id INTEGER,"
                + "type INTEGER,"
                + "msg_txt VARCHAR,"
                + "msg_blob BLOB,"
                + "user_name VARCHAR,"
                + "status INTEGER NOT NULL DEFAULT 0,"
                + "dealmsg VARCHAR," +
                "recipientid INTEGER NOT NULL DEFAULT 0);");

//			地图类型表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS maptypedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mapName VARCHAR,"
                + "mapType VARCHAR,"
                + "enabled VARCHAR,"
                + "selected VARCHAR);");

//			当前用户操作信息
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS currentstatedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "currentChannelid VARCHAR,"
                + "maxUnreadMsgid VARCHAR);");

        //活动表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS activitydb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "activityid VARCHAR,"//我所加入的活动
                + "activityname VARCHAR,"
                + "activitydesc VARCHAR,"
                + "activitytype VARCHAR,"
                + "status VARCHAR,"
                + "popentime VARCHAR,"
                + "pclosetime VARCHAR,"
                + "participantlimit VARCHAR,"
                + "onlineusers VARCHAR,"
                + "channeltouser VARCHAR,"
                + "channelid VARCHAR,"
                + "jointype VARCHAR,"
                + "allowsearch VARCHAR,"
                + "startingpoint VARCHAR,"
                + "destination VARCHAR,"
                + "password VARCHAR,"
                + "plan VARCHAR,"
                + "plantracktype VARCHAR,"
                + "showtrack VARCHAR,"
                + "audiencepassword VARCHAR,"
                + "allowaudiencemsg VARCHAR,"
                + "region VARCHAR,"
                + "owneruppos VARCHAR,"
                + "onlineaudiences VARCHAR,"
                + "maxaudiences VARCHAR,"
                + "edittime VARCHAR,"
                + "type VARCHAR,"
                + "isaudiencepassword VARCHAR,"
                + "localtype VARCHAR,"
                + "channeltousername VARCHAR,"
                + "channeltousertime VARCHAR,"
                + "channelname VARCHAR,"
                + "groupname VARCHAR,"
                + "logintime VARCHAR,"
                + "msgcount INTEGER NOT NULL DEFAULT 0,"
                + "localuserid VARCHAR,"
                + "sort INTEGER NOT NULL DEFAULT 0,"
                + "isupposition INTEGER NOT NULL DEFAULT 0,"
                + "clubid VARCHAR," +
                "watchprotect INTEGER NOT NULL DEFAULT 0," +
                "startgps VARCHAR," +
                "startgpstime VARCHAR," +
                "oldgps VARCHAR," +
                "nowgps VARCHAR," +
                "distance VARCHAR," +
                "allgpstime VARCHAR," +
                "mapshowusertime VARCHAR);");

        //报警信息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS alartdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "objectId VARCHAR,"
                + "alartTime VARCHAR,"
                + "type INTEGER NOT NULL DEFAULT 0,"
                + "result VARCHAR," +
                "userid VARCHAR);");

        //所有活动信息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS allactivitydb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "activityid VARCHAR,"//所有活动
                + "activityname VARCHAR,"
                + "activityopentime VARCHAR,"
                + "activityclosetime VARCHAR,"
                + "localtype INTEGER NOT NULL DEFAULT 0,"
                + "createtime VARCHAR,"
                + "activityType VARCHAR,"
                + "isWatch INTEGER NOT NULL DEFAULT 0,"
                + "myUserId VARCHAR," +
                "edittime VARCHAR);");

        //车队表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS clubdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "clubid INTEGER NOT NULL DEFAULT 0,"
                + "clubname VARCHAR,"
                + "tpid VARCHAR,"
                + "tpvalue VARCHAR);");
//      轨迹表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS trackdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "popstring VARCHAR,"
                + "lon VARCHAR,"
                + "lat VARCHAR,"
                + "trackx VARCHAR,"
                + "tracky VARCHAR,"
                + "tracktime VARCHAR,"
                + "trackspeed VARCHAR,"
                + "ele VARCHAR,"//海拔
                + "distance VARCHAR,"
                + "alltime VARCHAR,"
                + "trackname VARCHAR,"
                + "sporttype VARCHAR,"
                + "type VARCHAR,"
                + "ispause INTEGER NOT NULL DEFAULT 0,"
                + "starttime VARCHAR,"
                + "endtime VARCHAR,"
                + "userid VARCHAR,"
                + "trackActivityId VARCHAR,"
                + "pausecount INTEGER NOT NULL DEFAULT 0,"
                + "isupload INTEGER NOT NULL DEFAULT 0,"
                + "uploadpath VARCHAR,"
                + "horizontalAccuracy VARCHAR,"
                + "verticalAccuracy VARCHAR,"
                + "course VARCHAR,"
                + "hasAccuracy VARCHAR,"
                + "hasAltitude VARCHAR,"
                + "hasBearing VARCHAR,"
                + "hasSpeed VARCHAR,"
                + "bearing VARCHAR);");

//			轨迹统计表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tracktimedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "alltime VARCHAR,"
                + "trackname VARCHAR,"
                + "starttime VARCHAR,"
                + "endtime VARCHAR,"
                + "status VARCHAR,"
                + "localtype VARCHAR,"
                + "localPath VARCHAR,"  //本地数据存放地址
                + "tracktype VARCHAR,"  //轨迹类型
                + "tracktime VARCHAR,"  //轨迹时间
                + "trackSportType VARCHAR,"  //运动（SportType）类型
                + "trackDistance VARCHAR,"  //距离
                + "trackAverageSpeed VARCHAR,"  //平均速度
                + "trackAveragePace VARCHAR,"  //配速
                + "trackActivityId VARCHAR,"  //活动id
                + "trackMaxSpeed VARCHAR,"  //最大速度
                + "trackmoveTime VARCHAR,"  //移动时间
                + "trackupEle VARCHAR,"  //上升海拔
                + "trackdownEle VARCHAR,"  //下降海拔
                + "trackmaxEle VARCHAR,"  //最高海拔
                + "trackminEle VARCHAR,"  //最低海拔
                + "trackupEleTime VARCHAR,"  //上升时间
                + "trackdownEleTime VARCHAR,"  //下降时间
                + "trackupEleSpeed VARCHAR,"  //升坡率
                + "trackdownEleSpeed VARCHAR,"  //降坡率
                + "gradient VARCHAR,"  //坡度
                + "userid VARCHAR,"  //用户id
                + "trackAverageMoveSpeed VARCHAR,"  //平均移动速度
                + "isupload INTEGER NOT NULL DEFAULT 0,"
                + "uploadpath VARCHAR);"
        );

//		简单轨迹汇总表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS trackshorttimedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "alltime VARCHAR,"
                + "trackname VARCHAR,"
                + "starttime VARCHAR,"
                + "endtime VARCHAR,"
                + "status VARCHAR);"
        );

        //公共消息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS publicmsgdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgid VARCHAR,"
                + "userId VARCHAR,"
                + "activityId VARCHAR,"
                + "type VARCHAR,"
                + "msgTxt VARCHAR,"
                + "userName VARCHAR,"
                + "createTime VARCHAR,"
                + "localtype INTEGER NOT NULL DEFAULT 0,"
                + "myUserId VARCHAR,"
                + "isPraise INTEGER NOT NULL DEFAULT 0,"
                + "isComment INTEGER NOT NULL DEFAULT 0,"
                + "commentContent VARCHAR);");


        // Must stay after the channelmessage CREATE above. If it ran first, hasColumn would fail
        // on the missing table and return false, the ALTER would then throw and be caught here,
        // and new installs would end up without the three columns.
        try {
//			频道消息表
            addChannelMessageColumns(sqLiteDatabase);
        } catch (Exception e) {
            // Catching lets onCreate finish, and the file is then recorded as version 70, so
            // columns that failed to add here are tried again only when a later version bump runs
            // onUpgrade.
            e.printStackTrace();
        }

        // Kept in its own try block after the clubdb CREATE, so a failure in the channelmessage
        // additions above does not stop the club columns from being added.
        try {
//			车队
            addClubDbColumns(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //记录GPS首次接收时间
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS gpsTimedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "millitime VARCHAR,"
                + "tag VARCHAR);"
        );

        //保存接收返回的gps信息
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS acceptgpsdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "zyi VARCHAR,"//当前用户序号
                + "longitude6e VARCHAR,"
                + "latitude6e VARCHAR,"
                + "altitude VARCHAR,"
                + "bearing VARCHAR,"
                + "speed VARCHAR,"
                + "hms VARCHAR,"
                + "millitime VARCHAR,"
                + "accuracy VARCHAR,"
                + "count VARCHAR,"
                + "hasAccuracy VARCHAR,"
                + "hasAltitude VARCHAR,"
                + "hasBearing VARCHAR,"
                + "hasSpeed VARCHAR);"
        );
//		  图片缓存表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS imgcachedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tag VARCHAR,"
                + "viewType VARCHAR,"
                + "photoType VARCHAR,"
                + "photoPath VARCHAR,"
                + "content VARCHAR,"
                + "createTime VARCHAR,"
                + "smallPhotoPath VARCHAR);"
        );
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the stored version is below 70. The
     * body never reads oldVersion or newVersion, so a jump from 40 to 70 runs exactly the same
     * steps as one from 69 to 70. That is why each step tolerates any older layout: tables are
     * created with IF NOT EXISTS and columns are added only after hasColumn reports them missing.
     * The order is: drop three tables, create every table still missing, then add columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping deletes every row, so after any upgrade allactivitydb, publicmsgdb and clubdb
        // start empty; each is recreated by its CREATE statement further down.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'allactivitydb'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'publicmsgdb'");
        // clubdb is rebuilt below with only its base columns, which is why addClubDbColumns has to
        // run after that CREATE for the club columns to reappear.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'clubdb'");
//		设备信息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS sitDevice "
                + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "model VARCHAR,"
                + "sdk integer NOT NULL DEFAULT 0,"
                + "os VARCHAR,"
                + "brand varchar,"
                + "onlysign varchar,"
                + "deviceid varchar,"
                + "density varchar,"
                + "densitydpi integer NOT NULL DEFAULT 0,"
                + "width integer NOT NULL DEFAULT 0,"
                + "height integer NOT NULL DEFAULT 0,"
                + "edittime VARCHAR);");
        //		当前登陆用户
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS currentUser "
                + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid VARCHAR,"
                + "sessionid VARCHAR,"
                + "username VARCAHR,"
                + "nickname VARCHAR,"
                + "sex integer NOT NULL DEFAULT -1,"
                + "email VARCHAR,"
                + "ispublic integer NOT NULL DEFAULT -1,"
                + "photo BLOB,"
                + "smallphoto BLOB,"
                + "signature VARCHAR,"
                + "message VARCHAR,"
                + "region VARCHAR,"
                + "country VARCHAR,"
                + "birth VARCHAR,"
                + "type integer NOT NULL DEFAULT 0,"
                + "status integer NOT NULL DEFAULT 0,"
                + "phone VARCHAR,"
                + "other VARCHAR,"
                + "islogin integer NOT NULL DEFAULT 0,"
                + "lastlogintime VARCHAR,"
                + "usertype VARCHAR,"
                + "edittime VARCHAR,"
                + "thirdpartyid VARCHAR,"
                + "signinidtype VARCHAR,"
                + "extradata1 VARCHAR,"
                + "extradata2 VARCHAR,"
                + "userisleader VARCHAR);"
        );
        //			频道表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS channel ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sessionid VARCHAR,"
                + "userid VARCHAR,"
                + "type VARCHAR,"
                + "createTime VARCHAR,"
                + "editTime VARCHAR,"
                + "channelId VARCHAR,"
                + "channelName VARCHAR,"
                + "channelStatus VARCHAR,"
                + "ifautoOpen integer NOT NULL DEFAULT 0,"
                + "openTime VARCHAR,"
                + "closeTime VARCHAR,"
                + "presetOpenTime VARCHAR,"
                + "presetCloseTime VARCHAR,"
                + "participantLimit VARCHAR,"
                + "password VARCHAR,"
                + "owner VARCHAR,"
                + "onlineuser VARCHAR,"
                + "logintime VARCHAR,"
                + "isPublic integer NOT NULL DEFAULT 0,"
                + "channelDescription VARCHAR,"
                + "loginType integer NOT NULL DEFAULT 0,"
                + "joinerId VARCHAR,"
                + "channel2user VARCHAR,"
                + "msgcount INTEGER NOT NULL DEFAULT 0,"
                + "isactivitypassword INTEGER NOT NULL DEFAULT 0,"
                + "channelgroupname VARCHAR,"
                + "activitypassword VARCHAR,"
                + "channel2username VARCHAR,"
                + "channel2usertime VARCHAR," +
                "activitycount INTEGER NOT NULL DEFAULT -1);");

        //				频道人员表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS channeluser ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid VARCHAR,"
                + "username VARCHAR,"
                + "channelLoginTime VARCHAR,"
                + "channelOwner VARCHAR,"
                + "userImg BLOB,"
                + "editTime VARCHAR,"
                + "userImgSmall BLOB,"
                + "userisleader VARCHAR);"
        );
        //				频道消息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS channelmessage ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER,"
                + "msg_time VARCHAR,"
                + "user_id INTEGER,"
                + "channel_id INTEGER,"
                + "activity_id INTEGER,"
                + "type INTEGER,"
                + "msg_txt VARCHAR,"
                + "msg_blob BLOB,"
                + "user_name VARCHAR,"
                + "status INTEGER NOT NULL DEFAULT 0,"
                + "dealmsg VARCHAR," +
                "recipientid INTEGER NOT NULL DEFAULT 0);");

//			地图类型表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS maptypedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mapName VARCHAR,"
                + "mapType VARCHAR,"
                + "enabled VARCHAR,"
                + "selected VARCHAR);");

//			当前用户操作信息
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS currentstatedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "currentChannelid VARCHAR,"
                + "maxUnreadMsgid VARCHAR);");

        //活动表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS activitydb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "activityid VARCHAR,"//我所加入的活动
                + "activityname VARCHAR,"
                + "activitydesc VARCHAR,"
                + "activitytype VARCHAR,"
                + "status VARCHAR,"
                + "popentime VARCHAR,"
                + "pclosetime VARCHAR,"
                + "participantlimit VARCHAR,"
                + "onlineusers VARCHAR,"
                + "channeltouser VARCHAR,"
                + "channelid VARCHAR,"
                + "jointype VARCHAR,"
                + "allowsearch VARCHAR,"
                + "startingpoint VARCHAR,"
                + "destination VARCHAR,"
                + "password VARCHAR,"
                + "plan VARCHAR,"
                + "plantracktype VARCHAR,"
                + "showtrack VARCHAR,"
                + "audiencepassword VARCHAR,"
                + "allowaudiencemsg VARCHAR,"
                + "region VARCHAR,"
                + "owneruppos VARCHAR,"
                + "onlineaudiences VARCHAR,"
                + "maxaudiences VARCHAR,"
                + "edittime VARCHAR,"
                + "type VARCHAR,"
                + "isaudiencepassword VARCHAR,"
                + "localtype VARCHAR,"
                + "channeltousername VARCHAR,"
                + "channeltousertime VARCHAR,"
                + "channelname VARCHAR,"
                + "groupname VARCHAR,"
                + "logintime VARCHAR,"
                + "msgcount INTEGER NOT NULL DEFAULT 0,"
                + "localuserid VARCHAR,"
                + "sort INTEGER NOT NULL DEFAULT 0,"
                + "isupposition INTEGER NOT NULL DEFAULT 0,"
                + "clubid VARCHAR," +
                "watchprotect INTEGER NOT NULL DEFAULT 0," +
                "startgps VARCHAR," +
                "startgpstime VARCHAR," +
                "oldgps VARCHAR," +
                "nowgps VARCHAR," +
                "distance VARCHAR," +
                "allgpstime VARCHAR," +
                "mapshowusertime VARCHAR);");

        //报警信息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS alartdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "objectId VARCHAR,"
                + "alartTime VARCHAR,"
                + "type INTEGER NOT NULL DEFAULT 0,"
                + "result VARCHAR," +
                "userid VARCHAR);");

        //所有活动信息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS allactivitydb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "activityid VARCHAR,"//所有活动
                + "activityname VARCHAR,"
                + "activityopentime VARCHAR,"
                + "activityclosetime VARCHAR,"
                + "localtype INTEGER NOT NULL DEFAULT 0,"
                + "createtime VARCHAR,"
                + "activityType VARCHAR,"
                + "isWatch INTEGER NOT NULL DEFAULT 0,"
                + "myUserId VARCHAR," +
                "edittime VARCHAR);");

        //公共消息表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS publicmsgdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgid VARCHAR,"
                + "userId VARCHAR,"
                + "activityId VARCHAR,"
                + "type VARCHAR,"
                + "msgTxt VARCHAR,"
                + "userName VARCHAR,"
                + "createTime VARCHAR,"
                + "localtype INTEGER NOT NULL DEFAULT 0,"
                + "myUserId VARCHAR,"
                + "isPraise INTEGER NOT NULL DEFAULT 0,"
                + "isComment INTEGER NOT NULL DEFAULT 0,"
                + "commentContent VARCHAR);");

        //车队表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS clubdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "clubid INTEGER NOT NULL DEFAULT 0,"
                + "clubname VARCHAR,"
                + "tpid VARCHAR,"
                + "tpvalue VARCHAR);");
        //      轨迹表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS trackdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "popstring VARCHAR,"
                + "lon VARCHAR,"
                + "lat VARCHAR,"
                + "trackx VARCHAR,"
                + "tracky VARCHAR,"
                + "tracktime VARCHAR,"
                + "trackspeed VARCHAR,"
                + "ele VARCHAR,"//海拔
                + "distance VARCHAR,"
                + "alltime VARCHAR,"
                + "trackname VARCHAR,"
                + "sporttype VARCHAR,"
                + "type VARCHAR,"
                + "ispause INTEGER NOT NULL DEFAULT 0,"
                + "starttime VARCHAR,"
                + "endtime VARCHAR,"
                + "userid VARCHAR,"
                + "trackActivityId VARCHAR,"
                + "pausecount INTEGER NOT NULL DEFAULT 0,"
                + "isupload INTEGER NOT NULL DEFAULT 0,"
                + "uploadpath VARCHAR,"
                + "horizontalAccuracy VARCHAR,"
                + "verticalAccuracy VARCHAR,"
                + "course VARCHAR,"
                + "hasAccuracy VARCHAR,"
                + "hasAltitude VARCHAR,"
                + "hasBearing VARCHAR,"
                + "hasSpeed VARCHAR,"
                + "bearing VARCHAR);");

//			轨迹统计表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tracktimedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "alltime VARCHAR,"
                + "trackname VARCHAR,"
                + "starttime VARCHAR,"
                + "endtime VARCHAR,"
                + "status VARCHAR,"
                + "localtype VARCHAR,"
                + "localPath VARCHAR,"  //本地数据存放地址
                + "tracktype VARCHAR,"  //轨迹类型
                + "tracktime VARCHAR,"  //轨迹时间
                + "trackSportType VARCHAR,"  //运动（SportType）类型
                + "trackDistance VARCHAR,"  //距离
                + "trackAverageSpeed VARCHAR,"  //平均速度
                + "trackAveragePace VARCHAR,"  //配速
                + "trackActivityId VARCHAR,"  //活动id
                + "trackMaxSpeed VARCHAR,"  //最大速度
                + "trackmoveTime VARCHAR,"  //移动时间
                + "trackupEle VARCHAR,"  //上升海拔
                + "trackdownEle VARCHAR,"  //下降海拔
                + "trackmaxEle VARCHAR,"  //最高海拔
                + "trackminEle VARCHAR,"  //最低海拔
                + "trackupEleTime VARCHAR,"  //上升时间
                + "trackdownEleTime VARCHAR,"  //下降时间
                + "trackupEleSpeed VARCHAR,"  //升坡率
                + "trackdownEleSpeed VARCHAR,"  //降坡率
                + "gradient VARCHAR,"  //坡度
                + "userid VARCHAR,"  //用户id
                + "trackAverageMoveSpeed VARCHAR,"  //平均移动速度
                + "isupload INTEGER NOT NULL DEFAULT 0,"
                + "uploadpath VARCHAR);"
        );

//		简单轨迹汇总表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS trackshorttimedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "alltime VARCHAR,"
                + "trackname VARCHAR,"
                + "starttime VARCHAR,"
                + "endtime VARCHAR,"
                + "status VARCHAR);"
        );

        // CREATE TABLE IF NOT EXISTS leaves an existing trackdb exactly as it was, so columns that
        // the newer CREATE defines but an older table lacks are added here one at a time. A
        // trackdb created just above already has them all, every check finds its column, and
        // nothing runs. The first exception in this block skips all the checks after it.
        try {
            if (!hasColumn(sqLiteDatabase, "trackdb", "pausecount")) {
                // SQLite lets ALTER TABLE add a NOT NULL column only when it has a non-null
                // default. With DEFAULT 0, a track saved before the upgrade reads pausecount 0,
                // and the same holds for isupload below.
                sqLiteDatabase.execSQL("ALTER TABLE trackdb ADD COLUMN pausecount  INTEGER NOT NULL DEFAULT 0");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "isupload")) {
                sqLiteDatabase.execSQL("ALTER TABLE trackdb ADD COLUMN isupload INTEGER NOT NULL DEFAULT 0");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "uploadpath")) {
                // Unlike the two INTEGER columns above, the VARCHAR columns added from here on
                // have no default, so rows stored before the upgrade read NULL in them.
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN uploadpath VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "horizontalAccuracy")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN horizontalAccuracy VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "verticalAccuracy")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN verticalAccuracy VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "course")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN course VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "hasAccuracy")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN hasAccuracy VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "hasAltitude")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN hasAltitude VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "hasBearing")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN hasBearing VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "hasSpeed")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN hasSpeed VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "trackdb", "bearing")) {
                sqLiteDatabase.execSQL(" ALTER TABLE trackdb ADD COLUMN bearing VARCHAR");
            }
        } catch (Exception e) {
            // Swallowing the exception lets onUpgrade return normally, after which the file is
            // recorded as version 70; a trackdb column that failed to add is not retried on later
            // opens, only when the next version bump runs this method again.
            e.printStackTrace();
        }


        // A separate try block, so an exception in the trackdb block above does not keep these
        // tracktimedb columns from being added.
        try {
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "localtype")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN localtype VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "localPath")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN localPath VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "tracktype")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN tracktype VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "tracktime")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN tracktime VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackSportType")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackSportType VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackDistance")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackDistance VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackAverageSpeed")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackAverageSpeed VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackAverageMoveSpeed")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackAverageMoveSpeed VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackAveragePace")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackAveragePace VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackActivityId")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackActivityId VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackMaxSpeed")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackMaxSpeed VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackmoveTime")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackmoveTime VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackupEle")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackupEle VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackdownEle")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackdownEle VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackmaxEle")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackmaxEle VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackminEle")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackminEle VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackupEleTime")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackupEleTime VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackdownEleTime")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackdownEleTime VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackupEleSpeed")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackupEleSpeed VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "trackdownEleSpeed")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN trackdownEleSpeed VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "gradient")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN gradient");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "userid")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN userid");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "isupload")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN isupload");
            }
            if (!hasColumn(sqLiteDatabase, "tracktimedb", "uploadpath")) {
                sqLiteDatabase.execSQL("ALTER TABLE tracktimedb ADD COLUMN uploadpath");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // channelmessage is not dropped on upgrade, so a table carried over from an older version
        // keeps its rows and gains only whichever of the three message columns it still lacks.
        try {
//			频道消息表
            addChannelMessageColumns(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // clubdb was dropped and rebuilt earlier in this method, so all three club columns are
        // added here, after that rebuild.
        try {
//			车队
            addClubDbColumns(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //记录GPS首次接收时间
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS gpsTimedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "millitime VARCHAR,"
                + "tag VARCHAR);"
        );

        //保存接收返回的gps信息
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS acceptgpsdb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "zyi VARCHAR,"//当前用户序号
                + "longitude6e VARCHAR,"
                + "latitude6e VARCHAR,"
                + "altitude VARCHAR,"
                + "bearing VARCHAR,"
                + "speed VARCHAR,"
                + "hms VARCHAR,"
                + "millitime VARCHAR,"
                + "accuracy VARCHAR,"
                + "count VARCHAR,"
                + "hasAccuracy VARCHAR,"
                + "hasAltitude VARCHAR,"
                + "hasBearing VARCHAR,"
                + "hasSpeed VARCHAR);"
        );

        //		  图片缓存表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS imgcachedb ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tag VARCHAR,"
                + "viewType VARCHAR,"
                + "photoType VARCHAR,"
                + "photoPath VARCHAR,"
                + "content VARCHAR,"
                + "createTime VARCHAR,"
                + "smallPhotoPath VARCHAR);"
        );

        // An imgcachedb that existed before the upgrade is left unchanged by the CREATE above, so
        // it may still be missing these two columns; each is checked and added on its own, with
        // NULL in existing rows.
        try {
            if (!hasColumn(sqLiteDatabase, "imgcachedb", "createTime")) {
                sqLiteDatabase.execSQL("ALTER TABLE imgcachedb ADD COLUMN createTime VARCHAR");
            }
            if (!hasColumn(sqLiteDatabase, "imgcachedb", "smallPhotoPath")) {
                sqLiteDatabase.execSQL("ALTER TABLE imgcachedb ADD COLUMN smallPhotoPath VARCHAR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!hasColumn(sqLiteDatabase, "allactivitydb", "edittime")) {
                sqLiteDatabase.execSQL("ALTER TABLE allactivitydb ADD COLUMN edittime VARCHAR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each of these single-column steps has its own try block, so a failure on one table does
        // not keep the others from gaining their column. channeluser is kept across upgrades, so
        // existing members read userisleader as NULL.
        try {
            if (!hasColumn(sqLiteDatabase, "channeluser", "userisleader")) {
                sqLiteDatabase.execSQL("ALTER TABLE channeluser ADD COLUMN userisleader VARCHAR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // currentUser is also kept across upgrades, so a user row stored before the upgrade gains
        // userisleader with NULL.
        try {
            if (!hasColumn(sqLiteDatabase, "currentUser", "userisleader")) {
                sqLiteDatabase.execSQL("ALTER TABLE currentUser ADD COLUMN userisleader VARCHAR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last step of the upgrade. If this ALTER fails, the exception is caught, onUpgrade
        // still returns normally and the version is stored, so the column is tried again only at
        // the next version bump.
        try {
            if (!hasColumn(sqLiteDatabase, "activitydb", "mapshowusertime")) {
                sqLiteDatabase.execSQL("ALTER TABLE activitydb ADD COLUMN mapshowusertime VARCHAR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
