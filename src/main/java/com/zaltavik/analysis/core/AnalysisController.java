/*
 * Central singleton of the analytics SDK. initSdk sets up a background HandlerThread, SharedPrefs
 * and a per-process event database, marks the controller initialized, then posts refreshValues to
 * that thread. refreshValues restores persisted privacy, customer-id, user-id and remote-config
 * state, requests a user id and session, and replays events buffered before init. Events pass
 * through handleEvent, which turns them into database insert orders or, before init, keeps them in
 * a bounded pending vector. The controller is also the session tracker's executor and the table
 * listener whose callback triggers a dispatch.
 */
package com.zaltavik.analysis.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.BasicDataManager;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.database.DatabaseConstants;
import com.zaltavik.analysis.database.callback.TableChangeListener;
import com.zaltavik.analysis.database.manager.DbManager;
import com.zaltavik.analysis.database.manager.DbManagerImpl;
import com.zaltavik.analysis.database.order.DbOrder;
import com.zaltavik.analysis.database.order.OrderCallback;
import com.zaltavik.analysis.database.order.OrderFactory;
import com.zaltavik.analysis.database.order.OrderType;
import com.zaltavik.analysis.event.EventFormatter;
import com.zaltavik.analysis.event.EventRecord;
import com.zaltavik.analysis.module.manager.ModuleManager;
import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.sdk.api.InitCallback;
import com.zaltavik.analysis.sdk.api.SdkFacade;
import com.zaltavik.analysis.session.DbExecutor;
import com.zaltavik.analysis.session.EventDispatcher;
import com.zaltavik.analysis.session.base.event.DbEventSession;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.ALYSDCardUtil;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.JsonUtil;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisController implements DbExecutor, TableChangeListener {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * controller.
	 */
	private static volatile AnalysisController instance;
	private SessionConfig config;
	/**
	 * Volatile because handleEvent may read it on other threads while refreshValues replays on the
	 * worker thread.
	 */
	private volatile boolean initialized;
	private Context mContext;
	private BasicDataManager dataStore;
	private Handler handler;
	private DbManager dbManager;
	private EventDispatcher sessionTracker;
	private InitCallback initListener;
	private static final int MAX_PENDING_EVENTS = 512;
	/**
	 * Holds events that arrive before initialization; refreshValues drains it in arrival order.
	 */
	private Vector<EventRecord> pendingEvents;
	/**
	 * Time of the last table-change dispatch, used to throttle onTableChanged.
	 */
	private long lastFlushTime;
	private AFConversionDataResultListener conversionListener;
	/**
	 * Customer id as set by the app; refreshValues and setCustomerId reconcile it with the
	 * persisted and config values.
	 */
	private String customerId;
	private boolean privacyDisabled;
	private List<GetUerIdListener> userIdListeners;
	public AnalysisController() {
		config = new SessionConfig();
		dbManager = new DbManagerImpl();
		sessionTracker = new DbEventSession();
		pendingEvents = new Vector<EventRecord>(10);
	}

	public static AnalysisController getInstance() {
		if (instance == null) {
			synchronized (AnalysisController.class) {
				if (instance == null) {
					instance = new AnalysisController();
				}
			}
		}
		return instance;
	}

	/**
	 * Must run before anything that uses mContext or handler. The application context is kept
	 * rather than the caller's context.
	 */
	private void initialize(Context context) {
		try{
			mContext = context.getApplicationContext();
			HandlerThread worker = new HandlerThread("analysis_controller");
			worker.start();
			handler = new Handler(worker.getLooper());
			sessionTracker.setExecutor(this);
			if (!SharedPrefs.isInitialized()) {
				SharedPrefs.init(mContext);
			}
		} catch (Throwable e) {
		}
	}

	public SessionConfig getConfig() {
		return config;
	}

	/**
	 * A second call after success returns at once. The appKey argument becomes appId and
	 * productId, while appChannel is stored in config.appKey. The database name includes the
	 * process name, so each process gets its own database file.
	 */
	public void initSdk(Context context, String appKey, String appChannel, boolean debug, InitCallback initListener) {
		if (initialized) {
			return;
		}
		try{
			initialize(context);
			this.initListener = initListener;
			ALYSDKConstant.debugMode = debug;
			config.appKey = appChannel;
			config.appId = appKey;
			config.productId = appKey;
			config.packageName = mContext.getPackageName();
			config.referrerUrl = UrlConfig.INSTALL_URL;
			dbManager.init(mContext, ValueLoader.DB_PREFIX + DeviceUtils.getProcessName(mContext) + ".db", DatabaseConstants.DB_VERSION);
			dbManager.addListener(ValueLoader.TABLE_NAME, this);
			// Set before the refresh is posted, so the refresh replays buffered events.
			initialized = true;
			// A zero delay still moves refreshValues off the caller's thread onto the worker
			// thread.
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						refreshValues(AnalysisController.this.initListener);
					} catch (Throwable e) {
					}
				}	
			}, 0);
		} catch (Throwable e) {
		}
	}


	/**
	 * Turns on debug logging when a flag file exists in the external data directory; once enabled,
	 * the check is skipped.
	 */
	private void checkDataDir() {
		if (ALYSDKConstant.debugLogEnabled) {
			return;
		}
		try {
			String dataDir = ALYSDCardUtil.getExternalSDPath(mContext);
			Logger.log("xxx ==> dataDir: " + dataDir);
			if (!TextUtils.isEmpty(dataDir)) {
				File dir = new File(dataDir);
				if (dir.exists()) {
					ALYSDKConstant.debugLogEnabled = new File(dir, ValueLoader.DATA_DIR_FLAG_FILE).exists();
					Logger.log("xxx ==> dataDir exist: " + ALYSDKConstant.debugLogEnabled);
				} else {
					Logger.log("xxx ==> dataDir path not exist ");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the worker thread. It resets send states and initializes modules before identity
	 * values are loaded. A privacy disable made before init is persisted here; otherwise the
	 * stored flag is loaded.
	 */
	private void refreshValues(final InitCallback doInitListener) {
		if (!ValueLoader.isValid()) {
			Logger.log("freshValues failed, exist empty values.");
		}
		checkDataDir();
		resetSendStates();
		if (!ModuleManager.getInstance().isInitialized()) {
			ModuleManager.getInstance().init(mContext);
		}

		if (privacyDisabled) {
			SharedPrefs.putInt(ValueLoader.KEY_PRIVACY_DISABLED, 1);
		} else {
			privacyDisabled = SharedPrefs.getInt(ValueLoader.KEY_PRIVACY_DISABLED) == 1;
		}
		config.privacyDisabled = privacyDisabled;
		String customerId = SharedPrefs.getString(ValueLoader.KEY_CUSTOMER_ID);
		String realCustomerId = customerId;
		// Customer-id reconciliation, where the in-memory value wins. Stored "A" with in-memory
		// "B" persists and uses "B"; stored "A" with nothing in memory adopts "A"; nothing stored
		// with "B" in memory persists "B".
		if (!TextUtils.isEmpty(customerId)) {
			if (TextUtils.isEmpty(this.customerId) || customerId.equals(this.customerId)) {
				this.customerId = customerId;
				realCustomerId = customerId;
			} else {
				realCustomerId = this.customerId;
				SharedPrefs.putString(ValueLoader.KEY_CUSTOMER_ID, realCustomerId);
			}
		} else if (!TextUtils.isEmpty(this.customerId)) {
			realCustomerId = this.customerId;
			SharedPrefs.putString(ValueLoader.KEY_CUSTOMER_ID, realCustomerId);
		}
		config.customerId = realCustomerId;
		if (ALYSDKConstant.debugLogEnabled) {
			Logger.log("===> xxx customerid: " + realCustomerId);
			Logger.log("===> xxx customerid: " + realCustomerId);
			Logger.log("===> xxx disableAccessPrivacyInfo: " + privacyDisabled);
			Logger.log("===> xxx disableAccessPrivacyInfo: " + privacyDisabled);
		}

		config.userId = SharedPrefs.getString(ValueLoader.KEY_USER_ID);
		config.versionCode = DeviceUtils.getVersionCode(mContext);
		config.lastRefreshTime = SharedPrefs.getLong(ValueLoader.KEY_REFRESH_TIME);
		String cachedUrl = SharedPrefs.getString(ValueLoader.KEY_CI);
		if (!TextUtils.isEmpty(cachedUrl)) {
			SharedPrefs.putString(ValueLoader.KEY_CI, "_CI");
		}
		sessionTracker.dispatch();
		if (dataStore == null) {
			dataStore = new BasicDataManager();
		}
		// With no user id one is requested. With one, the device id is checked on up to three
		// launches: an empty device id requests a new user id and increments the counter (0
		// becomes 1), while a non-empty one jumps the counter to 3 and stops further checks.
		if (TextUtils.isEmpty(config.userId)) {
			dataStore.requestUserId();
		} else {
			int retryCount = SharedPrefs.getInt(ValueLoader.KEY_RETRY_COUNT);
			if (retryCount < 3) {
				String deviceId = DeviceUtils.getDeviceId(mContext);
				if (TextUtils.isEmpty(deviceId)) {
					dataStore.requestUserId();
					SharedPrefs.putInt(ValueLoader.KEY_RETRY_COUNT, ++retryCount);
				} else {
					SharedPrefs.putInt(ValueLoader.KEY_RETRY_COUNT, 3);
				}
			}
		}
		// Reloads the remote config that saveRemoteConfig wrote to the per-process file.
		File filesDir = mContext.getFilesDir();

		if (filesDir.exists()) {
			File configFile = new File(filesDir, ValueLoader.FILE_PREFIX + "_" + DeviceUtils.getProcessName(mContext) + ".txt");
			String configContent = DeviceUtils.readFile(configFile);
			if (!TextUtils.isEmpty(configContent)) {
				saveRemoteConfig(configContent);
			}
		}

		dataStore.requestSession();

		// Only the main process calls the init listener and may trigger notifyUpdate.
		if (DeviceUtils.isMainProcess(mContext)) {
			if (doInitListener != null) {
				doInitListener.doBackgroundOnInting(SharedPrefs.getString(ValueLoader.KEY_PROMOTION_DATA),
						config.userId);
			}
			if (needsRefresh()) {
				SdkFacade.notifyUpdate();
			}
		}

		// Copy and clear first; because initialized is already true, handleEvent now enqueues each
		// event into the database instead of buffering it again. Removing from index 0 keeps
		// arrival order.
		if (pendingEvents.size() > 0) {
			try{
				Vector<EventRecord> clone = new Vector<EventRecord>(pendingEvents);
				pendingEvents.clear();
				for (int i = clone.size(); i > 0; i--) {
					handleEvent(clone.remove(0));
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Stores the id in memory in every case. A non-empty id that differs from the config value is
	 * persisted, copied into the config, and triggers a new user-id request if dataStore exists.
	 * Before that point, refreshValues does the reconciliation.
	 */
	public  void setCustomerId(final String customerId) {
		this.customerId = customerId;
		if (AnalysisController.getInstance().getConfig() == null || TextUtils.isEmpty(this.customerId)) {
			return;
		}
		String configCustomerId = AnalysisController.getInstance().getConfig().customerId;
		if (TextUtils.isEmpty(configCustomerId) || !configCustomerId.equals(this.customerId)) {
			configCustomerId = this.customerId;
			SharedPrefs.putString(ValueLoader.KEY_CUSTOMER_ID, configCustomerId);
			AnalysisController.getInstance().getConfig().customerId = configCustomerId;
			if (dataStore != null) {
				dataStore.requestUserId();
			}
		}
	}

	/**
	 * Prefers the config value and falls back to the in-memory id when the config value is empty.
	 */
	public String getCustomerId() {
		if (AnalysisController.getInstance().getConfig() == null) {
			return customerId;
		}
		String configCustomerId = AnalysisController.getInstance().getConfig().customerId;
		if (TextUtils.isEmpty(configCustomerId)) {
			return customerId;
		}
		return configCustomerId;
	}

	/**
	 * If this runs before init, refreshValues persists the flag from the field.
	 */
	public void disableAccessPrivacyInformation() {
		privacyDisabled = true;
		if (AnalysisController.getInstance().getConfig() != null) {
			SharedPrefs.putInt(ValueLoader.KEY_PRIVACY_DISABLED, 1);
			AnalysisController.getInstance().getConfig().privacyDisabled = true;
		}
	}

	/**
	 * False until initialized. The first call ever (lastRefreshTime 0) stamps now and returns
	 * true. Later calls return true only after more than 21595000 ms and never restamp; only
	 * updateRefreshTime moves the mark.
	 */
	public boolean needsRefresh() {
		if (config == null || !initialized) {
			return false;
		}
		
		if (config.lastRefreshTime == 0) {
			updateRefreshTime();
			return true;
		}
		
		return (System.currentTimeMillis() - config.lastRefreshTime > 21595000L);
	}

	public void updateRefreshTime() {
		if (config != null) {
			SharedPrefs.putLong(ValueLoader.KEY_REFRESH_TIME, System.currentTimeMillis());
			config.lastRefreshTime = System.currentTimeMillis();
		}
	}

	/**
	 * Removal happens under the list's own lock, the same lock used by registration and
	 * notification.
	 */
	public void unregistGetUserIdListener(GetUerIdListener listener) {
		if (listener == null || userIdListeners == null) {
			return;
		}
		synchronized (userIdListeners) {
			if (userIdListeners.contains(listener)) {
				userIdListeners.remove(listener);
			}
		}
	}

	/**
	 * The list is created lazily under this object's lock, and membership changes under the list's
	 * lock. Duplicate registrations are ignored. If a user id is already known, the new listener
	 * is called back immediately.
	 */
	public void registGetUserIdListener(GetUerIdListener listener) {
		if (listener == null) {
			return;
		}
		if(userIdListeners == null) {
			synchronized (this) {
				if(userIdListeners == null) {
					userIdListeners = new ArrayList<GetUerIdListener>();
				}
			}
		}
		synchronized (userIdListeners) {
			if (!userIdListeners.contains(listener)) {
				userIdListeners.add(listener);
			}
		}
		if(!TextUtils.isEmpty(config.userId)) {
			listener.onSuccess(config.userId);
		}
	}

	/**
	 * Empty ids are ignored. A changed id is persisted, resumes the session tracker and notifies
	 * listeners. For promotion installs, or when promotion data is stored, doSomethingAfterInit is
	 * scheduled 1000 ms later on the worker thread, whether or not the id changed.
	 */
	public void setUserId(final String newUserId) {
		if (TextUtils.isEmpty(newUserId)) {
			return;
		}
		
		if (TextUtils.isEmpty(config.userId) || !config.userId.equals(newUserId)) {
			config.userId = newUserId;
			SharedPrefs.putString(ValueLoader.KEY_USER_ID, newUserId);
			if (!TextUtils.isEmpty(newUserId)) {
				sessionTracker.resume();
				notifyUserIdListeners();
			}
		}
		if (initListener != null && 
				(initListener.isApkPromotion() || 
						!TextUtils.isEmpty(SharedPrefs.getString(ValueLoader.KEY_PROMOTION_DATA)))) {
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (AnalysisController.this.initListener != null) {
						AnalysisController.this.initListener.doSomethingAfterInit();
					}
				}	
			}, 1000);
		}
	}

	/**
	 * Callbacks run on a snapshot taken under the lock, so listeners may unregister during the
	 * callback without blocking. An exception from one listener ends the loop, and the remaining
	 * listeners are skipped.
	 */
	private void notifyUserIdListeners() {
		if(userIdListeners == null || TextUtils.isEmpty(config.userId)) {
			return;
		}
		try{
			ArrayList<GetUerIdListener> list = new ArrayList<GetUerIdListener>();
			synchronized(userIdListeners) {
				list.addAll(userIdListeners);
			}
			for(GetUerIdListener listener : list) {
				listener.onSuccess(config.userId);
			}
		}catch(Exception e){
		}
	}

	/**
	 * Accepts 1 to 128 characters, all printable ASCII from space (32) to '~' (126). For example,
	 * "a\tb" fails because a tab is 9.
	 */
	private boolean isValidKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;			
		}
		int keyLen = key.length();
		if (keyLen > 128) {
			if (ALYSDKConstant.debugLogEnabled) {
				Logger.log("the key's length: " + keyLen);
			}
			return false;
		}
		for (char c : key.toCharArray()) {
			if (c < ' ' || c >= 127) {
				if (ALYSDKConstant.debugLogEnabled) {
					Logger.log("the key invalid char: "	+ c);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Events count as enabled when there is no config, no switch map, no entry for the id, or an
	 * entry that is not a JSONObject. optString yields "" for a missing field, so an entry without
	 * the enabled field disables the event; only "1" enables it.
	 */
	public boolean isEventEnabled(String eventId) {
		if (!isValidKey(eventId)) {
			return false;
		}
		if (config == null || config.remoteConfig == null) {
			return true;
		}
		Object switches;
		// Read under the map's lock, so a config being replaced is never seen half written.
		synchronized (config.remoteConfig) {
			switches = config.remoteConfig.get(ValueLoader.KEY_EVENT_SWITCHES);
		}
		if (switches == null || !(switches instanceof Map<?, ?>)) {
			return true;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> switchMap = (Map<String, Object>) switches;
		if (switchMap != null && switchMap.containsKey(eventId)) {
			JSONObject jsonObject = null;
			Object idObject = switchMap.get(eventId);
			if (idObject instanceof JSONObject) {
				jsonObject = (JSONObject) idObject;
				String enabled = jsonObject.optString(ValueLoader.JSON_FIELD_ENABLED);
				if (enabled != null) {
					return enabled.equals("1");
				}
			}
		}
		return true;
	}

	/**
	 * The raw JSON is written to the per-process file before parsing, so refreshValues can reload
	 * it. If parsing then throws, the file stays written but the in-memory config is unchanged.
	 * Clearing and refilling under the map's lock pairs with the locked read in isEventEnabled.
	 */
	public void saveRemoteConfig(String configJson) {
		if (TextUtils.isEmpty(configJson) || "null".equals(configJson)) {
			return;
		}
		try {
			File filesDir = mContext.getFilesDir();
			if (!filesDir.exists()) {
				filesDir.mkdirs();
			}
			File configFile = new File(filesDir, ValueLoader.FILE_PREFIX + "_" + DeviceUtils.getProcessName(mContext) + ".txt");
			DeviceUtils.writeFile(configJson, configFile);
			JSONObject jsonObj = new JSONObject(configJson);
			String configVersion = jsonObj.optString(ValueLoader.JSON_FIELD_VERSION);
			String eventConfigs = jsonObj.optString(ValueLoader.JSON_FIELD_SWITCHES);
			if (config.remoteConfig == null) {
				config.remoteConfig = new ConcurrentHashMap<String, Object>();
			}
			Map<String, JSONObject> temp = parseKeyMap(eventConfigs);
			synchronized (config.remoteConfig) {
				config.remoteConfig.clear();
				config.remoteConfig.put(ValueLoader.KEY_CONFIG_VERSION, configVersion);
				config.remoteConfig.put(ValueLoader.KEY_EVENT_SWITCHES, temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each value is re-parsed from its string form. Entries that are not JSON objects are skipped.
	 * Empty input or an unparseable outer object yields an empty map.
	 */
	private Map<String, JSONObject> parseKeyMap(String valueJson) {
		Map<String, JSONObject> map = new ConcurrentHashMap<String, JSONObject>();
		if (TextUtils.isEmpty(valueJson)) {
			return map;
		}
		try {
			JSONObject jsonObject = new JSONObject(valueJson);
			Iterator<String> iterator = jsonObject.keys();
			String key;
			JSONObject value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				String itemValue = jsonObject.get(key).toString();
				try {
					value = new JSONObject(itemValue);
					map.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public Context getContext() {
		return mContext;
	}

	public Handler getHandler() {
		return this.handler;
	}

	/**
	 * Builds an UPDATE that sets sendState to '1' and failtime to 0 on every row where either
	 * differs. It is enqueued before refreshValues dispatches the session tracker.
	 */
	private void resetSendStates() {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append(ValueLoader.TABLE_NAME)
				.append(" set sendState='").append('1')
				.append("',failtime=0")
				.append(" WHERE sendState").append("!='")
				.append('1').append("'")
				.append(" OR failtime!=0");
		DbOrder resetStateOrder = OrderFactory.newOrder(builder.toString(), OrderType.ALYDBOrderTypeResetSendState);
		enqueueOrder(resetStateOrder);
	}

	public void enqueueOrder(DbOrder order) {
		if (order == null) {
			return;
		}
		if (dbManager != null) {
			dbManager.enqueue(order);
		}
	}

	/**
	 * Before init, or without a dbManager, events are buffered. Once the vector holds more than
	 * 512, the loop (++i < 8 runs for i = 1 to 7) drops the seven oldest; for example, 513 entries
	 * become 506, then 507 after the add.
	 */
	public void handleEvent(EventRecord event) {
		if (event != null && dbManager != null && initialized) {
			DbOrder insertOrder = EventFormatter.toOrder(event);
			dbManager.enqueue(insertOrder);
		} else if (event != null) {
			if (pendingEvents.size() > MAX_PENDING_EVENTS) {
				int i = 0;
				int max = 8;
				while (++i < max) {
					pendingEvents.remove(0);
				}
			}
			pendingEvents.add(event);
		}
	}

	/**
	 * Throttles bursts: a change within 12 ms of the last handled one is ignored.
	 */
	@Override
	public void onTableChanged(String tableName) {
		if (lastFlushTime > 0 && System.currentTimeMillis() - lastFlushTime < 12) {
			return;
		}
		lastFlushTime = System.currentTimeMillis();
		if (sessionTracker != null) {
			sessionTracker.dispatch();
		}
	}

	/**
	 * Wraps the callback in a void-call order, so it runs in sequence with the other database
	 * orders.
	 */
	@Override
	public void executeOperation(OrderCallback orderCallback, Object params) {
		if (dbManager != null) {
			DbOrder order = OrderFactory.newVoidCallOrder(orderCallback, params);
			dbManager.enqueue(order);
		}
	}

	/**
	 * With no context yet, the network is assumed connected.
	 */
	@Override
	public boolean isNetworkConnected() {
		if (mContext != null) {
			return DeviceUtils.isConnected(mContext);
		}
		return true;
	}

	@Override
	public boolean hasUserId() {
		return !TextUtils.isEmpty(getConfig().userId);
	}

	/**
	 * True once per install: the first call after prefs are ready marks the launch as seen.
	 */
	public boolean isFirstLaunch() {
		if (!SharedPrefs.isInitialized() || SharedPrefs.getBoolean(ValueLoader.INIT_EVENT_KEY)) {
			return false;
		}
		SharedPrefs.putBoolean(ValueLoader.INIT_EVENT_KEY, true);
		return true;
	}

	public void flushEvents() {
		sessionTracker.dispatch();
	}

	public boolean isReady() {
		return initialized;
	}

	/**
	 * Reads the same SDK-wide flag as isSyncEnabled.
	 */
	public boolean isReportEnabled() {
		return ALYSDKConstant.enabled;
	}

	public boolean isSyncEnabled() {
		return ALYSDKConstant.enabled;
	}

	/**
	 * The map is serialized to JSON before delegating; a null or empty map is logged and dropped.
	 */
	public void setConversionData(Map<String, Object> conversionData, AFConversionDataResultListener listener) {
		if(conversionData != null && !conversionData.isEmpty()) {
			String data = JsonUtil.toJson(conversionData);
			requestConversionData(data, listener);
		} else {
			Logger.logError("conversionData should not be null or empty");
		}
	}

	/**
	 * Without a listener the request is dropped. dataStore is created lazily here too, so these
	 * requests work before refreshValues has run.
	 */
	public void requestConversionData(String data, AFConversionDataResultListener listener) {
		if(listener == null) {
			return;
		}
		if(dataStore == null) {
			dataStore = new BasicDataManager();
		}
		dataStore.requestConversionData(data, listener);
	}

	public void requestPayUserLayer(PayUserLayerDataListener listener) {
		if(listener == null) {
			return; 
		}
		if(dataStore == null) {
			dataStore = new BasicDataManager();
		}
		dataStore.requestPayUserLayer(listener);
	}

	public void requestUserAdLayer(UserAdLayerDataListener listener) {
		if(listener == null) {
			return; 
		}
		if(dataStore == null) {
			dataStore = new BasicDataManager();
		}
		dataStore.requestUserAdLayer(listener);
	}

	public void requestAfId(String afId) {
		if(dataStore == null) {
			dataStore = new BasicDataManager();
		}
		dataStore.requestAfId(afId);
	}
	
}
