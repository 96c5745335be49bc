/*
 * Robolectric tests of MainActivity. They cover toggle images read from live service state and
 * preferences, the launch counted through AppRater, the ad shown after a second, and back hiding
 * the bubble before leaving. They also test the three rating-dialog buttons, the dancer chooser,
 * the head toggle kept in preferences, and the music row. The helpers fake the running-services
 * list, read which resource an ImageView's drawable came from, and get an intent's target class.
 */
package dancing.models.phone;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import dancing.models.phone.services.CheckAudioService;
import dancing.models.phone.services.ShakeService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaces ActivityManager's running-service list with exactly these classes; calling it with
     * no arguments empties the list.
     */
    static void setRunning(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
            running.add(info);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setServices(running);
    }

    static int image(ImageView view) {
        // The drawable's source resource id, compared with R.drawable ids to tell the on and off
        // toggle images apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String className(android.content.Intent intent) {
        return intent.getComponent().getClassName();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsLiveStateCountsTheLaunchAndShowsAnAdAfterASecond() {
        // Written before the activity starts, so the head toggle must show on from the stored
        // value alone.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("toggleHead", "head").commit();
        setRunning(ShakeService.class);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.toggle_off, image(home.musicToggle));
        assertEquals(R.drawable.toggle_on, image(home.headToggle));
        assertEquals(R.drawable.toggle_on, image(home.shakeToggle));
        // A count of 1 means setup called AppRater.app_launched exactly once.
        assertEquals(1, app.getSharedPreferences("apprater", 0).getInt("launch_count", 0));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.appnext.isBubbleVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The ad may appear either as the bubble or as an interstitial announced by a toast, so
        // either outcome passes.
        assertTrue(home.appnext.isBubbleVisible() || "Interstitial ad".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backHidesAShownBubbleBeforeLeaving() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.appnext.showBubble();
        home.onBackPressed();
        assertFalse(home.appnext.isBubbleVisible());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateAfterFiveLaunchesOpensTheStoreAndNeverAsksAgain() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Setup already counted launch 1, and this loop adds launches 2, 3 and 4, so no dialog
        // shows. The next call is launch 5 and prompts.
        for (int launch = 2; launch < AppRater.LAUNCHES_UNTIL_PROMPT; launch++) AppRater.app_launched(home);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppRater.app_launched(home);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=dancing.models.phone"), shadowOf(app).getNextStartedActivity().getData());
        for (int launch = 0; launch < 10; launch++) AppRater.app_launched(home);
        // Ten more launches leave the latest dialog the same object, so no new prompt was shown.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterAsksAgainAfterMoreLaunchesAndNoThanksNeverAsks() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Four calls after setup's one take the count to 5, so the first dialog shows inside this
        // loop.
        for (int launch = 1; launch < AppRater.LAUNCHES_UNTIL_PROMPT; launch++) AppRater.app_launched(home);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(BUTTON_NEUTRAL).performClick();
        idle();
        // After Later the count starts from 0, so these four calls reach only 4 and the dialog is
        // not replaced.
        for (int launch = 1; launch < AppRater.LAUNCHES_UNTIL_PROMPT; launch++) AppRater.app_launched(home);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        AppRater.app_launched(home);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        second.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        for (int launch = 0; launch < 10; launch++) AppRater.app_launched(home);
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        // Neither Later nor No, thanks starts an activity, so nothing was queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chooseDancerOpensThePager() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.chooseDancer.performClick();
        assertEquals(DancerSelectActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void headToggleIsKeptAcrossStarts() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.toggle_off, image(home.headToggle));
        // A click on the row flips the stored value; a new activity built afterwards has to show
        // it from storage.
        home.toggleDancerHead.performClick();
        assertEquals("head", home.getData("toggleHead"));
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.toggle_on, image(again.headToggle));
        again.toggleDancerHead.performClick();
        // Off is stored as the literal text "null", the same value DancingHeadService treats as
        // off.
        assertEquals("null", again.getData("toggleHead"));
        assertEquals(R.drawable.toggle_off, image(again.headToggle));
    }

    @Test
    public void musicRowStartsTheWatcherWithTheHeadOnAndStopsIt() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Turning music on also turns the head on and stores "head", so the head service can show.
        home.activateOnMusic.performClick();
        assertEquals(CheckAudioService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals(R.drawable.toggle_on, image(home.musicToggle));
        assertEquals(R.drawable.toggle_on, image(home.headToggle));
        assertEquals("head", home.getData("toggleHead"));
        // With the watcher listed as running, the second click stops it instead of starting it
        // again.
        setRunning(CheckAudioService.class);
        home.activateOnMusic.performClick();
        assertEquals(CheckAudioService.class.getName(), className(shadowOf(app).getNextStoppedService()));
        assertEquals(R.drawable.toggle_off, image(home.musicToggle));
    }
}
