/*
 * Supplies the three pager pages, each a Dancer1 built with its own index so that it picks its
 * image and its lock check.
 */
package dancing.models.phone.dancers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // An index outside 0 to 2 returns null; getCount's 3 keeps the pager asking only for
        // indexes that a case handles.
        Fragment toReturn=null;
        switch (index) {
            case 0:
                toReturn=new Dancer1(index);
                break;
            case 1:
                toReturn=new Dancer1(index);
                break;
            case 2:
                toReturn=new Dancer1(index);
        }
        return toReturn;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
