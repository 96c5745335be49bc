/*
 * Robolectric tests of DancingGirlActivity. They check that it plays the saved dancer's GIF
 * animated and falls back to the girl when nothing is saved. They also check that it finishes on
 * the "mute" broadcast and, when paused, starts DancingHeadService and shows the bubble. Its
 * static running flag is true once set up and false after destroy.
 */
package dancing.models.phone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.View;

import dancing.models.phone.services.DancingHeadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DancingGirlActivityTest {

    /** The dancers' colours in res/raw: girl pink, baby blue. */
    private static final int GIRL = 0xffe94575, BABY = 0xff3a9ad9;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Renders the view at its laid-out size. A view not yet laid out has width 0, and createBitmap
     * would then throw.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int centre(Bitmap bitmap) {
        // The middle pixel, using integer division; for example, a 300x201 bitmap gives pixel
        // (150, 100).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private View dancer(String saved) {
        // commit writes synchronously, so the value is stored before setupActivity reads it.
        // Passing null leaves the preferences untouched, so the default dancer is used.
        if (saved != null) app.getSharedPreferences(app.getPackageName(), 0).edit().putString("dancer", saved).commit();
        return Robolectric.setupActivity(DancingGirlActivity.class).findViewById(R.id.animatedGifImageView);
    }

    @Test
    public void playsTheSavedDancerAnimatedAndFitted() throws Exception {
        View gif = dancer("1");
        assertTrue(((Animatable) ((android.widget.ImageView) gif).getDrawable()).isRunning());
        Bitmap first = draw(gif);
        // A real wall-clock pause: the animated drawable's frame follows elapsed time, so two
        // draws 400 ms apart are expected to differ.
        Thread.sleep(400);
        Bitmap later = draw(gif);
        assertEquals(BABY, centre(first));
        assertFalse(first.sameAs(later));
    }

    @Test
    public void playsTheGirlWhenNoDancerIsSaved() {
        assertEquals(GIRL, centre(draw(dancer(null))));
    }

    @Test
    public void muteClosesItAndPausingStartsTheHeadAndTheBubble() {
        ActivityController<DancingGirlActivity> controller = Robolectric.buildActivity(DancingGirlActivity.class).setup();
        DancingGirlActivity dancing = controller.get();
        // The flag is static, so it is read from the class, not from the instance.
        assertTrue(DancingGirlActivity.DancingActivityRunning);
        app.sendBroadcast(new Intent("mute"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dancing.isFinishing());
        controller.pause();
        // Pausing queued a start of the head service, and that intent names DancingHeadService.
        assertEquals(DancingHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(dancing.appnext.isBubbleVisible());
        controller.stop().destroy();
        assertFalse(DancingGirlActivity.DancingActivityRunning);
    }
}
