/*
 * Starts and tracks the SDK's basic data requests: session config, user id, conversion data,
 * pay-user layer, user-ad layer and AF id. Each kind keeps one task in a field. A request method
 * reuses that task, or creates it if the field is null, attaches a new ResponseCallback, and
 * starts it only when it is not running, so calls made while a request is running do nothing. The
 * session and user-id requests register this object with ConnectivityMonitor, and a reconnect
 * restarts whichever of those two tasks is still held and idle. Their onResponse callbacks null
 * the field, so a task that got a response is not restarted.
 */
package com.zaltavik.analysis.basicdata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.afid.AfIdRequest;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.conversion.ConversionParams;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerParams;
import com.zaltavik.analysis.basicdata.request.BasicInfoRequest;
import com.zaltavik.analysis.basicdata.device.DeviceParams;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerRequest;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.event.EventFormatter;
import com.zaltavik.analysis.network.connectivity.ConnectivityListener;
import com.zaltavik.analysis.network.connectivity.ConnectivityMonitor;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.SdkFacade;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Starts the basic data requests and handles their responses
 */

public class BasicDataManager implements ConnectivityListener {
    // Task whose response is saved as the remote config
    BasicInfoRequest sessionTask;
    // Task that requests the user id
    DeviceParams userIdTask;

    /**
     * Built with the encoded data of the call that creates it. Later calls reuse the task with
     * that same data.
     */
    ConversionParams conversionTask;
    /**
     * Kept after it finishes. Each call sets a new listener and starts the same task again.
     */
    PayUserLayerParams payUserLayerTask;
    UserAdLayerRequest userAdLayerTask;
    AfIdRequest afIdTask;

    /**
     * Starts only if no session task exists or the existing one is idle. The error callback does
     * nothing, so a failed task stays in the field and onConnectivityChanged starts it again when
     * the network returns.
     */
    public void requestSession() {
        if ((sessionTask == null) || (sessionTask != null && !sessionTask.isRunning())) {
            if (sessionTask == null) {
                sessionTask = new BasicInfoRequest();
            }
            sessionTask.setListener(new ResponseCallback() {
                @Override
                public void onResponse(String body, int statusCode) {
                    // The field is cleared before the config is saved, so onConnectivityChanged
                    // will not start this finished task again.
                    sessionTask = null;
                    AnalysisController.getInstance().saveRemoteConfig(body);
                }

                @Override
                public void onError(String body, int statusCode) {
                }
            });
            // Registers this object so a later reconnect can restart the task while it is still
            // held.
            ConnectivityMonitor.getInstance().addListener(this);
            sessionTask.start();
        }
    }

    /**
     * Follows the same reuse and restart pattern as requestSession. Any Throwable from setup or
     * start is dropped without logging.
     */
    public void requestUserId() {
        try {
            if ((userIdTask == null) || (userIdTask != null && !userIdTask.isRunning())) {
                if (userIdTask == null) {
                    userIdTask = new DeviceParams();
                }
                userIdTask.setListener(new ResponseCallback() {
                    @Override
                    public void onResponse(String body, int statusCode) {
                        // Cleared on any response, even one that fails to parse. Only a task
                        // without a response stays for a restart on reconnect.
                        userIdTask = null;
                        if (ALYSDKConstant.sDebugLog) {
                            Logger.logDebug("UserId onHttpRequestCompleted: " + body);
                        }
                        if (!TextUtils.isEmpty(body)) {
                            //save the user id and notify the broadcast receiver
                            try {
                                // Expects an object with a boolean success flag that, when true,
                                // also carries the user id and a status code. A missing key
                                // throws, and the exception is only printed after the steps
                                // already done.
                                JSONObject json = new JSONObject(body);
                                boolean success = json.getBoolean(ValueLoader.SUCCESS_KEY);
                                if (success) {
                                    String userId = json.getString(ValueLoader.RESULT_VALUE_KEY);
                                    Context context = AnalysisController.getInstance().getContext();
                                    // setPackage limits the broadcast to this app's own package.
                                    context.sendBroadcast(new Intent(ValueLoader.BROADCAST_ACTION).setPackage(context.getPackageName()).putExtra(ValueLoader.BROADCAST_EXTRA_KEY, userId));
                                    // The install is recorded only once, on the first successful
                                    // user id.
                                    if (!SharedPrefs.isInstallRecorded()) {
                                        SharedPrefs.recordInstall(context);
                                    }
                                    AnalysisController.getInstance().setUserId(userId);
                                    int status_code = json.getInt(ValueLoader.STATUS_CODE_KEY);
                                    // The stored active flag is "1" only when the JSON status code
                                    // is 200; for example, 404 stores "0". This code is separate
                                    // from the HTTP status.
                                    SharedPrefs.putString(ValueLoader.PREF_KEY_ACTIVE, (status_code == HttpURLConnection.HTTP_OK) ? "1" : "0");
                                    // Success and failure log the same event name, each with its
                                    // own value.
                                    SdkFacade.logEventWithValue(ValueLoader.EVENT_NAME_SUCCESS, ValueLoader.EVENT_VALUE_SUCCESS);
                                } else {
                                    SdkFacade.logEventWithValue(ValueLoader.EVENT_NAME_SUCCESS, ValueLoader.EVENT_VALUE_FAIL);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String body, int statusCode) {
                    }
                });
                ConnectivityMonitor.getInstance().addListener(this);
                userIdTask.start();
            }
        } catch (Throwable throwable) {
        }
    }


    /**
     * Needs a listener, non-empty conversion data and "af_status" in it. If a check fails, the
     * error is logged and the method returns without calling the listener.
     */
    public void requestConversionData(String conversionData, AFConversionDataResultListener listener) {
        if (listener == null) {
            Logger.logError("AFConversionDataResultListener should not be null");
            return;
        }
        if (TextUtils.isEmpty(conversionData)) {
            Logger.logError("conversionData should not be null or empty");
            return;
        }
        if (!conversionData.contains("af_status")) {
            Logger.logError("conversionData invalidated");
            return;
        }
        if (ALYSDKConstant.sVerboseLog) {
            Logger.logDebug("orignal conversion data " + conversionData);
        }
        // The encoded form is what is sent. It reaches the task only through the constructor, when
        // a new task is made.
        String encodedData = EventFormatter.encode(conversionData);
        if (ALYSDKConstant.sVerboseLog) {
            Logger.logDebug("encode conversion data " + encodedData);
        }

        //if task is null or not running, fetch the data from server
        if ((conversionTask == null) || (conversionTask != null && !conversionTask.isRunning())) {
            if (conversionTask == null) {
                conversionTask = new ConversionParams(encodedData);
            }

            // A new callback on each call ties this call's listener to the reused task.
            conversionTask.setCallback(new ResponseCallback() {
                @Override
                public void onResponse(String body, int statusCode) {
                    try {
                        // The checks run in order: HTTP 200, then a JSON error code of 200, then a
                        // data entry. Each failed check sends its own onFail message, and a parse
                        // exception becomes "erro Json : " plus its message.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            JSONObject responseObject = new JSONObject(body);
                            // optInt gives 0 for a missing code, which leads to the error-code
                            // branch.
                            int errorCode = responseObject.optInt(ValueLoader.ERROR_CODE_KEY);
                            if (errorCode == 200) {
                                if (responseObject.has("data")) {
                                    // data is read as text and parsed again, so it may be either a
                                    // JSON string or a nested object. Its SCTYPE_CAMPAIGN_OUT
                                    // entry is parsed the same way before val is read.
                                    JSONObject objectData = new JSONObject(responseObject.getString("data"));
                                    JSONObject object = new JSONObject(objectData.getString("SCTYPE_CAMPAIGN_OUT"));
                                    String val = object.getString("val");
                                    listener.onSuccess(val);
                                } else {
                                    listener.onFail("no date in json");
                                }
                            } else {
                                listener.onFail("error code in json : " + errorCode);
                            }
                        } else {
                            listener.onFail("get data with error : " + statusCode);
                        }
                    } catch (Exception e) {
                        listener.onFail("erro Json : " + e.getMessage());
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    // errorCode is 0 when no response was received, -400 for an empty or unusable URL.
                    listener.onFail(errorCode + " : " + error);
                }

            });
            conversionTask.startRequest();
        }
    }

    /**
     * Uses the same pattern as conversion data, but this method sends no input. Success delivers
     * the val of PAY_USER_LAYER_OUT_V1.
     */
    public void requestPayUserLayer(PayUserLayerDataListener listener) {
        if (listener == null) {
            Logger.logError("PayUserLayerDataListener should not be null");
            return;
        }
        if ((payUserLayerTask == null) || (payUserLayerTask != null && !payUserLayerTask.isRunning())) {
            if (payUserLayerTask == null) {
                payUserLayerTask = new PayUserLayerParams();
            }
            payUserLayerTask.setListener(new ResponseCallback() {
                @Override
                public void onResponse(String body, int statusCode) {
                    try {
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            JSONObject responseObject = new JSONObject(body);
                            int errorCode = responseObject.optInt(ValueLoader.ERROR_CODE_KEY);
                            if (errorCode == 200) {
                                if (responseObject.has("data")) {
                                    JSONObject objectData = new JSONObject(responseObject.getString("data"));
                                    // A missing PAY_USER_LAYER_OUT_V1 key throws here and reaches
                                    // the listener through the catch as a JSON error.
                                    JSONObject object = new JSONObject(objectData.getString("PAY_USER_LAYER_OUT_V1"));
                                    String val = object.getString("val");
                                    listener.onSuccess(val);
                                } else {
                                    listener.onFail("no date in json");
                                }
                            } else {
                                listener.onFail("error code in json : " + errorCode);
                            }
                        } else {
                            listener.onFail("get data with error : " + statusCode);
                        }
                    } catch (Exception e) {
                        listener.onFail("erro Json : " + e.getMessage());
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    // Joins the code and the text; for example, 0 and "" give "0 : ".
                    listener.onFail(errorCode + " : " + error);
                }
            });
            payUserLayerTask.start();
        }
    }

    /**
     * Uses the same pattern again. Here a missing AD_USER_LAYER_OUT_V1 key gets its own failure
     * message instead of a JSON exception.
     */
    public void requestUserAdLayer(UserAdLayerDataListener listener) {
        if (listener == null) {
            Logger.logError("UserAdLayerDataListener should not be null");
            return;
        }
        if ((userAdLayerTask == null) || (userAdLayerTask != null && !userAdLayerTask.isRunning())) {
            if (userAdLayerTask == null) {
                userAdLayerTask = new UserAdLayerRequest();
            }
            userAdLayerTask.setListener(new ResponseCallback() {
                @Override
                public void onResponse(String body, int statusCode) {
                    try {
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            JSONObject responseObject = new JSONObject(body);
                            int errorCode = responseObject.optInt(ValueLoader.ERROR_CODE_KEY);
                            if (errorCode == 200) {
                                if (responseObject.has("data")) {
                                    JSONObject objectData = new JSONObject(responseObject.getString("data"));
                                    if (objectData.has("AD_USER_LAYER_OUT_V1")) {
                                        JSONObject object = new JSONObject(objectData.getString("AD_USER_LAYER_OUT_V1"));
                                        String val = object.getString("val");
                                        listener.onSuccess(val);
                                    } else {
                                        listener.onFail("no AD_USER_LAYER_OUT_V1  in json");
                                    }
                                } else {
                                    listener.onFail("no date in json");
                                }
                            } else {
                                listener.onFail("error code in json : " + errorCode);
                            }
                        } else {
                            listener.onFail("get data with error : " + statusCode);
                        }
                    } catch (Exception e) {
                        listener.onFail("erro Json : " + e.getMessage());
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    listener.onFail(errorCode + " : " + error);
                }
            });
            userAdLayerTask.start();
        }

    }

    /**
     * As with conversion data, the AF id is used only when the task is created.
     * A response marks the AF id as sent; errors are ignored.
     */
    public void requestAfId(String afId) {
        // An empty id logs an error and returns without touching the task.
        if (TextUtils.isEmpty(afId)) {
            Logger.logError("PayUserLayerDataListener should not be null");
            return;
        }
        if ((afIdTask == null) || (afIdTask != null && !afIdTask.isRunning())) {
            if (afIdTask == null) {
                afIdTask = new AfIdRequest(afId);
            }
            afIdTask.setListener(new ResponseCallback() {
                @Override
                public void onResponse(String body, int statusCode) {
                    // The field is not cleared here, unlike the session task.
                    // onConnectivityChanged never restarts this task.
                    afIdTask.markAfIdSent();
                }

                @Override
                public void onError(String error, int errorCode) {

                }
            });
            afIdTask.start();
        }
    }

    /**
     * Acts only on a reconnect. The user-id task starts before the session task, each only if it
     * is still held and idle, and no other task is retried here.
     */
    @Override
    public void onConnectivityChanged(boolean connected, boolean isWiFi) {
        if (connected) {
            if (userIdTask != null && !userIdTask.isRunning()) {
                userIdTask.start();
            }
            if (sessionTask != null && !sessionTask.isRunning()) {
                sessionTask.start();
            }
        }
    }
}
