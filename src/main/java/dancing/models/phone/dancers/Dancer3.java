/*
 * Shows the shared dancer layout unchanged: no image, overlay, text or click handling is set, so
 * only the layout's declared defaults appear.
 */
package dancing.models.phone.dancers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dancing.models.phone.R;

public class Dancer3 extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dancer, container, false);


        return rootView;
    }
}
