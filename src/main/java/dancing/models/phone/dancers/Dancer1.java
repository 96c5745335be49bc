/*
 * A pager page that shows one of three dancer images, with the second and third pages locked until
 * the user shares the app or rates it. onCreateView reads the page index from the arguments, sets
 * the image and, for index 1 or 2, calls checkShare or checkRate to show the overlay and task
 * button when the matching flag is not yet stored. A tap on the task button writes "done" under
 * "share" or "rate", opens the share chooser or the store page, then finishes the host activity.
 * fillData and getData both use one private preferences file named after the package, so the flags
 * are shared by every page and kept across launches.
 */
package dancing.models.phone.dancers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dancing.models.phone.R;
import dancing.models.phone.fonts.QuickRegular;

public class Dancer1 extends Fragment{

    private ImageView dancerImage;
    /**
     * Hidden by default in the layout's terms; made visible only while the page's task is not
     * done.
     */
    RelativeLayout overlay;
    private ImageView taskButton;
    QuickRegular purchaseText;

    /**
     * Page index copied from the arguments in onCreateView; the click listener reads it later to
     * pick which task to run.
     */
    int position;

    /**
     * Used by the fragment manager when it re-creates the page; the index comes back in the
     * arguments.
     */
    public Dancer1(){
    }

    /**
     * Takes the page index and keeps it in the arguments; only 0, 1 and 2 set an image, any other
     * value leaves the layout's default.
     */
    public  Dancer1(int pos){
        Bundle args = new Bundle();
        args.putInt("position", pos);
        setArguments(args);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The key is always set by the one-argument constructor; Bundle.getInt returns 0 for a
        // missing key, which would give the first page.
        position = getArguments().getInt("position");
        View rootView = inflater.inflate(R.layout.dancer, container, false);

        dancerImage=rootView.findViewById(R.id.dancerImage);
        overlay=rootView.findViewById(R.id.overlay);
        taskButton=rootView.findViewById(R.id.taskButton);
        purchaseText=rootView.findViewById(R.id.purchaseText);

        // Page 0 is never locked, so only cases 1 and 2 run a lock check.
        switch(position){
            case 0:
                dancerImage.setImageResource(R.drawable.girl1);
                break;
            case 1:
                dancerImage.setImageResource(R.drawable.girl2);
                checkShare();
                break;
            case 2:
                dancerImage.setImageResource(R.drawable.girl3);
                checkRate();
                break;
        }

        // Completing the task marks it done so the dancer is unlocked next time
        taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On page 0 the tap does nothing, because neither branch matches.
                if(position==1){
                    // The flag is written before the chooser opens, so the page counts as unlocked
                    // even if the user cancels the share.
                    fillData("share","done");
                    shareDancerApp();
                    // Ends the host activity right after starting the intent, so the user comes
                    // back to a freshly built page rather than this one with its overlay.
                    getActivity().finish();
                }else if(position==2){
                    fillData("rate","done");
                    launchMarket();
                    getActivity().finish();
                }
            }
        });

        return rootView;
    }


    @SuppressLint("NewApi")
    public void setColorTitlebar(String color){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }

    public void fillData(String key, String value){
        SharedPreferences sf=getActivity().getSharedPreferences(
                getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // apply() writes in the background, but the new value is already returned by later reads
        // of the same SharedPreferences object.
        sf.edit().putString(key,value).apply();
    }


    public String getData(String key){
        SharedPreferences sf=getActivity().getSharedPreferences(
                getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // When the key was never written this returns the four-letter string "null", not a null
        // reference, so the trim and equals calls in the checks never hit a null.
        return sf.getString(key,"null");
    }

    private void checkShare(){
        // Any stored value other than exactly "done" after trimming, including the "null" default,
        // leaves the page locked.
        if(!getData("share").toString().trim().equals("done")){
            if(overlay.getVisibility()!=View.VISIBLE)
                overlay.setVisibility(View.VISIBLE);
            taskButton.setImageResource(R.drawable.share_button);
            purchaseText.setText(getString(R.string.to_activate_this_dancer));
        }
    }

    private void checkRate(){
        if(!getData("rate").toString().trim().equals("done")){
            if(overlay.getVisibility()!=View.VISIBLE)
                overlay.setVisibility(View.VISIBLE);
            taskButton.setImageResource(R.drawable.rate_button);
            purchaseText.setText(getString(R.string.to_activate_this_dancer_));
        }
    }

    private void launchMarket() {
        // The market: scheme is handled by an installed store app; when none is present,
        // startActivity throws ActivityNotFoundException and the toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public void shareDancerApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the localized string followed by a comma, a line break and a store
        // link ending in this app's package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.i_just_downloaded_this_)+",\nhttps://play.google.com/store/apps/details?id="+
                getActivity().getPackageName());
        // The chooser lets the user pick the target app each time instead of using a default
        // handler.
        startActivity(Intent.createChooser(sendIntent,"Music Dancers- Android Application"));
    }
}
