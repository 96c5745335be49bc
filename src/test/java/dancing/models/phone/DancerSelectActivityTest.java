/*
 * Robolectric tests of DancerSelectActivity's pager. They cover which page can be saved as the
 * dancer, how the status-bar colour and the ACTIVATE or ACTIVATED label follow each page's lock,
 * and how the share and rate tasks unlock pages 1 and 2. The open and select helpers idle the main
 * looper after acting, so work posted to it has run before anything is asserted. page() reaches a
 * page's fragment view through the pager adapter's tag.
 */
package dancing.models.phone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DancerSelectActivityTest {

    /**
     * The status-bar colours the tests expect: RED on an unlocked page and GREY on a locked one.
     */
    private static final int RED = Color.parseColor("#e94575"), GREY = Color.parseColor("#99a29f");
    private final Application app = RuntimeEnvironment.getApplication();

    private static DancerSelectActivity open() {
        DancerSelectActivity select = Robolectric.setupActivity(DancerSelectActivity.class);
        // Drains the main looper so the pager's fragments are attached before the tests look them
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return select;
    }

    private static void select(DancerSelectActivity select, int page) {
        select.viewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's own view: FragmentPagerAdapter tags each page "android:switcher:pager id:page". */
    private static View page(DancerSelectActivity select, int page) {
        // Returns null, and the test fails, if that page's fragment has not been created by the
        // adapter yet.
        return select.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.dancerFragment + ":" + page).getView();
    }

    private static String label(DancerSelectActivity select) {
        return select.activateText.getText().toString();
    }

    /**
     * Page 0 starts unlocked, so a click saves "0". On locked page 1 the click changes neither the
     * label nor the saved value. Back on page 0 the label reads ACTIVATED again, because "0" is
     * the dancer that was saved.
     */
    @Test
    public void onlyAnUnlockedPageIsSavedAndEachIsColouredByItsLock() {
        DancerSelectActivity select = open();
        assertEquals("ACTIVATE", label(select));
        select.button.performClick();
        assertEquals("ACTIVATED", label(select));
        assertEquals("0", select.getData("dancer"));
        select(select, 1);
        assertEquals(GREY, select.getWindow().getStatusBarColor());
        assertEquals("ACTIVATE", label(select));
        select.button.performClick();
        assertEquals("ACTIVATE", label(select));
        assertEquals("0", select.getData("dancer"));
        select(select, 0);
        assertEquals(RED, select.getWindow().getStatusBarColor());
        assertEquals("ACTIVATED", label(select));
    }

    @Test
    public void sharingUnlocksPageOne() {
        DancerSelectActivity select = open();
        View page = page(select, 1);
        // Before the task, page 1 shows its lock overlay and the share instruction text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.overlay).getVisibility());
        assertEquals(app.getString(R.string.to_activate_this_dancer),
                ((TextView) page.findViewById(R.id.purchaseText)).getText().toString());
        page.findViewById(R.id.taskButton).performClick();
        // A share chooser was started, and the test checks the text inside the wrapped intent: it
        // must begin with the app's message and end with the store link for this package.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(app.getString(R.string.i_just_downloaded_this_)));
        assertTrue(text.endsWith("/store/apps/details?id=dancing.models.phone"));
        assertTrue(select.isFinishing());

        // A second activity in the same test sees the same preferences, so the unlock has to come
        // from storage: the overlay is gone and page 1 can be saved.
        DancerSelectActivity again = open();
        assertEquals(View.GONE, page(again, 1).findViewById(R.id.overlay).getVisibility());
        select(again, 1);
        assertEquals(RED, again.getWindow().getStatusBarColor());
        again.button.performClick();
        assertEquals("ACTIVATED", label(again));
        assertEquals("1", again.getData("dancer"));
    }

    @Test
    public void ratingUnlocksPageTwoWithAToastWhereThereIsNoStore() {
        shadowOf(app).checkActivities(true);
        DancerSelectActivity select = open();
        select(select, 2);
        View page = page(select, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.overlay).getVisibility());
        assertEquals(app.getString(R.string.to_activate_this_dancer_),
                ((TextView) page.findViewById(R.id.purchaseText)).getText().toString());
        page.findViewById(R.id.taskButton).performClick();
        // The leading space is part of the expected text, which must match AppRater's toast
        // exactly.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());

        DancerSelectActivity again = open();
        select(again, 2);
        assertEquals(View.GONE, page(again, 2).findViewById(R.id.overlay).getVisibility());
        again.button.performClick();
        // Page 2 stays unlocked after the failed store launch, so the click saves "2".
        assertEquals("2", again.getData("dancer"));
    }

    @Test
    public void pagesKeepTheirIndexWhenTheScreenIsRecreated() {
        ActivityController<DancerSelectActivity> controller =
                Robolectric.buildActivity(DancerSelectActivity.class).setup();
        // recreate destroys the activity and builds a new one from saved state, so page 1 here is
        // a fragment restored by the fragment manager.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(controller.get(), 1);
        // Page 1's share instruction still shows, which proves the restored fragment kept index 1
        // and did not take another page's text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.overlay).getVisibility());
        assertEquals(app.getString(R.string.to_activate_this_dancer),
                ((TextView) page.findViewById(R.id.purchaseText)).getText().toString());
    }
}
