/*
 * Inflates the shared dancer layout and sets no image, overlay, text or listener, so the page
 * shows the layout exactly as declared.
 */
package dancing.models.phone.dancers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dancing.models.phone.R;

public class Dancer2 extends Fragment {


    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dancer, container, false);


        return rootView;
    }
}
