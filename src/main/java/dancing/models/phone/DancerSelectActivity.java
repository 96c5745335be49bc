/*
 * Lets the user pick one of three dancers shown as pages of a ViewPager and saves the choice as
 * the preference "dancer". Page 0 can always be activated, page 1 only once the preference "share"
 * holds "done", and page 2 only once "rate" holds "done". On each page change tabSelected
 * recolours the button, action bar and status bar, then checkButtonValue sets the button label.
 * The field position ties the page listener to the click listener, so a click always acts on the
 * page last selected.
 */
package dancing.models.phone;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import dancing.models.phone.dancers.TabsPagerAdapter;
import dancing.models.phone.fonts.QuickBold;

public class DancerSelectActivity extends FragmentActivity {
     ViewPager viewPager ;
    TabsPagerAdapter mAdapter;
    RelativeLayout button;
    QuickBold activateText;
    /**
     * Starts at 0 to match the pager's first page; only tabSelected changes it.
     */
    int position = 0;
    ActionBar bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dancer_select_screen);
        setColorTitlebar("#e94575");
        bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fa4260")));
        bar.setTitle("Select Dancer");
        button = findViewById(R.id.activateButton);
       activateText = findViewById(R.id.activateText);
        // The label for page 0 is set here because onPageSelected does not fire for the page shown
        // at start.
        checkButtonValue(position);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData returns the text "null" for a missing key, never null, so this chain
                // also runs before anything was saved. On a locked page no branch matches and
                // nothing is stored.
                if(getData("share").toString().trim().equals("done") && position == 1){
                    activateText.setText("ACTIVATED");
                    fillData("dancer",String.valueOf(position));
                }else if(getData("rate").toString().trim().equals("done") && position == 2){
                    activateText.setText("ACTIVATED");
                    fillData("dancer",String.valueOf(position));
                }else if(position == 0){
                    activateText.setText("ACTIVATED");
                    fillData("dancer", String.valueOf(position));
                }
                // Re-reading the stored value means the label shows what was actually saved; on a
                // locked page it stays ACTIVATE.
                checkButtonValue(position);
            }
        });
        viewPager = findViewById(R.id.dancerFragment);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                tabSelected(i);
                checkButtonValue(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


    }
    /**
     * The status bar colour is only set on API 21 and later; on older versions this call changes
     * nothing.
     */
    public void setColorTitlebar(String color) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             Window window = getWindow();
             window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             window.setStatusBarColor(Color.parseColor(color));
         }
     }
    /**
     * The parameter hides the field, so the field is updated through this. Values other than 0 to
     * 2 change no colours.
     */
    private void tabSelected(int position) {
        this.position = position;
        System.out.println(getData("dancer"));

        if (position == 0){
            button.setBackgroundResource(R.drawable.activate_button_red);
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e94575")));
            setColorTitlebar("#e94575");
        } else  if (position == 1){
            if(getData("share").toString().trim().equals("done")) {
                button.setBackgroundResource(R.drawable.activate_button_red);
                bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e94575")));
                setColorTitlebar("#e94575");
            }else{
                button.setBackgroundResource(R.drawable.not_activate_button);
                bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99a29f")));
                setColorTitlebar("#99a29f");
            }
        }else  if (position == 2){
            if(getData("rate").toString().trim().equals("done")) {
                button.setBackgroundResource(R.drawable.activate_button_red);
                bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e94575")));
                setColorTitlebar("#e94575");
            }else{
                button.setBackgroundResource(R.drawable.not_activate_button);
                bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99a29f")));
                setColorTitlebar("#99a29f");
            }
        }

    }
    /**
     * Shows ACTIVATED only when the saved "dancer" equals this page and the page is unlocked.
     * Example: with "dancer" = "1" and "share" = "done", page 1 shows ACTIVATED and page 0 shows
     * ACTIVATE. Before any save, "dancer" reads "null", so even page 0 shows ACTIVATE.
     */
    private void checkButtonValue(int i){
        switch (i){
            case 0:
                if(getData("dancer").equals("0")) {
                    activateText.setText("ACTIVATED");
                }else{
                    activateText.setText("ACTIVATE");
                }break;

            case 1:
                if(getData("share").toString().trim().equals("done")&&getData("dancer").equals("1")) {
                    activateText.setText("ACTIVATED");
                }else{
                    activateText.setText("ACTIVATE");
                }break;
            case 2:
                if(getData("rate").toString().trim().equals("done")&&getData("dancer").equals("2")) {
                    activateText.setText("ACTIVATED");
                }else{
                    activateText.setText("ACTIVATE");
                }break;

        }

    }
    /**
     * apply writes to disk later but updates the in-memory values at once, so the checkButtonValue
     * call after a click already sees the new value.
     */
    public void fillData (String key , String value){
        SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();

    }

    /**
     * Reads the same package-named preferences file that the other activities use, but its default
     * for a missing key is "null".
     */
    public  String getData (String key){
        SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, "null");
    }

}
