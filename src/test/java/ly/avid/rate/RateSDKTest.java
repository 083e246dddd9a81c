/*
 * Drives RateSDK through MainActivity the way a game launch would. launch starts a StubServer,
 * resets RateSDK's static s_is_init flag by reflection, calls init and waits for the config to
 * load. The activity, the prefs and the singleton persist across launches within a test. The tests
 * cover fetching and reusing the config, the show limits tracked in prefs, the star dialog's two
 * outcomes, and the standalone store and mail calls. The callback records each show result as its
 * error code or done, followed by the success flag and the star count.
 */
package ly.avid.rate;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.MailTo;
import android.os.Looper;
import android.widget.ImageView;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import beldedor.fishing.free.buyu.MainActivity;
import beldedor.fishing.free.buyu.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** The rating dialog as the game starts it, with its config from the server stand-in. */
@RunWith(FreshProcessRunner.class)
public class RateSDKTest {

    private static final String PACKAGE = "beldedor.fishing.free.buyu";
    /**
     * The five star views in order, so loops can check each star's drawable.
     */
    private static final int[] STARS = {R.id.star_i, R.id.star_ii, R.id.star_iii, R.id.star_iv, R.id.star_v};

    /**
     * RateSDK is a singleton, so its state carries over between launches in one test; only
     * s_is_init is reset.
     */
    private final RateSDK rate = RateSDK.get_instance();
    private final List<String> results = new ArrayList<>();
    /**
     * Records done when there is no error, otherwise the error code, then is_succ and the star
     * count, for example 1003 false 0.
     */
    private final RateSDK.Show_callback callback = (error, result) ->
            results.add((error == null ? "done" : error.get_code()) + " " + result.is_succ() + " " + result.get_star_num());
    private StubServer server;
    private MainActivity activity;

    @Test
    public void initFetchesTheConfigThenUsesItTheSameDay() throws Exception {
        launch(1);
        // The last feedback request must name this platform, and the config it returns supplies
        // the store URL built from the package name.
        List<Map<String, String>> requests = server.kept("feedback");
        assertEquals("android", requests.get(requests.size() - 1).get("platform"));
        assertEquals("market://details?id=" + PACKAGE, rate.get_config().get_storeUrl());

        launch(1);
        assertTrue(RateSDK.is_init());
        // The second launch sends no new feedback request, so the config fetched earlier is
        // reused, while the open counter reaches 2.
        assertEquals(requests.size(), server.kept("feedback").size());
        assertEquals(2, prefs().getInt("current_open_times", 0));
        assertEquals("feedback@fishing.example", rate.get_config().get_emailAddress());
    }

    @Test
    public void showFollowsTheLimits() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any init, show fails with 1003; after one launch it fails with 1001.
        rate.show(activity, "42", callback);
        launch(1);
        rate.show(activity, "42", callback);
        assertEquals("[1003 false 0, 1001 false 0]", results.toString());

        launch(1);
        for (int show = 1; show <= 4; show++) {
            rate.show(activity, "42", callback);
            rate.show(activity, "42", callback);
            // Shown dialogs accumulate in ShadowDialog, so this is the running total: 1, 2, 3,
            // then still 3 in the fourth round.
            assertEquals(Math.min(show, 3), ShadowDialog.getShownDialogs().size());
            // An hour later, past the config's ttl.
            prefs().edit().putLong("pre_show_time", System.currentTimeMillis() - 3601 * 1000).commit();
        }
        // A shown dialog adds no result until it is answered, so the list holds the earlier 1003
        // and 1001, then one 1001 for the refused second call in each of the first three rounds
        // and two in the fourth, six 1001 in all.
        assertEquals("[1003 false 0" + ", 1001 false 0".repeat(6) + "]", results.toString());
    }

    @Test
    public void fiveStarsOpenTheStorePage() throws Exception {
        Dialog dialog = showDialog();
        for (int star : STARS) {
            assertEquals(R.mipmap.star_normal, drawableOf(dialog, star));
        }
        dialog.findViewById(R.id.star_v).performClick();
        // Advances the main looper past the dialog's delayed handling of the click before the
        // result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        for (int star : STARS) {
            assertEquals(R.mipmap.star_height, drawableOf(dialog, star));
        }
        // Five stars lead to the store page being opened with ACTION_VIEW, the dialog being
        // dismissed and the callback being told 5.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
        assertFalse(dialog.isShowing());
        assertEquals("[done true 5]", results.toString());
    }

    @Test
    public void fewerStarsCopyTheFeedbackAddressWithoutAMailApp() throws Exception {
        Dialog dialog = showDialog();
        dialog.findViewById(R.id.star_iii).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(R.mipmap.star_height, drawableOf(dialog, R.id.star_iii));
        assertEquals(R.mipmap.star_normal, drawableOf(dialog, R.id.star_iv));
        // No app handles mailto here, so no activity starts; instead the address is copied to the
        // clipboard and a toast shows the notice followed by a space.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@fishing.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.no_email_notice) + " ", ShadowToast.getTextOfLatestToast());
        assertEquals("[done true 3]", results.toString());
    }

    @Test
    public void storePageAndMailWorkOnTheirOwn() throws Exception {
        launch(1);
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_VIEW);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // Registers a mail app that handles mailto views, so send_mail has an activity to start.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, mailto);

        rate.open_market(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        rate.set_email_message("lost my coins");
        rate.send_mail(activity, "42", "Nick", "lvl 9");
        MailTo sent = MailTo.parse(shadowOf(activity).getNextStartedActivity().getDataString());
        // The subject is built from the name, uid and extra text passed to send_mail.
        assertEquals("Fishing feedback From Nick(42)  Android/1, lvl 9", sent.getSubject());
        // MailTo joins the empty address before '?' and the "to" field with ", ".
        assertEquals(", feedback@fishing.example", sent.getTo());
        // The body starts with the uid and platform lines and ends with the message given to
        // set_email_message.
        assertTrue(sent.getBody(), sent.getBody().startsWith("UID: 42\nPlatform: Android\n"));
        assertTrue(sent.getBody(), sent.getBody().endsWith("\n \nlost my coins\n \n \n"));
    }

    /** A launch of the game: a new process keeps the prefs only, then the game inits RateSDK. */
    private void launch(int times) throws Exception {
        server = StubServer.start();
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Clearing the static flag lets init run again on the same singleton, which would
        // otherwise count itself as initialized; each pass adds one open, so launch(2) counts two
        // opens.
        for (int i = 0; i < times; i++) {
            Field isInit = RateSDK.class.getDeclaredField("s_is_init");
            isInit.setAccessible(true);
            isInit.set(null, false);
            rate.init(activity);
            await("the rate config", RateSDK::is_init);
        }
    }

    /** The dialog on the second launch (the server's config asks for two opens). */
    private Dialog showDialog() throws Exception {
        launch(2);
        // The five-argument show passes the uid, name and extra text that the mail path uses
        // later.
        rate.show(activity, "42", "Nick", "lvl 9", callback);
        return ShadowDialog.getLatestDialog();
    }

    private SharedPreferences prefs() {
        // RateSDK's prefs file is named from the package plus a fixed suffix; tests read its
        // counters and edit pre_show_time directly.
        return activity.getSharedPreferences(PACKAGE + "_rate_beldedor", Context.MODE_PRIVATE);
    }

    private static int drawableOf(Dialog dialog, int star) {
        // Compares by the resource id each drawable was created from, so star_normal and
        // star_height can be told apart.
        return shadowOf(((ImageView) dialog.findViewById(star)).getDrawable()).getCreatedFromResId();
    }
}
