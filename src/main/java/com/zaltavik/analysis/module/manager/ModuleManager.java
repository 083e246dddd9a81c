/*
 * Holds one lazily created ModuleManager and records whether init has run; init registers the
 * connectivity monitor with the given context, then sets the flag that isInitialized reports.
 */
package com.zaltavik.analysis.module.manager;

import android.content.Context;

import com.zaltavik.analysis.network.connectivity.ConnectivityMonitor;

/**
 * Starts the process-wide modules once: for now the connectivity monitor.
 */
public class ModuleManager {

	/**
	 * volatile lets the double-checked creation hand a fully built instance to other threads.
	 */
	private static volatile ModuleManager instance;
	private boolean initialized;

	public static ModuleManager getInstance() {
		if (instance == null) {
			synchronized (ModuleManager.class) {
				if (instance == null) {
					instance = new ModuleManager();
				}
			}
		}
		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void init(Context context) {
		ConnectivityMonitor.getInstance().register(context);
		initialized = true;
	}
}
