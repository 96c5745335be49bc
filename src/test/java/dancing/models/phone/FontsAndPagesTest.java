/*
 * Checks that the three Quick TextView subclasses each draw with a typeface of their own, and that
 * the Dancer2 and Dancer3 fragments inflate a view that contains R.id.dancerImage. Fonts are told
 * apart by the total alpha one fixed line of text puts on a bitmap.
 */
package dancing.models.phone;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import dancing.models.phone.dancers.Dancer2;
import dancing.models.phone.dancers.Dancer3;
import dancing.models.phone.fonts.QuickBold;
import dancing.models.phone.fonts.QuickLight;
import dancing.models.phone.fonts.QuickRegular;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontsAndPagesTest {

    /** How much ink the view's paint puts down for a line of text. */
    private static int ink(TextView view) {
        // The bitmap is 200x40, so there are 8000 pixels. Each fully opaque pixel adds 255, which
        // gives a maximum of 2,040,000, well inside int.
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText("Dancing models", 0, 30, view.getPaint());
        int[] pixels = new int[200 * 40];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 40);
        int ink = 0;
        for (int pixel : pixels) ink += Color.alpha(pixel);
        return ink;
    }

    @Test
    public void eachFontViewDrawsInItsOwnFont() {
        Context context = RuntimeEnvironment.getApplication();
        Set<Integer> inks = new HashSet<>();
        for (TextView view : new TextView[] {new TextView(context), new QuickBold(context),
                new QuickLight(context), new QuickRegular(context)}) {
            inks.add(ink(view));
        }
        // Four distinct sums, counting the plain TextView, show that no two of the views drew the
        // line with the same coverage. Two different fonts that happened to give equal sums would
        // also fail this check.
        assertEquals(4, inks.size());
    }

    @Test
    public void dancer2AndDancer3ShowTheDancerLayout() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        for (Fragment page : new Fragment[] {new Dancer2(), new Dancer3()}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
            // Runs the commit at once, so getView is not null when it is checked on the next line.
            host.getSupportFragmentManager().executePendingTransactions();
            assertNotNull(page.getView().findViewById(R.id.dancerImage));
        }
    }
}
