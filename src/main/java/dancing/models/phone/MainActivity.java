/*
 * Home screen with four rows: open the dancer picker, start or stop CheckAudioService, switch the
 * preference "toggleHead", and start or stop ShakeService. The two service toggles show whether
 * ActivityManager lists the service as running; the head toggle shows whether "toggleHead" holds
 * "head". onCreate also sets up the MobileCore and Appnext ads and, after one second, shows one of
 * them at random. It also calls AppRater.app_launched.
 */
package dancing.models.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.ironsource.mobilcore.MobileCore;

import dancing.models.phone.services.CheckAudioService;
import dancing.models.phone.services.ShakeService;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
     RelativeLayout chooseDancer ;
     RelativeLayout activateOnMusic;
     RelativeLayout toggleDancerHead;
     RelativeLayout shakeToActivate ;
     ImageView musicToggle;
     ImageView headToggle;
     ImageView shakeToggle;
     /**
      * Shared by onCreate, the delayed ad task and onBackPressed, which hides its bubble.
      */
     Appnext appnext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#e94575"));
        }

        // MobileCore is set up before the delayed task that may call showInterstitial.
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
        appnext = new Appnext(this);
        appnext.setAppID("YOUR_APPNEXT_APP_ID");
        appnext.cacheAd();
        // The Handler is created on the main thread, so the delayed task runs on the UI thread.
        final Handler handler = new Handler();
        // After a second, show either an Appnext bubble or a MobileCore interstitial at random
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Random rand = new Random();
                // nextInt(100) gives 0 to 99, so below 50 is an even split: 37 shows the bubble
                // and caches the next ad, and 73 shows the interstitial.
                int randomNumber = rand.nextInt(100);
                if(randomNumber<50){
                    appnext.showBubble();
                    appnext.cacheAd();
                }
                else MobileCore.showInterstitial(MainActivity.this,null);
            }
        },
        1000);
        // The views are looked up before the toggles below are set, because the fields stay null
        // until buttonListeners and findToggles run.
        AppRater.app_launched(this);
       buttonListeners();
        findToggles();
        if (isMyServiceRunning(CheckAudioService.class)) {
            musicToggle.setImageResource(R.drawable.toggle_on);
        }else {
            musicToggle.setImageResource(R.drawable.toggle_off);
        }
        // trim ignores stray spaces. Any other value, including the default "null", shows the
        // toggle as off.
        if(getData("toggleHead").toString().trim().equals("head")){
            headToggle.setImageResource(R.drawable.toggle_on);
        }else {
            headToggle.setImageResource(R.drawable.toggle_off);
        }if (isMyServiceRunning(ShakeService.class)) {
            shakeToggle.setImageResource(R.drawable.toggle_on);
        }else {
            shakeToggle.setImageResource(R.drawable.toggle_off);
        }

    }


    @Override
    public void onBackPressed() {
        // The first back press only hides a visible bubble; the next one leaves.
        if(appnext.isBubbleVisible()) appnext.hideBubble();
        else super.onBackPressed();
    }

    private void buttonListeners(){
        chooseDancer = findViewById(R.id.chooseDancer);
        activateOnMusic = findViewById(R.id.activateOnMusic);
        toggleDancerHead = findViewById(R.id.toggleDancerHead);
        shakeToActivate = findViewById(R.id.shaketoActivate);
        chooseDancer.setOnClickListener(this);
        activateOnMusic.setOnClickListener(this);
        toggleDancerHead.setOnClickListener(this);
        shakeToActivate.setOnClickListener(this);
    }
    private void findToggles(){
        musicToggle = findViewById(R.id.toggle);
        headToggle = findViewById(R.id.toggletoggle);
        shakeToggle = findViewById(R.id.shaketoggle);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chooseDancer:
                startActivity(new Intent(this, DancerSelectActivity.class)); break;
            case R.id.activateOnMusic:
                // Starting the music service also turns the head preference on; stopping it leaves
                // that preference as it is.
                if(isMyServiceRunning(CheckAudioService.class)){
                    Intent intent = new Intent(getApplicationContext(),CheckAudioService.class);
                    stopService(intent);
                    musicToggle.setImageResource(R.drawable.toggle_off);
                }else {
                    Intent intent = new Intent(getApplicationContext(),CheckAudioService.class);
                    startService(intent);
                    musicToggle.setImageResource(R.drawable.toggle_on);
                    fillData("toggleHead","head");
                    headToggle.setImageResource(R.drawable.toggle_on);
                }
                break;  case R.id.toggleDancerHead:
                if(getData("toggleHead").toString().trim().equals("head")){
                    headToggle.setImageResource(R.drawable.toggle_off);
                    // Off is stored as the text "null", the same value getData returns for a
                    // missing key, so both read as off.
                    fillData("toggleHead", "null");
                }else {
                    headToggle.setImageResource(R.drawable.toggle_on);
                    fillData("toggleHead","head");
                } break;
            case R.id.shaketoActivate:
                if(isMyServiceRunning(ShakeService.class)){
                    shakeToggle.setImageResource(R.drawable.toggle_off);
                    Intent intent = new Intent(getApplicationContext(),ShakeService.class);
                    stopService(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(),ShakeService.class);
                    startService(intent);
                    shakeToggle.setImageResource(R.drawable.toggle_on);
                }break;
            // This case is reached only if the view with this id is given this listener;
            // buttonListeners does not register it.
            case R.id.RatingsButton:
                launchMarket();
                break;

        }
    }
    private void launchMarket() {
        // The market: scheme needs an app store on the device; if none is installed, the exception
        // below is caught and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same scan as in DancingGirlActivity, matching by class name.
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
    public void fillData(String key, String value) {
        SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(),
                Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Uses the same package-named file as fillData, with "null" as the default.
     */
    public String getData(String key) {
        SharedPreferences prefs = getSharedPreferences(getApplicationContext()
                .getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, "null");
    }
    }
