package si.bratalix.tronpos.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import si.bratalix.tronpos.MainActivity;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.testutil.PosApp;

/** Small test helper: drawer items, shown dialogs, typing and clicking. */
final class Ui {
    private Ui() {
    }

    /** Forgets the database of the test before (Global keeps it in a static field). */
    static void fresh() {
        try {
            java.lang.reflect.Field f = si.bratalix.tronpos.content.Global.class.getDeclaredField("daoMaster");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the drawer item with the given key, as the user does; returns the fragment shown. */
    static Fragment drawer(MainActivity a, String key) {
        ListView list = a.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((MainActivity.NavDrawerItem) list.getAdapter().getItem(i)).getCount())) {
                list.performItemClick(null, i, i);
                PosApp.idle();
                a.getFragmentManager().executePendingTransactions();
                return a.getFragmentManager().findFragmentById(R.id.frame_container);
            }
        }
        throw new AssertionError("no drawer item " + key);
    }

    /** Opens the options screen from the drawer and clicks one of its buttons; returns what fills the frame. */
    static Fragment options(MainActivity a, int button) {
        Fragment f = drawer(a, "moznosti");
        click(f.getView(), button);
        a.getFragmentManager().executePendingTransactions();
        return a.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Adds an article to the first group through the articles screen, as the user does. */
    static void addArticle(MainActivity a, String id, String title, String price) {
        drawer(a, "artikli");
        click(a.getSupportActionBar().getCustomView(), R.id.addArticleButton);
        View v = root(dialog(a, si.bratalix.tronpos.ArticleAddEditDialogFragment.class));
        type(v, R.id.articleID, id);
        type(v, R.id.articleTitle, title);
        type(v, R.id.priceWTax, price);
        click(v, R.id.dialogButtonOK);
    }

    /** The AlertDialog on screen, if any. */
    static android.app.AlertDialog alert() {
        PosApp.idle();
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The last DialogFragment shown. */
    static <T extends DialogFragment> T dialog(Activity a, Class<T> type) {
        PosApp.idle();
        a.getFragmentManager().executePendingTransactions();
        List<Fragment> all = a.getFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
            for (Fragment c : all.get(i).getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) return type.cast(c);
            }
        }
        throw new AssertionError("no dialog " + type.getSimpleName());
    }

    static View root(DialogFragment d) {
        return d.getView() != null ? d.getView() : d.getDialog().getWindow().getDecorView();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        PosApp.idle();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        PosApp.idle();
    }

    static void item(AdapterView<?> list, int pos) {
        list.performItemClick(null, pos, pos);
        PosApp.idle();
    }
}
