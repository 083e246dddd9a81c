/*
 * Mutable holder of the identity, app and remote-config values that AnalysisController fills in
 * initSdk and refreshValues, then reads and updates. The fields are public and unsynchronized,
 * except remoteConfig, which readers and writers lock on.
 */
package com.zaltavik.analysis.core;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;

import java.util.Map;

public class SessionConfig {

	public Map<String, String> extraParams;
	public String customerId;
	public String userId;
	public long lastRefreshTime;
	public String appId;
	public String appKey;
	public int versionCode;
	public Map<String, Object> remoteConfig;
	public boolean privacyDisabled;
	public String productId;
	public String secretKey = ValueLoader.SECRET_KEY_VALUE;
	public int sdkVersion = ALYSDKConstant.SDK_VERSION_CODE;
	public int sdkType;
	public String packageName;
	public String referrerUrl;
	
}
