/*
 * Application object that owns one instance of each database access class and the session state
 * shared across screens. onCreate builds every DAO and then installs the crash handler using the
 * application context. Each getter except getChannelDao checks whether the DAO's helper is null
 * and asks the DAO to recreate it before returning. All of these getters must therefore run after
 * onCreate; before it the fields are null and the helper check throws. The remaining members are
 * plain setters and getters for user identity, paging and flags.
 */
package com.kh.webike.android;

import android.app.Application;

import com.kh.webike.android.database.AcceptGpsDbManager;
import com.kh.webike.android.database.ActivityDao;
import com.kh.webike.android.database.ActivityDao2;
import com.kh.webike.android.database.ChannelDao;
import com.kh.webike.android.database.ChannelMessageDao;
import com.kh.webike.android.database.ChannelUserDao;
import com.kh.webike.android.database.ClubDao;
import com.kh.webike.android.database.CurrentUserDao;
import com.kh.webike.android.database.DatabaseHolder;
import com.kh.webike.android.database.GpsTimeDao;
import com.kh.webike.android.database.ImgCache;
import com.kh.webike.android.database.PublicMessageDao;
import com.kh.webike.android.database.TrackDao;
import com.kh.webike.android.database.TrackShortTimeDb;
import com.kh.webike.android.database.TrackTimeDb;
import com.kh.webike.android.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class SitApplication extends Application {
	private String userEmail;

	private boolean initialized = false;

	/**
	 * Every DAO field stays null until onCreate assigns it. The matching getter dereferences it
	 * without a null check.
	 */
	private ActivityDao bannerManager = null;
	private DatabaseHolder chatManager = null;
	private ActivityDao2 dataManager = null;
	private PublicMessageDao locationManager = null;
	private ChannelMessageDao messageManager = null;
	private ChannelUserDao photoManager = null;
	private CurrentUserDao routeManager = null;
	private ClubDao shareManager = null;
	private TrackDao userManager = null;
	private TrackTimeDb vehicleManager = null;
	private TrackShortTimeDb tripManager = null;
	private GpsTimeDao orderManager = null;
	private AcceptGpsDbManager bikeManager = null;
	private ImgCache settingsManager = null;
	private ChannelDao channelDao = null;

	/**
	 * Paging values are only stored and returned here; nothing in this class checks their range.
	 */
	private int pageIndex = 0;
	private int pageSize = 0;
	/**
	 * Nothing in this class sets this flag to true; clearRefreshPending only resets it.
	 */
	private boolean refreshPending = false;


	private String userToken;
	private String userId;
	private String phoneNumber;

	private String pendingImagePath;
	/**
	 * Tag of the screen shown last, set as the user moves between the main tabs and panels.
	 */
	private String appString;
	private boolean debugModeEnabled = false;
	private boolean locationEnabled = true;

	/**
	 * No code in this class assigns this or networkConnected, so they keep their initial null and
	 * true unless changed elsewhere.
	 */
	private String lastErrorMessage = null;
	private boolean networkConnected = true;
	private boolean soundEnabled = true;
	private boolean notifyEnabled;

	/**
	 * Raw lists. setLastFavoriteItems replaces the favorites list with the caller's list object,
	 * so later changes the caller makes are visible here.
	 */
	private List historyItems = new ArrayList();
	private List favoriteItems = new ArrayList();

	public final void setPageIndex(int v) {
		this.pageIndex = v;
	}

	public final void setPhoneNumber(String v) {
		this.phoneNumber = v;
	}

	public final void setLastFavoriteItems(List lastFavoriteItems) {
		this.favoriteItems = lastFavoriteItems;
	}

	public final void setDebugModeEnabled(boolean v) {
		this.debugModeEnabled = v;
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final void markInitialized() {
		this.initialized = true;
	}

	public final void setAppString(String v) {
		this.appString = v;
	}

	public final void setPageSize(int v) {
		this.pageSize = v;
	}

	public final void setUserId(String v) {
		this.userId = v;
	}

	public final void setNotifyEnabled(boolean v) {
		this.notifyEnabled = v;
	}

	/**
	 * The same lazy pattern is used in each getter below. A null helper means the DAO's database
	 * helper was dropped, so the DAO is asked to rebuild it before the instance is returned. The
	 * rebuild method name differs per DAO class.
	 */
	public final ImgCache getSettingsManager() {
		if (this.settingsManager.getHelper() == null)
			this.settingsManager.reopenHelper();
		return settingsManager;
	}

	public final void setUserToken(String v) {
		this.userToken = v;
	}

	public final void setSoundEnabled(boolean v) {
		this.soundEnabled = v;
	}

	public final AcceptGpsDbManager getBikeManager() {
		if (this.bikeManager.getHelper() == null)
			this.bikeManager.initHelper();
		return bikeManager;
	}

	public final void setUserEmail(String v) {
		this.userEmail = v;
	}

	public final GpsTimeDao getOrderManager() {
		if (this.orderManager.getHelper() == null) {
			this.orderManager.ensureHelper();
		}
		return orderManager;
	}

	public final TrackShortTimeDb getTripManager() {
		if (tripManager.getDbHelper() == null) {
			tripManager.ensureHelper();
		}
		return tripManager;
	}

	public final TrackDao getUserManager() {
		if (this.userManager.getDbHelper() == null) {
			this.userManager.ensureDbHelper();
		}
		return userManager;
	}

	public final TrackTimeDb getVehicleManager() {
		if (this.vehicleManager.getDbHelper() == null) {
			this.vehicleManager.ensureHelper();
		}
		return vehicleManager;
	}

	public final ClubDao getShareManager() {
		if (this.shareManager.getDbHelper() == null) {
			this.shareManager.reopenHelper();
		}
		return shareManager;
	}

	public final ActivityDao getBannerManager() {
		if (this.bannerManager.getHelper() == null) {
			this.bannerManager.ensureHelper();
		}
		return bannerManager;
	}

	public final DatabaseHolder getChatManager() {
		if (this.chatManager.getHelper() == null) {
			this.chatManager.ensureHelper();
		}
		return chatManager;
	}

	public final ActivityDao2 getDataManager() {
		if (this.dataManager.getDbHelper() == null) {
			this.dataManager.ensureHelper();
		}
		return dataManager;
	}

	public final PublicMessageDao getLocationManager() {
		if (this.locationManager.getHelper() == null) {
			this.locationManager.reopenHelper();
		}
		return locationManager;
	}

	public final ChannelMessageDao getMessageManager() {
		if (this.messageManager.getHelper() == null) {
			this.messageManager.reopen();
		}
		return messageManager;
	}

	public final ChannelUserDao getPhotoManager() {
		if (this.photoManager.getDbHelper() == null) {
			this.photoManager.reopenHelper();
		}
		return photoManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// All DAOs receive this Application as their context, so they live as long as the process.
		this.bannerManager = new ActivityDao(this);
		this.chatManager = new DatabaseHolder(this);
		this.dataManager = new ActivityDao2(this);
		this.locationManager = new PublicMessageDao(this);
		this.messageManager = new ChannelMessageDao(this);
		this.photoManager = new ChannelUserDao(this);
		this.routeManager = new CurrentUserDao(this);
		this.shareManager = new ClubDao(this);
		this.userManager = new TrackDao(this);
		this.vehicleManager = new TrackTimeDb(this);
		this.tripManager = new TrackShortTimeDb(this);
		this.orderManager = new GpsTimeDao(this);
		this.bikeManager = new AcceptGpsDbManager(this);
		this.settingsManager = new ImgCache(this);
		this.channelDao = new ChannelDao(this);

		// Installed after the DAOs are built, so an exception thrown while constructing them still
		// goes to the previous default handler.
		CrashHandler.getInstance().init(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Unlike the other DAO getters, this one returns the instance without checking or reopening
	 * its helper.
	 */
	public final ChannelDao getChannelDao() {
		return channelDao;
	}

	public final CurrentUserDao getRouteManager() {
		if (this.routeManager.getHelper() == null) {
			this.routeManager.ensureHelper();
		}
		return routeManager;
	}

	public final boolean isNetworkConnected() {
		return networkConnected;
	}

	/**
	 * Drops the process's in-memory bitmap cache.
	 */
	public final void clearCache() {
		BitmapCache.clearCache();
	}

	public final void clearPendingImagePath() {
		this.pendingImagePath = null;
	}

	public final void clearRefreshPending() {
		this.refreshPending = false;
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	public final String getLastErrorMessage() {
		return lastErrorMessage;
	}

	/**
	 * Returns the value stored by setUserId.
	 */
	public final String getCurrentUserId() {
		return userId;
	}

	public final String getUserToken() {
		return userToken;
	}

	public final String getUserEmail() {
		return userEmail;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final int getPageSize() {
		return pageSize;
	}

}
