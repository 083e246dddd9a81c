package com.zaltavik.analysis.core;

import java.util.Map;

/**
 * Per-process settings, filled in by AnalysisController's refresh and setters.
 */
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
	
}
