/*
 * Supplies the fixed three pages of a pager: index 0 is a BasicData1Fragment, index 1 a
 * BasicData2Fragment, and any other index a BasicData3Fragment. The page-0 instance is remembered
 * whenever it is instantiated, so validateBasicData1Fragment can run its validationCheck on
 * demand.
 */
package si.bratalix.tronpos.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import si.bratalix.tronpos.BasicData1Fragment;
import si.bratalix.tronpos.BasicData2Fragment;
import si.bratalix.tronpos.BasicData3Fragment;

/**
 * The three tabs of BasicDataActivity: user, firm and bus unit, fiscal data.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private BasicData1Fragment basicData1Fragment;

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new BasicData1Fragment();
            case 1:
                return new BasicData2Fragment();
            default:
                return new BasicData3Fragment();
        }
    }

    // Keeps the tab-1 instance the pager really shows, also one restored by the fragment manager.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == 0)
            basicData1Fragment = (BasicData1Fragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Does nothing until page 0 has been instantiated, since the field stays null until then.
     */
    public void validateBasicData1Fragment() {
        if (basicData1Fragment != null)
            basicData1Fragment.validationCheck();
    }
}
