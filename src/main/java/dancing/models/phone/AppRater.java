/*
 * Keeps a launch count and a stop flag in the "apprater" preferences file. Each call to
 * app_launched adds one to the count and, once the count reaches the threshold, builds a
 * three-button dialog. The positive and negative buttons set the flag, which makes every later
 * call return before counting. The neutral button sets the count back to zero.
 */
package dancing.models.phone;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

/**
 * Counts app launches and, once enough have passed, asks the user to rate the app. "Later" asks
 * again after as many launches more; "No, thanks" and rating never ask again.
 */
public class AppRater {

    /**
     * The count is compared with >=, so the fifth call prompts. Closing the dialog without a
     * button leaves the count at 5 or more, so every later launch prompts again.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Returns before counting, so after rating or refusing the stored count no longer changes.
        if (prefs.getBoolean("dontshowagain", false)) return;
        // The count is stored before the threshold check, so it keeps growing past 5 while no
        // button has been pressed.
        int launchCount = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", launchCount).apply();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) showRateDialog(mContext, prefs);
    }

    static void showRateDialog(final Context mContext, final SharedPreferences prefs) {
        String appName = mContext.getString(R.string.app_name);
        new AlertDialog.Builder(mContext)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy " + appName + ", please take a moment to rate it.")
                .setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before the store is opened, so the prompt stops even
                        // when no market app handles the URI and the toast shows instead.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With the count at 0, the next launch stores 1, so the dialog returns
                        // when the count climbs back to 5.
                        prefs.edit().putInt("launch_count", 0).apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
