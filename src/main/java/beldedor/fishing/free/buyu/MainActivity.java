/*
 * Runs Unity's player activity and hands each launch intent, each intent delivered to the running
 * activity, and each activity result to AppMiscHelper, always after the superclass handler has
 * run.
 */
package beldedor.fishing.free.buyu;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity Android starts: Unity's player activity, with launch and deep-link intents
 * handed to AppMiscHelper.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMiscHelper.HandleOnCreate(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not replace what getIntent() returns, so the new intent is passed
        // directly.
        AppMiscHelper.OnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppMiscHelper.HandleOnActivityResult(requestCode, resultCode, data);
    }
}
