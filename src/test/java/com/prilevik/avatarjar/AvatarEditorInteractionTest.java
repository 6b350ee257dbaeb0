/*
 * Checks AvatarEditorInteraction against a Robolectric Activity in four areas. These are the
 * editor launch gated on the installed version, the version comparison itself, the relay of
 * avatar-change broadcasts as log lines under the tag "Unity", and the all-files access request.
 * setUp gives every test external storage and a fresh Activity. Tests that need the editor call
 * installEditor first, since with none installed the launch fails.
 */
package com.prilevik.avatarjar;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarEditorInteractionTest {
    /**
     * The launch action is this name plus ".main", and the broadcast action is this name plus
     * ".ACTIVE_AVATAR_CHANGED".
     */
    private static final String EDITOR = "com.prilevik.avatareditor";

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own plug-in.
     */
    private final AvatarEditorInteraction mPlugin = new AvatarEditorInteraction();
    private Activity mActivity;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        mActivity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Only the package name and version name are set; the tests vary just the version.
     */
    private void installEditor(String versionName) {
        PackageInfo editor = new PackageInfo();
        editor.packageName = EDITOR;
        editor.versionName = versionName;
        shadowOf(mActivity.getPackageManager()).installPackage(editor);
    }

    @Test
    public void launchesTheEditorFromVersion140() {
        installEditor("1.4.0");
        assertTrue(mPlugin.startAvatarEditor(mActivity, "unity", "edit", 2));
        // getNextStartedActivity consumes the recorded intent, so the intent is read once and then
        // checked field by field.
        Intent launched = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(EDITOR + ".main", launched.getAction());
        assertEquals("unity", launched.getStringExtra("enter_from"));
        assertEquals("edit", launched.getStringExtra("start_type"));
        assertEquals(2, launched.getIntExtra("enter_mode", -1));
    }

    @Test
    public void launchesNothingBelow140OrWhenNotInstalled() {
        // With no editor installed the launch fails, and at 1.3.9 it fails again; the final
        // assertion proves neither attempt started anything.
        assertFalse(mPlugin.startAvatarEditor(mActivity, "unity", "edit", 2));
        installEditor("1.3.9");
        assertFalse(mPlugin.startAvatarEditor(mActivity, "unity", "edit", 2));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void checkVersionComparesNumbersOverTheShorterLength() {
        // Parts are compared as numbers, over the shorter of the two lengths. "1.4" against
        // "1.4.0" checks only 1=1 and 4=4, so it passes. "1.10.0" passes because 10 > 4, and
        // "0.9.9" fails at 0 < 1. "1.4.beta" reaches its third part and fails to parse.
        assertTrue(mPlugin.checkVersion("1.4", "1.4.0"));
        assertTrue(mPlugin.checkVersion("1.10.0", "1.4.0"));
        assertFalse(mPlugin.checkVersion("0.9.9", "1.4.0"));
        assertThrows(NumberFormatException.class, () -> mPlugin.checkVersion("1.4.beta", "1.4.0"));
    }

    @Test
    public void relaysAvatarChangesToUnityUntilUnregistered() {
        mPlugin.registerAvatarReceiver(mActivity, "AvatarManager", "OnAvatarChanged");
        Intent changed = new Intent(EDITOR + ".ACTIVE_AVATAR_CHANGED");
        // The copy carries CHANGE_TYPE 3; the bare intent at the next line is expected to arrive
        // as 0.
        mActivity.sendBroadcast(new Intent(changed).putExtra("CHANGE_TYPE", 3));
        mActivity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        mPlugin.unregisterAvatarReceiver(mActivity);
        // A second unregister must not throw.
        mPlugin.unregisterAvatarReceiver(mActivity);
        // Sent after unregistering, this broadcast must not be relayed, which the two-entry list
        // below proves.
        mActivity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> messages = ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg)
                .collect(Collectors.toList());
        // The messages are kept in arrival order, so the expected list also pins that order.
        assertEquals(List.of("UnitySendMessage AvatarManager.OnAvatarChanged(3)",
                "UnitySendMessage AvatarManager.OnAvatarChanged(0)"), messages);
    }

    @Test
    public void asksForAllFilesAccessOnlyWhenNotGranted() {
        // With the app op at its default, no settings screen is opened.
        mPlugin.requestPermission(mActivity);
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());

        shadowOf(mActivity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), mActivity.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        mPlugin.requestPermission(mActivity);
        ShadowActivity.IntentForResult screen = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, screen.intent.getAction());
        // The package URI is the test app's own package, and the request code is 2.
        assertEquals(Uri.parse("package:com.prilevik.avatarjar"), screen.intent.getData());
        assertEquals(2, screen.requestCode);
    }
}
