/*
 * Shows the chosen dancer as an animated GIF over a transparent, undimmed window. onCreate picks
 * the GIF from the preference "dancer" and registers a receiver that closes the screen on a "mute"
 * broadcast. onResume sets a static running flag and caches an Appnext ad. onPause shows the ad
 * bubble and starts DancingHeadService if it is not already running. onDestroy undoes the receiver
 * and the flag.
 */
package dancing.models.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.appnext.appnextsdk.Appnext;

import dancing.models.phone.gifmaker.AnimatedGifImageView;
import dancing.models.phone.services.DancingHeadService;

public class DancingGirlActivity extends Activity {

    private AnimatedGifImageView animatedGifImageView;
    /**
     * True from onResume until onDestroy, so it stays true while the screen is paused.
     */
    public static boolean DancingActivityRunning = false;
    Appnext appnext;

    /**
     * Because the default here is "0", a missing key gives the first dancer. A number with no
     * case, such as 3, keeps R.raw.girl. Integer.parseInt throws on text that is not an integer.
     */
    public int danceGirlId(){
        int id =  R.raw.girl;
        int dancerId =  Integer.parseInt(getData("dancer"));
        switch (dancerId){
            case 0:
                id = R.raw.girl;
                break;
            case 1:
                id = R.raw.baby;
                break;
            case 2:
                id = R.raw.girl3;
                break;
        }
        return id;
    }
    /** Opens this screen from a service: in a new task, and not again on top of itself. */
    public static void open(Context context) {
        context.startActivity(new Intent(context, DancingGirlActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dancing_layout);
        // A transparent background without dimming keeps whatever is underneath visible around the
        // dancer.
        getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        appnext = new Appnext(this);
        appnext.setAppID("YOUR_APPNEXT_APP_ID");
        appnext.cacheAd();
        animatedGifImageView = findViewById(R.id.animatedGifImageView);
        animatedGifImageView.setAnimatedGif(danceGirlId(), AnimatedGifImageView.TYPE.FIT_CENTER);
        // This pairs with unregisterReceiver in onDestroy, which throws if the receiver was never
        // registered.
        registerReceiver(muteReceiver, new IntentFilter("mute"));
    }
    /**
     * Any broadcast with the action "mute" closes the screen, whatever its extras.
     */
    private final BroadcastReceiver muteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           finish();
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(muteReceiver);
        DancingActivityRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
             // DancingHeadService is started only when no instance is listed as running, so
             // repeated pauses do not start it again.
             showAds();
            if (!isMyServiceRunning(DancingHeadService.class)) {
                Intent intent = new Intent(getApplicationContext(), DancingHeadService.class);
                startService(intent);
            }

        super.onPause();

    }

    @Override
    protected void onResume() {
        DancingActivityRunning = true;
        loadAds();
        super.onResume();
    }
    public void loadAds() {
        appnext.cacheAd();
    }
    public void showAds() {
        appnext.showBubble();
    }


    /**
     * Scans the running services and matches by class name. Newer Android versions list only the
     * caller's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    public String getData (String key){
        SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
}
