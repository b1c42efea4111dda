/*
 * Loads the active buttons of one grid from the local database in a single joined query. Each
 * button comes with its style, its action, optional article data, and the grid's layout and
 * navigation styles. GetProfileViewGridButton builds one object per result row by reading columns
 * 0 to 25 by position into the private fields, so the SELECT list and those indexes must stay in
 * the same order. There are no setters, so fields are set only by that loop or by the
 * five-argument constructor. compareTo orders buttons by SortID, the same order as the query's
 * ORDER BY.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;

import si.bratalix.tronpos.content.Global;

public class ProfileViewGridButton implements Comparable<ProfileViewGridButton> {
    private String RowGuidGridButton;
    private String RowGuidGrid;
    private String RowGuidGridButtonParent;
    private String ButtonName;
    private String RowGuidGridButtonStyle;
    /**
     * Copied from GridButton.Active. The query keeps only rows where it equals 1, so every loaded
     * button holds 1.
     */
    private int Active;
    private int SortID;
    private String RowGuidGridButtArticle;
    private String RowGuidGridButtAction;

    /**
     * Taken from the GridButtonStyle row that the button points at.
     */
    private String ButtonStyleSimple;
    /**
     * This group comes from GridButtonArticle through a left outer join. For a button with no
     * linked article, these columns are NULL in the result row.
     */
    private String RowGuidArticle;
    private String RowGuidArticleUnit;
    private double Quantity;
    private double PriceWTax;
    private double DiscountPercent;
    private int UseArticleTitleAsName;

    private ActionNameEnum ActionName;
    private String ActionCommand;

    /**
     * Taken from the button's Grid row. Every button from one call belongs to the same grid, so
     * they all share these values and the three nav style fields.
     */
    private String GridName;
    private int MobileRows;
    private int MobileColumns;

    private String ButtonStyleNavLeft;
    private String ButtonStyleNavRight;
    private String ButtonStyleNavLevel;

    private String Param1;
    private String Param2;

    public ProfileViewGridButton() {
    }

    /**
     * Sets only these five fields. All others keep Java defaults: null, 0 or 0.0. SortID is the
     * field compareTo uses.
     */
    public ProfileViewGridButton(String rowGuidGridButton, String rowGuidGridButtonParent, String buttonName, ActionNameEnum actionName, int sortID) {
        this.RowGuidGridButton = rowGuidGridButton;
        this.RowGuidGridButtonParent = rowGuidGridButtonParent;
        this.ButtonName = buttonName;
        this.ActionName = actionName;
        this.SortID = sortID;
    }

    @Override
    public int compareTo(ProfileViewGridButton o) {
        // Sorts ascending by SortID. A button with SortID 3 compared to one with 5 gives -2, so it
        // comes first; equal SortIDs compare as 0.
        return getSortID() - o.getSortID();
    }

    /**
     * Returns the buttons of the grid parentGridRowGuid whose action's role is among the roles
     * linked to profileRightRowGuid in ProfileRightRole, sorted by SortID. It returns an empty
     * list when nothing matches or when a failure happens before any row is added.
     */
    public static ArrayList<ProfileViewGridButton> GetProfileViewGridButton(String parentGridRowGuid, String profileRightRowGuid, String roleRowGuid) {
        ArrayList<ProfileViewGridButton> profileViewGridButtonList = new ArrayList<>();
        try {
            // Every join except GridButtonArticle is inner, so a button is dropped if its grid,
            // its own style, its action or any of the grid's three navigation styles is missing.
            // GridButtonStyle is joined four times under different aliases to fetch the three
            // navigation styles alongside the button's own style.
            String query = "SELECT "
                    + "GridButton.RowGuidGridButton, GridButton.RowGuidGrid, "
                    + "GridButton.RowGuidGridButtonParent, GridButton.ButtonName, GridButton.RowGuidGridButtonStyle, GridButton.Active, GridButton.SortID, "
                    + "GridButton.RowGuidGridButtArticle, GridButton.RowGuidGridButtAction, "
                    + "GridButtonStyle.ButtonStyleSimple, "
                    + "GridButtonArticle.RowGuidArticle, GridButtonArticle.RowGuidArticleUnit, GridButtonArticle.Quantity, GridButtonArticle.PriceWTax, GridButtonArticle.DiscountPercent, GridButtonArticle.UseArticleTitleAsName, "
                    + "GridButtonAction.ActionName, GridButtonAction.ActionCommand, "
                    + "Grid.GridName, Grid.[MobileRows], Grid.[MobileColumns], "
                    + "NavStyleLeft.ButtonStyleSimple as ButtonStyleNavLeft, NavStyleRight.ButtonStyleSimple as ButtonStyleNavRight, NavStyleLevel.ButtonStyleSimple as ButtonStyleNavLevel, "
                    + "GridButton.Param1, GridButton.Param2 "
                    + "FROM "
                    + " GridButton "
                    + " INNER JOIN Grid "
                    + " ON GridButton.RowGuidGrid = Grid.RowGuidGrid "
                    + "INNER JOIN GridButtonStyle NavStyleLeft "
                    + " ON NavStyleLeft.RowGuidGridButtonStyle = Grid.RowGuidGridNavLeftStyle "
                    + "INNER JOIN GridButtonStyle NavStyleRight "
                    + " ON NavStyleRight.RowGuidGridButtonStyle = Grid.RowGuidGridNavRightStyle "
                    + "INNER JOIN GridButtonStyle NavStyleLevel "
                    + " ON NavStyleLevel.RowGuidGridButtonStyle = Grid.RowGuidGridNavLevelStyle "
                    + "INNER JOIN GridButtonStyle "
                    + " ON GridButtonStyle.RowGuidGridButtonStyle = GridButton.RowGuidGridButtonStyle "
                    + "INNER JOIN GridButtonAction "
                    + " ON GridButtonAction.RowGuidGridButtAction = GridButton.RowGuidGridButtAction "
                    + "LEFT OUTER JOIN GridButtonArticle "
                    + "ON GridButtonArticle.RowGuidGridButtArticle = GridButton.RowGuidGridButtArticle "
                    + "WHERE GridButton.RowGuidGrid = ? AND GridButton.Active = 1 "
                    + "AND GridButtonAction.RowGuidRole IN "
                    + "(SELECT ProfileRightRole.RowGuidRole FROM ProfileRightRole WHERE ProfileRightRole.RowGuidProfileRight = ?) "
                    + "ORDER BY GridButton.SortID ASC ";

            // The two placeholders take, in order, the grid guid and the profile right guid.
            // String.valueOf turns a null guid into the text "null", which matches no row.
            Cursor cursor = Global.db.rawQuery(query, new String[] {
                    String.valueOf(parentGridRowGuid), String.valueOf(profileRightRowGuid) });
            // The inner finally closes the cursor even when reading a row throws.
            try {

            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    ProfileViewGridButton profileViewGridButton = new ProfileViewGridButton();
                    // The indexes follow the order of the SELECT list, 0 to 25. Any change to the
                    // query's column list requires shifting these reads.
                    profileViewGridButton.RowGuidGridButton = cursor.getString(0);
                    profileViewGridButton.RowGuidGrid = cursor.getString(1);
                    profileViewGridButton.RowGuidGridButtonParent = cursor.getString(2);
                    profileViewGridButton.ButtonName = cursor.getString(3);
                    profileViewGridButton.RowGuidGridButtonStyle = cursor.getString(4);
                    profileViewGridButton.Active = cursor.getInt(5);
                    profileViewGridButton.SortID = cursor.getInt(6);
                    profileViewGridButton.RowGuidGridButtArticle = cursor.getString(7);
                    profileViewGridButton.RowGuidGridButtAction = cursor.getString(8);
                    profileViewGridButton.ButtonStyleSimple = cursor.getString(9);
                    profileViewGridButton.RowGuidArticle = cursor.getString(10);
                    profileViewGridButton.RowGuidArticleUnit = cursor.getString(11);
                    profileViewGridButton.Quantity = cursor.getDouble(12);
                    profileViewGridButton.PriceWTax = cursor.getDouble(13);
                    profileViewGridButton.DiscountPercent = cursor.getDouble(14);
                    profileViewGridButton.UseArticleTitleAsName = cursor.getInt(15);

                    try {
                        // The stored text must equal a constant name exactly, including case. For
                        // example, "AddArticle" maps to a constant, while "addarticle" falls to
                        // BadActionName.
                        profileViewGridButton.ActionName = ActionNameEnum.valueOf(cursor.getString(16));
                    } catch (IllegalArgumentException ex) {
                        profileViewGridButton.ActionName = ActionNameEnum.BadActionName;
                    }
                    profileViewGridButton.ActionCommand = cursor.getString(17);
                    profileViewGridButton.GridName = cursor.getString(18);
                    profileViewGridButton.MobileRows = cursor.getInt(19);
                    profileViewGridButton.MobileColumns = cursor.getInt(20);
                    profileViewGridButton.ButtonStyleNavLeft = cursor.getString(21);
                    profileViewGridButton.ButtonStyleNavRight = cursor.getString(22);
                    profileViewGridButton.ButtonStyleNavLevel = cursor.getString(23);

                    profileViewGridButton.Param1 = cursor.getString(24);
                    profileViewGridButton.Param2 = cursor.getString(25);

                    profileViewGridButtonList.add(profileViewGridButton);
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileViewGridButtonList;
    }

    public String getRowGuidGridButton() {
        return RowGuidGridButton;
    }

    public String getRowGuidGrid() {
        return RowGuidGrid;
    }

    public String getRowGuidGridButtonParent() {
        return RowGuidGridButtonParent;
    }

    public String getButtonName() {
        return ButtonName;
    }

    public String getRowGuidGridButtonStyle() {
        return RowGuidGridButtonStyle;
    }

    public int getActive() {
        return Active;
    }

    public int getSortID() {
        return SortID;
    }

    public String getRowGuidGridButtArticle() {
        return RowGuidGridButtArticle;
    }

    public String getRowGuidGridButtAction() {
        return RowGuidGridButtAction;
    }

    public String getButtonStyleSimple() {
        return ButtonStyleSimple;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public String getRowGuidArticleUnit() {
        return RowGuidArticleUnit;
    }

    public double getQuantity() {
        return Quantity;
    }

    public double getPriceWTax() {
        return PriceWTax;
    }

    public double getDiscountPercent() {
        return DiscountPercent;
    }

    public int getUseArticleTitleAsName() {
        return UseArticleTitleAsName;
    }

    public ActionNameEnum getActionName() {
        return ActionName;
    }

    public String getActionCommand() {
        return ActionCommand;
    }

    public String getGridName() {
        return GridName;
    }

    public int getMobileRows() {
        return MobileRows;
    }

    public int getMobileColumns() {
        return MobileColumns;
    }

    public String getButtonStyleNavLeft() {
        return ButtonStyleNavLeft;
    }

    public String getButtonStyleNavRight() {
        return ButtonStyleNavRight;
    }

    public String getButtonStyleNavLevel() {
        return ButtonStyleNavLevel;
    }

    public String getParam1() {
        return Param1;
    }

    public String getParam2() {
        return Param2;
    }

    /**
     * Constant names must match the GridButtonAction.ActionName text. BadActionName is the
     * fallback assigned when parsing fails.
     */
    public enum ActionNameEnum {
        MPGLevelUp,
        MPGPreviousPage,
        MPGNextPage,
        TMPGNextPage,
        TMPGPreviousPage,
        ButtonGroup,
        AddArticle,
        BadActionName
    }

}
