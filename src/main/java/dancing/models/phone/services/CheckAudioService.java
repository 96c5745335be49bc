/*
 * Polls AudioManager.isMusicActive on a main-thread Handler from onCreate until onDestroy. Each
 * reading is compared with the one before, so only a change acts: a rise opens the dancing screen
 * and a fall broadcasts "mute". The first check runs at once, not after a second.
 */
package dancing.models.phone.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;

import dancing.models.phone.DancingGirlActivity;

/**
 * While it runs, checks every second whether music plays: music starting opens the dancing screen
 * unless it is open, music stopping sends the "mute" broadcast that closes it.
 */
public class CheckAudioService extends Service {

    static final long CHECK_INTERVAL_MS = 1000;
    private final Handler handler = new Handler();
    private AudioManager audioManager;
    /**
     * Starts false, so music already playing when the service is created counts as a start on the
     * first check.
     */
    private boolean musicWasActive;

    private final Runnable checkMusic = new Runnable() {
        @Override
        public void run() {
            boolean musicActive = audioManager.isMusicActive();
            if (musicActive && !musicWasActive && !DancingGirlActivity.DancingActivityRunning) {
                DancingGirlActivity.open(getApplicationContext());
            } else if (!musicActive && musicWasActive) {
                sendBroadcast(new Intent("mute"));
            }
            // Stored whatever branch ran, so music that starts while the dancing screen is open
            // opens nothing later during that same stretch of playback.
            musicWasActive = musicActive;
            // Each run posts the next one; the removeCallbacks call in onDestroy is the only thing
            // that ends the loop.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        handler.post(checkMusic);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkMusic);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
