/*
 * Keeps one process-wide monitor that, once registered with an Android context, receives
 * connectivity broadcasts and passes the current connected and Wi-Fi state to every added
 * listener. Listeners live in a list created on first add and guarded by locking on the list
 * itself. The receiver copies the list under that lock and calls the listeners outside it.
 * unregister acts on the receiver that the last register call created.
 */
package com.zaltavik.analysis.network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zaltavik.analysis.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityMonitor {

	private static volatile ConnectivityMonitor instance;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating a monitor; volatile makes the finished instance visible to other threads.
	 */
	public static ConnectivityMonitor getInstance() {
		if (instance == null) {
			synchronized (ConnectivityMonitor.class) {
				if (instance == null) {
					instance = new ConnectivityMonitor();
				}
			}
		}
		return instance;
	}

	private boolean registered;
	private BroadcastReceiver receiver;
	private volatile List<ConnectivityListener> listeners;

	public boolean isRegistered() {
		return registered;
	}

	/**
	 * Returning early keeps a second call from replacing receiver while the first receiver is
	 * still registered.
	 */
	public void register(Context context) {
		if (registered) {
			return;
		}

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					boolean connected = DeviceUtils.isConnected(context);
					int type =  DeviceUtils.getNetworkType(context);
					// Wi-Fi is judged from the network type alone, separately from the connected
					// flag.
					boolean wifi = type == ConnectivityManager.TYPE_WIFI;
					if(listeners != null)
					{
						// Listeners run on a copy, so a listener may add or remove listeners
						// during its callback without touching the list being iterated.
						ArrayList<ConnectivityListener> snapshot = new ArrayList<ConnectivityListener>();
						synchronized(listeners) {
							snapshot.addAll(listeners);
						}

						for(ConnectivityListener listener : snapshot) {
							// An exception from one listener is printed, and the remaining
							// listeners are still called.
							try {
								listener.onConnectivityChanged(connected, wifi);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		try {
			context.registerReceiver(receiver, filter);
			// The flag is set only after registerReceiver returns, so a failed registration leaves
			// register free to try again.
			registered = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregister(Context context) {
		try {
			context.unregisterReceiver(receiver);
			// The flag is cleared only when unregisterReceiver returns without throwing.
			registered = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// register connectivityListener
	public void addListener(ConnectivityListener listener) {
		// Locking on the monitor lets only one list be created; after that, add, remove and the
		// receiver's copy all lock the list object.
		synchronized (this) {
			if (this.listeners == null) {
				this.listeners = new ArrayList<ConnectivityListener>();
			}
		}
		synchronized (this.listeners) {
			// A listener equal to one already held is ignored, so each listener is called once per
			// change.
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	// unregister connectivityListener
	public void removeListener(ConnectivityListener listener) {
		// With no list yet, there is nothing to remove.
		if (this.listeners == null) {
			return;
		}
		synchronized (this.listeners) {
			if (this.listeners.contains(listener)) {
				this.listeners.remove(listener);
			}
		}
	}
}
