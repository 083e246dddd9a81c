/*
 * Shows a five-star rating dialog and sends the user either to a store page or to a prefilled
 * feedback email, driven by a JSON config that is fetched remotely and cached in
 * SharedPreferences. init either uses the cached JSON or, when none is cached or the cache is
 * older than a day, fetches a fresh copy on a background executor. set_init_config parses the JSON
 * into a Config_object, saves it and raises the init flag. show checks that flag, lets
 * permite_show gate on open count, show count and ttl, then builds the dialog on the UI thread. A
 * five-star click calls open_market and a lower rating calls send_mail; both dismiss the dialog,
 * and the dismiss listener reports is_succ and star_num to the callback.
 */
package ly.avid.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import beldedor.fishing.free.buyu.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ly.avid.rate.utils.Validate;

import org.json.JSONObject;

/**
 * Used as a singleton through get_instance, so the instance fields below carry state from show to
 * the click and dismiss listeners of the dialog currently open.
 */
public final class RateSDK
{
    /**
     * 60 * 60 * 24 * 1000 = 86,400,000 ms, the age after which init refetches the cached config.
     */
    private static final long    ONE_DAY_MS  = 60 * 60 * 24 * 1000;
    /**
     * Appended to the package name to form the SharedPreferences file name that init, permite_show
     * and set_init_config all share.
     */
    private static final String SHARE_TAIL   = "_rate_beldedor";

    /**
     * Set to true by set_init_config once a config has been parsed and saved; init reads it to
     * decide whether a cached config can exist.
     */
    private static final String SESSION_KEY        			= "session";
    private static final String PRE_TIME_KEY        		= "time_divide";
    private static final String PRE_SHOW_TIME_KEY   		= "pre_show_time";
    private static final String CURRENT_SHOW_TIMES_KEY   	= "current_show_times";
    private static final String CURRENT_OPEN_TIMES_KEY   	= "current_open_times";
    /**
     * Holds the raw JSON string exactly as it was parsed, so init can rebuild the config without
     * network access.
     */
    private static final String JSON_KEY   					= "json_data";

    public static final  String TAG      = "beldedor_rate";

    /**
     * Static, but it is raised only after s_config is assigned, so a true value means get_config
     * returns a parsed config.
     */
    private static boolean s_is_init = false;
    private static RateSDK s_instance = null;

    /**
     * Replaced on every successful set_init_config; stays null until the first parse succeeds.
     */
    private Config_object s_config;
    private Show_callback callback;

    /**
     * Rating state for the open dialog: change_star sets star_num, open_market and send_mail set
     * is_succ, and Dialog_dismiss_listener reports both and then resets them.
     */
    private int star_num    = 0;
    private String uid      = "";
    private boolean is_succ = false;

    /**
     * Set by set_email_message and by the name/extra overloads of show, and never cleared, so each
     * value carries into later emails until it is replaced.
     */
    private String cp_msg             = "";
    private String email_nickname     = "";
    private String email_extramsg     = "";

    /**
     * Returns before configuration finishes when a fetch is scheduled, because s_is_init is raised
     * later on the executor thread; show called before then reports error 1003. A second call
     * after a successful load only logs a warning.
     */
    public void init(Context context)
    {
        try {
            if(!Validate.not_null(context, "application context")) {
                return;
            }

            if(s_is_init) {
                Log.w(TAG, "already init");
                return;
            }

            String package_name = context.getPackageName();
            if(package_name == null || package_name.equals("")) {
                return;
            }

            // The same file name is rebuilt in permite_show, so all counters and the cached config
            // live in one preferences file per app.
            SharedPreferences shared = context.getSharedPreferences(package_name + SHARE_TAIL, Context.MODE_PRIVATE);
            // A missing session flag means no config was ever saved, so the config must be
            // fetched; the 10 ms delay moves the network call off the calling thread.
            if(!shared.getBoolean(SESSION_KEY, false)) {
                ScheduledExecutorService executor_service = Executors.newSingleThreadScheduledExecutor();
                executor_service.schedule(new Me_get_runnable(context, executor_service, shared), 10, TimeUnit.MILLISECONDS);
            }
            else {
                long current = System.currentTimeMillis();
                // A missing timestamp reads as -1, so the age test below is then always true and a
                // refetch is scheduled.
                long old = shared.getLong(PRE_TIME_KEY, -1);

                // Example: with a config saved at time T, a call at T + 86,400,001 ms refetches,
                // while a call at T + 86,400,000 ms uses the cache.
                if(old + ONE_DAY_MS < current) {
                    ScheduledExecutorService executor_service = Executors.newSingleThreadScheduledExecutor();
                    executor_service.schedule(new Me_get_runnable(context, executor_service, shared), 10, TimeUnit.MILLISECONDS);
                }
                else {
                    // The default JSON applies only when the session flag is set but the cached
                    // string is missing; it gives openAppTimes 3, ttl 86400 seconds and
                    // maxNoticeTimes 20. Parsing it through set_init_config also counts one more
                    // open.
                    String str = shared.getString(JSON_KEY, "{\"data\":{\"openAppTimes\":3,\"emailSubject\":\"FeedBack\",\"storeUrl\":\"https:\\/\\/app.appsflyer.com\\/" + package_name + "?pid=feedbackSDK\",\"ttl\":86400,\"maxNoticeTimes\":20,\"emailAddress\":\"feedback@mail.example\"}}");
                    set_init_config(str, shared);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "rate sdk init fail");
        }
    }

    /**
     * Runs once on its own single-thread executor: it fetches the config, hands a 200 response to
     * set_init_config, and then shuts that executor down.
     */
    private class Me_get_runnable implements Runnable
    {
        Context                 context;
        ScheduledExecutorService executor_service;
        SharedPreferences shared;

        private Me_get_runnable(Context context, ScheduledExecutorService executor_service, SharedPreferences shared){
            this.context          = context;
            this.executor_service = executor_service;
            this.shared           = shared;
        }

        @Override
        public void run()
        {
            String result = "";
            HttpURLConnection conn = null;
            try {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("packageName", this.context.getPackageName());
                parameters.put("platform", "android");

                // Example: the parameters produce a query such as
                // packageName=com.x&platform=android, with the pairs in HashMap order, which is
                // not fixed.
                String addr = "https://config.example/feedback.lua?" + map_to_url(parameters);
                URL url = new URL(addr);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only the connect phase gets a timeout; no read timeout is set here.
                conn.setConnectTimeout(10000);

                int status_code = conn.getResponseCode();

                // HttpURLConnection.getInputStream throws for error statuses such as 404 or 500,
                // so those end in the catch block, and the else branch below only sees other
                // non-200 codes.
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
                reader.close();

                // Only a 200 response is parsed; a failed parse inside set_init_config is logged
                // there and leaves the previous config and init flag unchanged.
                if (status_code == HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, "get config succ");
                    set_init_config(result, shared);
                }
                else {
                    Log.e(TAG, "can not get config");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Runs after both success and a caught exception, so the executor thread always ends
            // once its single task finishes.
            this.executor_service.shutdown();
        }
    }

    /**
     * Created lazily on the first call; every later call returns the same object, which holds the
     * config and dialog state.
     */
    public static RateSDK get_instance()
    {
        if(s_instance == null) {
            s_instance = new RateSDK();
        }

        return s_instance;
    }

    /**
     * Returns null before the first successful parse and logs an error; open_market and send_mail
     * check for that through Validate.not_null before using it.
     */
    public Config_object get_config()
    {
        if(s_config == null) {
            Log.e(TAG, "config is null");
        }
        return s_config;
    }

    public static boolean is_init()
    {
        return s_is_init;
    }

    public void show(final Activity context)
    {
        this.show(context, "");
    }

    public void show(final Activity context, Show_callback call_b)
    {
        this.show(context, "", call_b);
    }

    public void show(final Activity context, String uuid)
    {
        this.show(context, uuid, null);
    }

    /**
     * The email fields are written after show returns; since mail is composed only after a star
     * click, they are in place before send_mail reads them.
     */
    public void show(final Activity context, String uuid, String name, String extra_message, Show_callback call_b)
    {
        this.show(context, uuid, call_b);
        this.email_extramsg = extra_message;
        this.email_nickname = name;
    }

    public void show(final Activity context, String uuid, String name, String extra_message)
    {
        this.show(context, uuid, null);
        this.email_extramsg = extra_message;
        this.email_nickname = name;
    }

    /**
     * Reports through the callback with code 1003 when not initialised and 1001 when permite_show
     * refuses; otherwise the result arrives only when the dialog is dismissed. uid and callback
     * are stored first because the dialog listeners read them later.
     */
    public void show(final Activity context, String uuid, Show_callback call_b)
    {
        try {
            if (is_init()) {
                this.uid = uuid;
                this.callback = call_b;

                // permite_show also records this showing, so a refused call leaves the counters
                // untouched and an allowed call counts even if the dialog then fails to appear.
                if (!permite_show(context)) {
                    if (call_b != null) {
                        call_b.show_callback(new Rate_error("not permite show.", 1001), new Rate_result(false, 0));
                    }
                    return;
                }

                try {
                    // The dialog is built on the UI thread; the catch below reports 1002 only for
                    // exceptions thrown by runOnUiThread itself, not for ones inside this
                    // runnable.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.rate_dialog_portrait);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            List<ImageView> star_list = new ArrayList<ImageView>();
                            final ImageView star_i   = (ImageView) dialog.findViewById(R.id.star_i);
                            final ImageView star_ii  = (ImageView) dialog.findViewById(R.id.star_ii);
                            final ImageView star_iii = (ImageView) dialog.findViewById(R.id.star_iii);
                            final ImageView star_iv  = (ImageView) dialog.findViewById(R.id.star_iv);
                            final ImageView star_v   = (ImageView) dialog.findViewById(R.id.star_v);

                            star_list.add(star_i);
                            star_list.add(star_ii);
                            star_list.add(star_iii);
                            star_list.add(star_iv);
                            star_list.add(star_v);

                            // Each star gets its own listener, but all of them share one list and
                            // one dialog; the clicked view is identified by comparing IDs against
                            // list positions.
                            star_i.setOnClickListener(new Star_clicklistener(context, dialog, star_list));
                            star_ii.setOnClickListener(new Star_clicklistener(context, dialog, star_list));
                            star_iii.setOnClickListener(new Star_clicklistener(context, dialog, star_list));
                            star_iv.setOnClickListener(new Star_clicklistener(context, dialog, star_list));
                            star_v.setOnClickListener(new Star_clicklistener(context, dialog, star_list));

                            // Dismissal is the single point where the callback receives the rating
                            // result, whether the user picked a star or closed the dialog.
                            dialog.setOnDismissListener(new Dialog_dismiss_listener());
                            dialog.show();
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if (call_b != null) {
                        call_b.show_callback(new Rate_error("create dialog fail.", 1002), new Rate_result(false, 0));
                    }
                }
            }
            else {
                if (call_b != null) {
                    call_b.show_callback(new Rate_error("sdk not init.", 1003), new Rate_result(false, 0));
                }
            }
        }
        catch (Exception allexc) {
            allexc.printStackTrace();
        }
    }

    /**
     * Returns true only when all three limits pass, and in that case it also records this showing
     * by incrementing the show counter and stamping the current time. It relies on s_config being
     * non-null, which show guarantees by checking is_init first.
     */
    private boolean permite_show(Context context)
    {
        SharedPreferences shared = context.getSharedPreferences(context.getPackageName() + SHARE_TAIL, Context.MODE_PRIVATE);
        int current_notice_times = shared.getInt(CURRENT_SHOW_TIMES_KEY, 0);
        int current_open_times   = shared.getInt(CURRENT_OPEN_TIMES_KEY, -1);
        long pre_show_time       = shared.getLong(PRE_SHOW_TIME_KEY, -1);

        // A missing show counter reads as 0 and a missing show time as -1, so the first check
        // always passes the time test. The show counter is checked before it is incremented, so
        // with maxNoticeTimes 20 the checks pass for stored values 0 through 19. The open counter
        // reaches 1 on the first config load, so openAppTimes 3 first passes on the third load.
        if (current_notice_times < s_config.get_maxNoticeTimes()
                && current_open_times >= s_config.get_openAppTimes()
                && (System.currentTimeMillis() - pre_show_time) > (s_config.get_ttl() * 1000)) {

            // The counter and timestamp are written through two editors, each applied on its own;
            // both writes happen before the method returns true.
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt(CURRENT_SHOW_TIMES_KEY, (current_notice_times+1));
            editor.apply();

            SharedPreferences.Editor editor_date = shared.edit();
            editor_date.putLong(PRE_SHOW_TIME_KEY, System.currentTimeMillis());
            editor_date.apply();

            return true;
        }

        return false;
    }

    /**
     * Null or empty input is ignored and keeps the previous text; the stored text becomes the body
     * of later feedback emails.
     */
    public void set_email_message(String msg)
    {
        if(msg == null || msg.equals("")) {
            return ;
        }
        this.cp_msg = msg;
    }

    /**
     * Used both for freshly fetched JSON and for the cached string in init. getString, getInt and
     * getLong throw when a key is missing, so a JSON without all six fields leaves the config and
     * preferences unchanged. The shared argument may be null, in which case only the in-memory
     * config is set.
     */
    private void set_init_config(String str, SharedPreferences shared)
    {
        try {
            JSONObject object = new JSONObject(str);
            JSONObject data_obj = object.getJSONObject("data");

            String storeUrl = data_obj.getString("storeUrl");
            String emailSubject = data_obj.getString("emailSubject");
            String emailAddress = data_obj.getString("emailAddress");
            int openAppTimes = data_obj.getInt("openAppTimes");
            long ttl = data_obj.getLong("ttl");
            int maxNoticeTimes = data_obj.getInt("maxNoticeTimes");

            // Built before anything is saved, so the cache only ever holds JSON that parsed
            // successfully.
            s_config = new Config_object(storeUrl, emailSubject, emailAddress, openAppTimes, ttl, maxNoticeTimes);

            if(shared != null) {
                SharedPreferences.Editor shared_editor = shared.edit();
                shared_editor.putBoolean(SESSION_KEY, true);
                shared_editor.putLong(PRE_TIME_KEY, System.currentTimeMillis());
                shared_editor.putString(JSON_KEY, str);
                // Counts config loads, which permite_show treats as app opens; the first load
                // stores 1.
                shared_editor.putInt(CURRENT_OPEN_TIMES_KEY, shared.getInt(CURRENT_OPEN_TIMES_KEY, 0)+1);
                shared_editor.apply();
            }

            // Raised only after s_config is assigned and after the cache write is queued, so
            // readers of is_init see a usable config.
            s_is_init = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "set init config fail");
        }
    }

    /**
     * Keys are appended as they are, while values are URL-encoded as UTF-8, where spaces become
     * '+'. A null value becomes an empty value, so "k" mapped to null yields "k=". An empty map
     * yields an empty string.
     */
    private String map_to_url(Map<String, String> param) throws UnsupportedEncodingException
    {
        StringBuilder url = new StringBuilder();

        Iterator<String> iterator = param.keySet().iterator();
        while(iterator.hasNext()) {
            String key   = iterator.next();
            String value = param.get(key);

            if(value == null) {
                value = "";
            }
            else {
                value = URLEncoder.encode(value, "UTF-8");
            }

            if(url.length() > 0) {
                url.append("&");
            }

            url.append(key);
            url.append("=");
            url.append(value);
        }

        return url.toString();
    }

    /**
     * Handles a click on any of the five stars: it maps the clicked view to a rating from 1 to 5
     * and starts the matching follow-up action.
     */
    private class Star_clicklistener implements View.OnClickListener
    {
        List<ImageView> star_list;
        Context         context;
        Dialog          dialog;

        Star_clicklistener(Context context, Dialog dialog, List<ImageView> star_list)
        {
            this.star_list = star_list;
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            try {
                // The list holds the stars in order, so position 0 is one star and position 4 is
                // five stars; a view that matches none of them does nothing.
                if (view.getId() == star_list.get(0).getId()) {
                    change_star(1);
                } else if (view.getId() == star_list.get(1).getId()) {
                    change_star(2);
                } else if (view.getId() == star_list.get(2).getId()) {
                    change_star(3);
                } else if (view.getId() == star_list.get(3).getId()) {
                    change_star(4);
                } else if (view.getId() == star_list.get(4).getId()) {
                    change_star(5);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Highlights stars 0 to num-1 but never resets higher ones, so after clicking four and
         * then two, stars three and four stay lit. Example: num 3 lights the first three stars and
         * leads to send_mail.
         */
        void change_star(int num)
        {
            for(int i=0; i<num; i++) {
                this.star_list.get(i).setImageResource(R.mipmap.star_height);
            }

            RateSDK.this.star_num = num;
            // Only a full five-star rating goes to the store page; ratings 1 to 4 go to the
            // feedback email.
            if(num == 5) {
                open_market(context, dialog);
            }
            else {
                send_mail(context, dialog);
            }
        }
    }

    /**
     * Fires on every dismissal, including a back press before any star is clicked, which reports
     * is_succ false and star_num 0.
     */
    private class Dialog_dismiss_listener implements Dialog.OnDismissListener
    {
        public Dialog_dismiss_listener()
        {
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            try {
                if (RateSDK.this.callback != null) {
                    RateSDK.this.callback.show_callback(null, new Rate_result(RateSDK.this.is_succ, RateSDK.this.star_num));
                }

                // Reset after reporting so the next showing starts from a clean rating.
                RateSDK.this.star_num = 0;
                RateSDK.this.is_succ = false;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dialog variant: after 300 ms it opens the configured store URL, marks success and dismisses,
     * which in turn triggers the callback. The no-argument Handler binds to the calling thread's
     * Looper, which here is the UI thread of the click listener.
     */
    private void open_market(final Context context, final Dialog dialog)
    {
        if(!Validate.not_null(RateSDK.get_instance().get_config(), "config")) {
            return ;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(RateSDK.get_instance().get_config().get_storeUrl());
                Intent jump_intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NO_HISTORY keeps the opened store activity out of the back stack
                // once the user leaves it.
                jump_intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(jump_intent);

                // is_succ is set before dismiss, so the dismiss listener reports success.
                RateSDK.this.is_succ = true;
                dialog.dismiss();
            }
        }, 300);
    }

    /**
     * Standalone variant without a dialog or callback. The no-argument Handler needs a Looper on
     * the calling thread; without one the constructor throws, and the catch here only prints the
     * exception.
     */
    public void open_market(final Context context)
    {
        try {
            if (!Validate.not_null(RateSDK.get_instance().get_config(), "config")){
                return;
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(RateSDK.get_instance().get_config().get_storeUrl());
                    Intent jump_intent = new Intent(Intent.ACTION_VIEW, uri);
                    jump_intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(jump_intent);
                }
            }, 300);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog variant: after 300 ms it builds a mailto URI from the config, uid, nickname and extra
     * message, and then dismisses the dialog. It returns quietly, leaving the dialog open, when
     * there is no config or when Validate.has_packageinfo fails.
     */
    private void send_mail(final Context context, final Dialog dialog)
    {
        if(!Validate.not_null(RateSDK.get_instance().get_config(), "config")){
            return ;
        }

        if(!Validate.has_packageinfo(context)) {
            return ;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                PackageInfo info = null;
                try {
                    info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    if(RateSDK.this.callback != null) {
                        dialog.dismiss();
                        callback.show_callback(new Rate_error("get package manager fail", 1004), new Rate_result(false, 0));
                    }
                }

                // An empty or null configured subject falls back to "Feedback"; the email address
                // below falls back in the same way.
                String email_subject ="";
                if(RateSDK.get_instance().get_config().get_emailSubject() != null && !RateSDK.get_instance().get_config().get_emailSubject().equals("")) {
                    email_subject += RateSDK.get_instance().get_config().get_emailSubject();
                }
                else {
                    email_subject += "Feedback";
                }
                // The uid is added to the subject here and again in email_msg below. Example:
                // subject FeedBack, uid 42 and nickname Ann give "FeedBack UID:42 From Ann(42)
                // Android/7" for version code 7.
                if(RateSDK.this.uid != null && !RateSDK.this.uid.equals("")) {
                    email_subject += (" UID:"+RateSDK.this.uid);
                }

                String email_addr="";
                if(RateSDK.get_instance().get_config().get_emailAddress() != null && !RateSDK.get_instance().get_config().get_emailAddress().equals("")) {
                    email_addr += RateSDK.get_instance().get_config().get_emailAddress();
                }
                else {
                    email_addr += "feedback@mail.example";
                }

                String cp_message = "";
                if(RateSDK.this.cp_msg != null && !RateSDK.this.cp_msg.equals("")) {
                    cp_message += RateSDK.this.cp_msg;
                }

                String email_msg = email_subject + " From ";
                if(RateSDK.this.email_nickname != null && !RateSDK.this.email_nickname.equals("")) {
                    email_msg += RateSDK.this.email_nickname;
                }
                if(RateSDK.this.uid != null && !RateSDK.this.uid.equals("")) {
                    email_msg += ("(" + RateSDK.this.uid + ") ");
                }
                // versionCode is the integer version from PackageInfo, so the subject shows a
                // number rather than a version name.
                email_msg += " Android/" + ((info == null) ? ("UnKnown") : (info.versionCode));

                String extra_message_str = "";
                if(RateSDK.this.email_extramsg != null && !RateSDK.this.email_extramsg.equals("")) {
                    extra_message_str = ", " + RateSDK.this.email_extramsg;
                }

                // Subject and body are encoded with Uri.encode, while the address is inserted
                // unencoded after "&to=". The body lists uid, app version, OS release, brand and
                // model, followed by the set_email_message text.
                String url = "mailto:" +
                        ("?subject=" + Uri.encode(email_msg + extra_message_str)) +
                        ("&to=" + email_addr) +
                        (
                                "&body=" + Uri.encode(
                                        "UID: " + RateSDK.this.uid + "\n" +
                                        "Platform: Android\n" +
                                        "APP Version: " + (info == null ? "UnKnown" : info.versionCode) + "\n" +
                                        "System Version: " + Build.VERSION.RELEASE + "\n" +
                                        "System Info: " + Build.BRAND + " " + Build.MODEL + "\n \n" +
                                        cp_message + "\n \n \n")
                        );

                Uri uri = Uri.parse(url);
                intent.setData(uri);

                // When Validate.has_intent_response rejects the intent, the target address is
                // copied to the clipboard and a toast shown instead of launching a mail app.
                if(Validate.has_intent_response(context, intent)) {
                    context.startActivity(intent);
                }
                else {
                    ClipboardManager clip_manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip_manager.setPrimaryClip(ClipData.newPlainText("simple text", email_addr));
                    Toast.makeText(context, context.getResources().getString(R.string.no_email_notice) + " ", Toast.LENGTH_LONG).show();
                }

                // Success is recorded even in the clipboard fallback, so the callback reports
                // is_succ true whenever the mail step ran.
                RateSDK.this.is_succ = true;
                dialog.dismiss();
            }
        }, 300);
    }

    /**
     * Passes empty uid, nickname and extra message, so the subject and body carry no user details.
     */
    public void send_mail(Activity context)
    {
        this.send_mail(context, "", "", "");
    }

    /**
     * Standalone variant: it composes the same mailto URI as the dialog version, but from its own
     * arguments rather than the stored uid and names, and it runs on the UI thread at once instead
     * of after 300 ms. There is no dialog and no success flag, and the callback is used only for
     * error 1004.
     */
    public void send_mail(final Activity context, final String uuid, final String nickname, final String extra_message)
    {
        try {
            if (!Validate.not_null(RateSDK.get_instance().get_config(), "config")) {
                return;
            }

            if (!Validate.has_packageinfo(context)) {
                return;
            }

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    PackageInfo info = null;
                    try {
                        info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // This reuses the callback left by the last show call, if there was one.
                        if (RateSDK.this.callback != null) {
                            callback.show_callback(new Rate_error("get package manager fail", 1004), new Rate_result(false, 0));
                        }
                    }

                    String email_subject = "";
                    if (RateSDK.get_instance().get_config().get_emailSubject() != null && !RateSDK.get_instance().get_config().get_emailSubject().equals("")) {
                        email_subject += RateSDK.get_instance().get_config().get_emailSubject();
                    } else {
                        email_subject += "Feedback";
                    }

                    String email_addr = "";
                    if (RateSDK.get_instance().get_config().get_emailAddress() != null && !RateSDK.get_instance().get_config().get_emailAddress().equals("")) {
                        email_addr += RateSDK.get_instance().get_config().get_emailAddress();
                    } else {
                        email_addr += "feedback@mail.example";
                    }

                    String cp_message = "";
                    if (RateSDK.this.cp_msg != null && !RateSDK.this.cp_msg.equals("")) {
                        cp_message += RateSDK.this.cp_msg;
                    }

                    String email_msg = email_subject + " From ";
                    if (nickname != null && !nickname.equals("")) {
                        email_msg += nickname;
                    }
                    if (uuid != null && !uuid.equals("")) {
                        email_msg += ("(" + uuid + ") ");
                    }
                    email_msg += " Android/" + ((info == null) ? ("UnKnown") : (info.versionCode));

                    String extra_message_str = "";
                    if (extra_message != null && !extra_message.equals("")) {
                        extra_message_str = ", " + extra_message;
                    }

                    String url = "mailto:" +
                            ("?subject=" + Uri.encode(email_msg + extra_message_str)) +
                            ("&to=" + email_addr) +
                            ("&body=" + Uri.encode(
                                    "UID: " + uuid + "\n" +
                                    "Platform: Android\n" +
                                    "APP Version: " + (info == null ? "UnKnown" : info.versionCode) + "\n" +
                                    "System Version: " + Build.VERSION.RELEASE + "\n" +
                                    "System Info: " + Build.BRAND + " " + Build.MODEL + "\n \n" +
                                    cp_message + "\n \n \n")
                            );

                    Uri uri = Uri.parse(url);
                    intent.setData(uri);

                    if (Validate.has_intent_response(context, intent)) {
                        context.startActivity(intent);
                    } else {
                        ClipboardManager clip_manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip_manager.setPrimaryClip(ClipData.newPlainText("simple text", email_addr));
                        Toast.makeText(context, context.getResources().getString(R.string.no_email_notice) + " ", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch (Exception allexc) {
            allexc.printStackTrace();
        }
    }

    /**
     * Called with a Rate_error and a failed result when show refuses or fails, and with a null
     * error and the rating result when the dialog is dismissed.
     */
    public interface Show_callback
    {
        void show_callback(Rate_error error, Rate_result result);
    }

    /**
     * Carries whether the store or mail step ran and the star count (0 when no star was chosen),
     * as reported to Show_callback.
     */
    public class Rate_result
    {
        private boolean is_success = false;
        private int star_num       = 0;

        Rate_result(boolean is_succ, int star_num)
        {
            this.is_success = is_succ;
            this.star_num   = star_num;
        }

        public boolean is_succ()
        {
            return this.is_success;
        }

        public int get_star_num()
        {
            return this.star_num;
        }

        /**
         * True only for a five-star rating, the same case that leads to the store page.
         */
        public boolean is_positive()
        {
            if(this.star_num >= 5) {
                return true;
            }
            return false;
        }

        public String toString()
        {
            return "is succ? " + this.is_success + " star num = " + this.star_num;
        }
    }

    /**
     * Codes used here: 1001 for a refused showing, 1002 for dialog creation failure, 1003 for an
     * uninitialised SDK and 1004 for missing package info.
     */
    public class Rate_error
    {
        private String error_msg = "";
        private int error_code   = 0;

        public Rate_error(String e_msg, int e_code)
        {
            this.error_code = e_code;
            this.error_msg  = e_msg;
        }

        public String toString()
        {
            // Falls back to code-only text when Validate.not_null rejects the message.
            if(Validate.not_null(this.error_msg, "error msg")) {
                return "error code: " + this.error_code + " msg: " + this.error_msg;
            }
            else {
                return "error code: " + this.error_code;
            }
        }

        public String get_msg()
        {
            if(Validate.not_null(this.error_msg, "error msg")) {
                return this.error_msg;
            }

            return "error msg is null";
        }

        public int get_code()
        {
            return this.error_code;
        }
    }

    /**
     * Immutable snapshot of the JSON "data" object, rebuilt as a new instance on each successful
     * set_init_config.
     */
    public class Config_object
    {
        private String storeUrl     = "";
        private String emailSubject = "";
        private String emailAddress = "";
        private int openAppTimes    = 0;
        /**
         * Seconds, not milliseconds; permite_show multiplies it by 1000, so 86400 becomes a gap of
         * 86,400,000 ms between showings.
         */
        private long ttl            = 0;
        private int maxNoticeTimes  = 0;

        Config_object(String storeUrl, String emailSubject, String emailAddress, int openAppTimes, long ttl, int maxNoticeTimes)
        {
            this.storeUrl = storeUrl;
            this.emailSubject = emailSubject;
            this.emailAddress = emailAddress;
            this.openAppTimes = openAppTimes;
            this.ttl = ttl;
            this.maxNoticeTimes = maxNoticeTimes;
        }

        String get_storeUrl()
        {
            return this.storeUrl;
        }

        String get_emailSubject()
        {
            return this.emailSubject;
        }

        String get_emailAddress()
        {
            return this.emailAddress;
        }

        int get_openAppTimes()
        {
            return this.openAppTimes;
        }

        long get_ttl()
        {
            return this.ttl;
        }

        int get_maxNoticeTimes()
        {
            return this.maxNoticeTimes;
        }
    }
}
