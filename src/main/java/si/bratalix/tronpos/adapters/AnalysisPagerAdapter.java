/*
 * Supplies the analysis tab fragments to a view pager, building each one around the one DaoSession
 * given to the constructor.
 */
package si.bratalix.tronpos.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import si.bratalix.tronpos.AnalysisByArticleAndUserFragment;
import si.bratalix.tronpos.AnalysisByArticleFragment;
import si.bratalix.tronpos.AnalysisByArticleGroupFragment;
import si.bratalix.tronpos.AnalysisByArticleTypeFragment;
import si.bratalix.tronpos.AnalysisByPaymentTypeFragment;
import si.bratalix.tronpos.AnalysisByTaxFragment;
import si.bratalix.tronpos.DaoSession;

/**
 * The six analysis tabs of AnalysisActivity, in the order of array/analysis_tabs: by article,
 * article group, article and user, article type, payment type and tax.
 */
public class AnalysisPagerAdapter extends FragmentPagerAdapter {
    private final DaoSession session;

    public AnalysisPagerAdapter(FragmentManager fm, DaoSession session) {
        super(fm);
        this.session = session;
    }

    /**
     * Each call builds a new fragment; FragmentPagerAdapter asks for one only when it has none yet
     * for that position. Any index above 4, not just 5, yields the tax analysis.
     */
    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new AnalysisByArticleFragment(session);
            case 1:
                return new AnalysisByArticleGroupFragment(session);
            case 2:
                return new AnalysisByArticleAndUserFragment(session);
            case 3:
                return new AnalysisByArticleTypeFragment(session);
            case 4:
                return new AnalysisByPaymentTypeFragment(session);
            default:
                return new AnalysisByTaxFragment(session);
        }
    }

    @Override
    public int getCount() {
        // Fixed at six, so the pager asks only for positions 0 to 5 of getItem.
        return 6;
    }
}
