package si.bratalix.tronpos;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sale screen: article grid, positions of the current work document, payment, suspend and
 * resume. In remote-order mode the new items go to the table's order.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    /**
     * Reloads the screen; with addArticle the scanned code is added first.
     */
    public void articleScan(boolean addArticle, boolean fromScanner) {
    }

    /**
     * Back in remote-order mode: asks whether the new items are dropped.
     */
    public void cancelOrderDialog() {
    }
}
