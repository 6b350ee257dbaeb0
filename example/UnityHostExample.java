/*
 * Plays the host's part for AvatarEditorInteraction on a single Activity in one Robolectric test,
 * and prints each result. The device is set up first: external storage, all-files access denied,
 * and the editor package at version 1.4.0. Then the plug-in launches the editor, relays two
 * avatar-change broadcasts, and asks for storage access. Each step reads what the plug-in started
 * from the Activity's shadow, which hands started intents out one at a time, in order.
 */
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.prilevik.avatarjar.AvatarEditorInteraction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Unity's part for the avatar-editor plug-in on one Activity, and prints what happens:
 * the editor launch, the avatar changes that reach Unity, and the storage access request.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // Log output goes to the console, so the relayed "UnitySendMessage" lines appear in the
        // run's printout.
        ShadowLog.stream = System.out;
        // The device: external storage without all-files access, and the editor installed.
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Ignoring the app op means access is not granted, which is the only case in which
        // requestPermission opens a screen. Without it, the started intent read below would be
        // null.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        PackageInfo editor = new PackageInfo();
        editor.packageName = "com.prilevik.avatareditor";
        editor.versionName = "1.4.0";
        // Below version 1.4.0, or with no editor installed, startAvatarEditor returns false and
        // starts nothing.
        shadowOf(activity.getPackageManager()).installPackage(editor);

        AvatarEditorInteraction plugin = new AvatarEditorInteraction();
        // The three arguments become the extras enter_from, start_type and enter_mode.
        boolean started = plugin.startAvatarEditor(activity, "unity", "edit", 1);
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("startAvatarEditor: " + started + ", launched " + launched + " " + launched.getExtras());

        plugin.registerAvatarReceiver(activity, "AvatarManager", "OnAvatarChanged");
        Intent changed = new Intent("com.prilevik.avatareditor.ACTIVE_AVATAR_CHANGED");
        // The copy carries CHANGE_TYPE 2 and is relayed as OnAvatarChanged(2); the bare intent is
        // relayed with 0.
        activity.sendBroadcast(new Intent(changed).putExtra("CHANGE_TYPE", 2));
        activity.sendBroadcast(changed);
        // Broadcasts are delivered on the main looper, so without idling nothing would be relayed
        // before the receiver is removed.
        shadowOf(Looper.getMainLooper()).idle();
        plugin.unregisterAvatarReceiver(activity);

        plugin.requestPermission(activity);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The screen is the all-files access settings page, for this app's package URI, with
        // request code 2.
        System.out.println("requestPermission opened " + screen.intent.getAction() + " for " + screen.intent.getData()
                + " with request code " + screen.requestCode);
    }
}
