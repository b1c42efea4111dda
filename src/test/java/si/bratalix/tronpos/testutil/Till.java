/*
 * Test helpers that seed the database with priced articles and a sale-screen grid, then drive the
 * main fragment of MainActivity by clicking its views. article() and grid() write through the
 * given DaoSession and read Global.CurrentUser, Global.CurrentCashRegister and
 * Global.DefaultPriceList, so those must already be set. tap() and payCash() click a view and then
 * call PosApp.idle(), so queued work finishes before the test checks the result.
 */
package si.bratalix.tronpos.testutil;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import si.bratalix.tronpos.*;
import si.bratalix.tronpos.content.Global;

/** Articles on the sale screen's grid, and the cashier's taps on it. */
public final class Till {
    private Till() {
    }

    /** An article with its price in the default price list, as the article editor saves it. */
    public static Article article(DaoSession s, String id, String title, String tax, double price) {
        Date now = new Date();
        String user = Global.CurrentUser.getRowGuidUser();
        // The search text is the lowercased title, then " id", then the id: title "Kava" with id
        // "12" gives "kava id12".
        Article a = new Article(Global.generateGuid(), id, (short) 0, title, tax, 0.0, true, "6c69b0be-5520-4a36-80e4-d98ab0014476",
                "88DD144E-8BCD-5FD1-B0FD-E36821534D78", 0, user, now, title.toLowerCase() + " id" + id, false, 0, false, null, false, null, null, null);
        s.getArticleDao().insert(a);
        // The price is stored both with tax and converted to without tax using the article's own
        // tax code.
        s.getArticlePriceDao().insert(new ArticlePrice(Global.generateGuid(), Global.DefaultPriceList.getRowGuidArticlePriceList(),
                a.getRowGuidArticle(), null, null, null, 1, Global.fromWTaxToWOTax(price, tax), price, null, null, now, user, null));
        return a;
    }

    /** A profile view whose main grid has one button per article, allowed to the user. */
    public static void grid(DaoSession s, Article... articles) {
        Date now = new Date();
        // Fixed short keys tie the rows together: role R is granted to profile right P, action A
        // (AddArticle) needs role R, and the 4x4 grid G uses style S. A second call on the same
        // database inserts these same keys again.
        s.getGridButtonStyleDao().insert(new GridButtonStyle("S", "Modra", "", now, "#FF0767B1"));
        s.getRoleDao().insert(new Role("R", "1", "Prodaja", null, 0, 0, now));
        s.getProfileRightDao().insert(new ProfileRight("P", "Blagajnik", null, now));
        s.getProfileRightRoleDao().insert(new ProfileRightRole("PR", "P", "R", now));
        s.getGridButtonActionDao().insert(new GridButtonAction("A", "AddArticle", "", "R", now, null));
        s.getGridDao().insert(new Grid("G", "Glavna", null, 4, 4, false, "S", "S", "S", now, 4, 4));
        for (int i = 0; i < articles.length; i++) {
            // Button i gets key "B"+i and position i, links to its GridButtonArticle "BA"+i, and
            // is labelled with the article title, which tap() later matches.
            s.getGridButtonArticleDao().insert(new GridButtonArticle("BA" + i, articles[i].getRowGuidArticle(), null, null, null, null, true, now));
            s.getGridButtonDao().insert(new GridButton("B" + i, "G", null, articles[i].getArticleTitle(), "S", true, i, "BA" + i, "A", now, (short) 0, null, null));
        }
        s.getProfileViewDao().insert(new ProfileView("V", "Blagajna", null, "G", null, null, null, null, now));
        // Both the register and the user are saved back, so the app reads the new view and right
        // from the database too.
        Global.CurrentCashRegister.setRowGuidProfileView("V");
        s.getCashRegisterDao().update(Global.CurrentCashRegister);
        Global.CurrentUser.setRowGuidProfileRight("P");
        s.getUserDao().update(Global.CurrentUser);
    }

    public static View main(MainActivity activity, int id) {
        // Throws NullPointerException if no fragment tagged "main" is attached or it has no view
        // yet.
        return activity.getFragmentManager().findFragmentByTag("main").getView().findViewById(id);
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first Button whose text equals the label exactly, or
        // null if none matches.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    public static void tap(MainActivity activity, String gridButton) {
        // An unknown label makes find() return null, so this throws NullPointerException.
        find(main(activity, R.id.mpGrid), gridButton).performClick();
        PosApp.idle();
    }

    /** The cash button, the amount typed into its prompt and confirmed. */
    public static void payCash(MainActivity activity, String amount) {
        main(activity, R.id.buttonCash).performClick();
        PosApp.idle();
        // The idle above lets the cash prompt show, so this returns that prompt as the latest
        // dialog.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.cashAmount)).setText(amount);
        prompt.findViewById(R.id.dialogButtonOK).performClick();
        PosApp.idle();
    }
}
