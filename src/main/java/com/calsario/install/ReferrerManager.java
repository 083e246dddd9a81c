/*
 * Reads a promotion config from a file path or the app's assets, stores its campaign, campaign
 * detail and promotion flag in shared preferences, and sends a one-time install report through an
 * InstallReporter task. Static fields cache the stored values, and each getter reloads from
 * preferences while its cache is null or empty. sendInstall creates the task and a callback that
 * clears it and, on HTTP 200, marks the install as sent and drops the network listener. Until then
 * the listener restarts an idle task whenever connectivity returns. loadConfig stops early once
 * the sent flag is "1", so the config is only read before a successful report.
 */
package com.calsario.install;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavik.analysis.basicdata.ResponseCallback;
import com.zaltavik.analysis.constant.AnalysisConstants;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.network.connectivity.ConnectivityMonitor;
import com.zaltavik.analysis.network.connectivity.ConnectivityListener;
import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;
import com.zaltavik.sdk.ALYAnalysis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ReferrerManager {

	/**
	 * Cache of the promotion flag that every isApkPromotion call overwrites from preferences.
	 */
	private static boolean apkPromotion;
	private static String campaign;
	private static String campaignDetail;
	private static String referrerSource;
	/**
	 * Shared by sendInstall, its callback and the network listener; the callback sets it back to
	 * null after any response.
	 */
	private static InstallReporter referrerTask;

	// Restarts a pending referrer task once the network becomes available again
	private static ConnectivityListener networkListener = new ConnectivityListener()
    {
        @Override
        public void onConnectivityChanged(boolean isAvailable, boolean isWiFi)
        {
            // Restarts only an existing, idle task, and only while the install address is set. The
            // field is read once: the install answer may clear it on another thread.
            InstallReporter task = ReferrerManager.referrerTask;
            if ((isAvailable) && (task != null) && (!task.isRunning()) && (!TextUtils.isEmpty(AnalysisController.getInstance().getConfig().referrerUrl)))
            {
                if (ALYSDKConstant.sDebugLog) {
                    Logger.logDebug("===> Reffer GetterTask will restart after network ok.");
                }
                task.start();
            }
        }
    };

	/**
	 * Writes both the cache and preferences, so getCampaign can return the new name without
	 * reading preferences.
	 */
	private static void setCampaign(String name) {
		campaign = name;
		SharedPrefs.putString(AnalysisConstants.campaignVal, name);
	}

	/**
	 * A null or empty cache triggers a preference read, so an empty stored value is read again on
	 * every call.
	 */
	public static String getCampaign() {
		if (!TextUtils.isEmpty(ReferrerManager.campaign)) {
			return ReferrerManager.campaign;
		}
		ReferrerManager.campaign = SharedPrefs.getString(AnalysisConstants.campaignVal);
		return ReferrerManager.campaign;
	}

	public static String getCampaignDetail() {
		if (!TextUtils.isEmpty(ReferrerManager.campaignDetail)) {
			return ReferrerManager.campaignDetail;
		}
		ReferrerManager.campaignDetail = SharedPrefs.getString(AnalysisConstants.campaignDetailVal);
		return ReferrerManager.campaignDetail;
	}

	private static void setCampaignDetail(String detail) {
		campaignDetail = detail;
		SharedPrefs.putString(AnalysisConstants.campaignDetailVal, detail);
	}

	/**
	 * Returns "unknow" when nothing is stored or decoding throws. Otherwise it returns the
	 * URL-decoded text, so "a%2Cb" becomes "a,b", ready for the comma split in setApkPromotion.
	 */
	private static String getDecodedReferrer() {
		String campaignString = "unknow";
		try {
			String encodedString = SharedPrefs
					.getString(ValueLoader.PREF_KEY_INSTALL_REPORT);
			if (!TextUtils.isEmpty(encodedString)) {
				campaignString = URLDecoder.decode(encodedString);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return campaignString;
	}

	/**
	 * The argument must be non-null, since equals is called on it. Both the spaced and the
	 * plus-encoded "(not set)" forms count as unset.
	 */
	static boolean isUnsetCampaign(String name) {
		return name.equals(AnalysisConstants.unsetCampaignValue)
				|| name.equals("(not set)") || name.equals("(not+set)");
	}

	static boolean isUnsetDetail(String detail) {
		return detail.equals(AnalysisConstants.unsetDetailValue)
				|| detail.equals("(not set)") || detail.equals("(not+set)");
	}

	/**
	 * Only a stored "1" counts as promoted; "0", "true", an empty string or a missing value all
	 * give false.
	 */
	public static boolean isApkPromotion() {
		String storedFlag = SharedPrefs.getString(AnalysisConstants.isApkPromotion);
		if ((storedFlag != null) && (!storedFlag.isEmpty())) {
			apkPromotion = storedFlag.equals("1");
		} else {
			apkPromotion = false;
		}
		return apkPromotion;
	}

	/**
	 * On a change from promoted to not promoted it logs "D1" with the campaign and the second
	 * comma field of the decoded referrer. For example, campaign "c" and referrer "x,y,z" give
	 * "c_y", and a single-field referrer gives "c_". A true flag then calls sendInstall, which
	 * does nothing once the install is sent.
	 */
	private static void setApkPromotion(boolean promotion) {
		if ((ReferrerManager.isApkPromotion()) && (!promotion)) {
			String[] referrer = ReferrerManager.getDecodedReferrer().split(",");
			String source = referrer.length >= 2 ? referrer[1] : "";
			ALYAnalysis.log("D1", ReferrerManager.getCampaign() + "_" + source);
		}

		apkPromotion = promotion;
		SharedPrefs.putString(AnalysisConstants.isApkPromotion, promotion ? "1" : "0");
		if (apkPromotion) {
			sendInstall();
		}
	}

	public static void setInstallCount(int installCount) {
		SharedPrefs.putInt(AnalysisConstants.installCountKey, installCount);
	}

	public static int getInstallCount(Context context) {
		return SharedPrefs.getInt(AnalysisConstants.installCountKey);
	}

	public static String getReferrerSource() {
		if (!TextUtils.isEmpty(ReferrerManager.referrerSource)) {
			return ReferrerManager.referrerSource;
		}
		ReferrerManager.referrerSource = SharedPrefs
				.getString(AnalysisConstants.referrerSourceKey);
		return ReferrerManager.referrerSource;
	}

	/**
	 * Runs in the SDK's background init: reads the install config.
	 */
	public static void initialize() {
		loadConfig();
	}

	/**
	 * Follows the stored promotion flag: a promoted install is sent (again, if it is still unsent).
	 */
	public static void updatePromotion() {
		setApkPromotion(isApkPromotion());
	}

	/**
	 * The install referrer kept by ReferrerReporter, or null before it has one.
	 */
	public static String getReferrerUrl() {
		return SharedPrefs.getString(ValueLoader.KEY_REFERRER_STRING);
	}

	/**
	 * The referrer click time in seconds, as text, kept by ReferrerReporter.
	 */
	public static String getReferrerClickTime() {
		return SharedPrefs.getString(ValueLoader.KEY_REFERRER_A);
	}

	/**
	 * A promoted build's referrer: the campaign of its install config.
	 */
	public static String getReferrerValue() {
		return getCampaign();
	}

	/**
	 * The task is created under the class lock and checked again inside it, so two callers cannot
	 * both create one. A new callback is set on each call that gets past the checks.
	 */
	public static void sendInstall() {
		String isSentValue = SharedPrefs.getString(AnalysisConstants.installSentKey);
		boolean isInstalled = (isSentValue != null) && (isSentValue.equals("1"));
		if (ALYSDKConstant.sTraceLog) {
			Logger.logDebug(new StringBuilder("====> will sendInstall,isSend: ").append(isInstalled).toString());
		}
		// Sends only once per install (sent flag "1"), only when the install address is configured, and
		// never while a task is running.
		if ((!isInstalled) && (!TextUtils.isEmpty(AnalysisController.getInstance().getConfig().referrerUrl))
				&& ((referrerTask == null) || (!referrerTask.isRunning()))) {
			if (referrerTask == null) {
				synchronized (ReferrerManager.class) {
					if (referrerTask == null)
						referrerTask = new InstallReporter();
				}
			}
			referrerTask.setListener(new ResponseCallback()
            {
                @Override
                public void onResponse(String responseBody, int statusCode)
                {
                    try
                    {
                        if (ALYSDKConstant.sTraceLog) {
                            Logger.logDebug(new StringBuilder("===> Reffer GetterTask result: ").append(responseBody).toString());
                        }

                        // Clearing the field under the lock lets the next sendInstall create a
                        // fresh task.
                        synchronized (ReferrerManager.class)
                        {
                            ReferrerManager.referrerTask = null;
                        }
                        // Only a 200 marks the install as sent (and its referrer as reported) and
                        // stops network restarts. Other codes leave it retryable.
                        if (statusCode == HttpURLConnection.HTTP_OK)
                        {
                            SharedPrefs.putBoolean(UrlConfig.INSTALL_REPORT_KEY, true);
                            SharedPrefs.putString(AnalysisConstants.installFlagA, "0");
                            SharedPrefs.putString(AnalysisConstants.installFlagB, "0");
                            SharedPrefs.putString(AnalysisConstants.installSentKey, "1");
                            ConnectivityMonitor.getInstance().removeListener(ReferrerManager.networkListener);
                        }
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String responseBody, int statusCode)
                {
                }
            });
			// Without a connection the task is not started here; the listener added below starts
			// it once the network is available.
			if (AnalysisController.getInstance().isNetworkConnected()) {
				referrerTask.start();
			}
			ConnectivityMonitor.getInstance().addListener(networkListener);
		}
	}

	/**
	 * Needs the controller's context for the assets and returns without reading when there is
	 * none. The config holds a second JSON object, stored as a string under configJsonKey.
	 */
	public static void loadConfig() {
		if (AnalysisController.getInstance().getContext() == null) {
			return;
		}
		String isSentValue = SharedPrefs.getString(AnalysisConstants.installSentKey);
		boolean isInstalled = (isSentValue != null) && (isSentValue.equals("1"));
		
		if(isInstalled)
			return;
		
		String configFileContent = readConfigFile(AnalysisConstants.configPathKey, AnalysisController.getInstance().getContext().getResources());
		
		if (!TextUtils.isEmpty(configFileContent)) {
			try {
				JSONObject json = new JSONObject(configFileContent);
				Log.i("aly_debug", "getConfig: " + configFileContent);
				String properties = json.optString(AnalysisConstants.configJsonKey);
				if (!TextUtils.isEmpty(properties)) {
					json = new JSONObject(properties);
					// optBoolean gives false for a missing key. The flag is applied before the
					// campaign fields below, so any "D1" log or install sent from this call sees
					// the previously stored campaign.
					setApkPromotion(json.optBoolean(AnalysisConstants.apkPromotionKey));
					// optString gives "" for a missing key, so an absent campaign or detail leaves
					// the stored value unchanged.
					String value = json.optString(AnalysisConstants.campaignKey);
					if (!TextUtils.isEmpty(value)) {
						setCampaign(value);
					}
					value = json.optString(AnalysisConstants.campaignDetailKey);
					if (!TextUtils.isEmpty(value))
						setCampaignDetail(value);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * A path starting with "/" or "\", or with the external storage directory, is opened from the
	 * file system. Any other path, such as "config.json", is opened from the assets. Any failure,
	 * including a missing file, is logged and returns null.
	 */
	private static String readConfigFile(String filePath, Resources resources) {
		String configFile = null;
		try {
			InputStream is;
			if ((filePath.startsWith("/")) // /sdcard/file.txt
					|| (filePath.startsWith("\\")) // \\sdcard\\file.txt
					|| (filePath.startsWith(Environment
							.getExternalStorageDirectory().getAbsolutePath()))) {
				is = new FileInputStream(new File(filePath));
			} else {
				is = resources.getAssets().open(filePath); // from assets
			}
			configFile = readStreamAsString(is);
		} catch (Exception exc) {
			Log.i("===>", "Configuration file does not exist.");
		}
		return configFile;
	}

	/**
	 * Reads one byte at a time until end of stream, decodes the bytes as UTF-8 and turns each
	 * "\r\n" into "\n". A read failure returns null. The stream and buffer are closed in finally
	 * whether or not the read succeeds, and the stream argument must be non-null.
	 */
	private static String readStreamAsString(InputStream in) {
		ByteArrayOutputStream bo = null;
		String result = null;
		try {
			bo = new ByteArrayOutputStream();
			int i;
			while ((i = in.read()) != -1) {
				bo.write(i);
			}
			byte[] data = bo.toByteArray();
			result = new String(data, "UTF-8");
			result = result.replaceAll("\\r\\n", "\n");
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			if (bo != null) {
				try {
					bo.close();
				} catch (IOException exc) {
					exc.printStackTrace();
				}
			}
			try {
				in.close();
			} catch (IOException exc) {
				exc.printStackTrace();
			}
		}
		return result;
	}
}
