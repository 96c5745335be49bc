/*
 * Reads "toggleHead" and "dancer" from the preferences file named after the package, then builds
 * an AnimatedGifImageView for the chosen dancer. That view is added as a non-focusable overlay
 * window at the top end of the screen, and only then is the "mute" receiver registered. The tap
 * listener, the receiver and onDestroy all go through removeHead. Because removeHead clears head,
 * the receiver and window are removed at most once.
 */
package dancing.models.phone.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import dancing.models.phone.DancingGirlActivity;
import dancing.models.phone.R;
import dancing.models.phone.gifmaker.AnimatedGifImageView;

/**
 * With the "toggleHead" preference on "head", shows the saved dancer small over other apps until
 * it is tapped, which opens the dancing screen, or the "mute" broadcast comes. With the head off
 * it stops at once.
 */
public class DancingHeadService extends Service {

    /**
     * Converted to pixels with the display density and truncated by the int cast. For example, 96
     * dp at density 2.0 gives 192 px square.
     */
    static final int HEAD_SIZE_DP = 96;
    /**
     * Indexed by the saved "dancer" number; any number outside 0 to 2 falls back to R.raw.girl.
     */
    private static final int[] DANCER_GIFS = {R.raw.girl, R.raw.baby, R.raw.girl3};
    private WindowManager windowManager;
    private AnimatedGifImageView head;

    private final BroadcastReceiver mute = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            removeHead();
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as "null". Anything but "head" after trimming stops the service
        // before a view or receiver exists, so removeHead later finds head null and does nothing.
        if (!prefs.getString("toggleHead", "null").trim().equals("head")) {
            stopSelf();
            return;
        }
        // The same choice as DancingGirlActivity.danceGirlId: "0" when nothing is saved.
        int dancer = Integer.parseInt(prefs.getString("dancer", "0"));
        head = new AnimatedGifImageView(this);
        head.setAnimatedGif(dancer >= 0 && dancer < DANCER_GIFS.length ? DANCER_GIFS[dancer] : R.raw.girl,
                AnimatedGifImageView.TYPE.FIT_CENTER);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DancingGirlActivity.open(getApplicationContext());
                // removeHead runs before stopSelf; the onDestroy that follows calls it again, and
                // the null head makes that second call return at once.
                removeHead();
                stopSelf();
            }
        });
        // For example, 96 dp at density 1.5 gives 144 px.
        int size = (int) (HEAD_SIZE_DP * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(head, params);
        registerReceiver(mute, new IntentFilter("mute"));
    }

    private void removeHead() {
        // head is null after an early stop in onCreate and after a first removal. Without this
        // check, unregisterReceiver would throw for a receiver that is not registered.
        if (head == null) return;
        unregisterReceiver(mute);
        windowManager.removeView(head);
        head = null;
    }

    @Override
    public void onDestroy() {
        removeHead();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
