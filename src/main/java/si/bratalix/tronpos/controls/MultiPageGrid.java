/*
 * Shows a tree of ProfileViewGridButton items as a paged grid of Android buttons, with an optional
 * second grid above it that pages through the root button groups. setButtons stores the list and
 * calls initButtons, which fills the top grid through topLoadLevel and the main grid through
 * loadLevel. Those pick the items of one level and page, add Level Up, previous-page and next-page
 * cells, and hand the list to showButtons or showButtonsTop to build the views. Each built view
 * carries its ProfileViewGridButton as its tag, so onClick and onLongClick read the tag to move
 * between levels and pages or pass other actions to the registered OnMPGButtonClickListener.
 * currentPage, prevLevelPage and topCurrentPage hold the navigation state these paths share, and
 * the grid sizes must be set before setButtons because the per-page cell counts come from the
 * setters.
 */
package si.bratalix.tronpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import si.bratalix.tronpos.ProfileViewGridButton;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

/**
 * Generated cells register this instance as their click listener, and main-grid item buttons also
 * as their long-click listener, so one onClick and one onLongClick dispatch for all of them.
 */
public class MultiPageGrid extends LinearLayout
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private Context context;
    private GridLayout layout;
    private GridLayout layoutTop;
    /**
     * Set only in view mode 1, where the main grid sits in a scroll view; loadLevel scrolls it
     * back to the top after each page is drawn.
     */
    private ScrollView scrooler;
    ViewGroup.LayoutParams layoutParams;
    /**
     * A dp figure computed in init and later applied to item buttons as an SP text size.
     */
    float textSize;
    private int columnCount = 2;
    private int rowCount = 2;
    /**
     * Stays 0 until setColumnCount or setRowCount recomputes it, even though both counts start at
     * 2; with 0 a page has room only for a next-page cell and no items.
     */
    private int maxButtonCount;                // columnCount * rowCount
    private int topColumnCount = 0;
    private int topRowCount = 0;
    /**
     * Stays 0 until the top setters run, and the top grid stays inactive while either count is 0.
     */
    private int topMaxButtonCount;             // topColumnCount * topRowCount
    /**
     * Used as the top grid's LinearLayout weight outside view mode 1; setTopGridActive also
     * requires it to be above 0.
     */
    private float topGridWeight = 2;
    private boolean topGridActive = false;
    /**
     * Holds the caller's list itself, and the load methods sort it in place with Collections.sort,
     * so the caller sees the new order.
     */
    private ArrayList<ProfileViewGridButton> buttons = null;
    /**
     * One-based page of the main grid; next and previous clicks step from this value, so loadLevel
     * updates it before drawing.
     */
    private int currentPage = 1;
    /**
     * Page of the parent level saved when a group is opened and restored by Level Up; only one
     * level is remembered, and it resets to 1 after use.
     */
    private int prevLevelPage = 1;
    private String navigationButtonStyle;

    // top listing fields
    private int topCurrentPage = 1;

    /**
     * Each constructor ends in init, so both child grids are found before any setter can run.
     */
    public MultiPageGrid(Context context) {
        super(context);
        init(context , null);
    }

    public MultiPageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiPageGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates one of two layouts depending on Global.OMmainViewMode and looks up the child views
     * from it; only the mode 1 layout is expected to contain the scroll view.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (Global.OMmainViewMode != 1) inflate(context, R.layout.multi_page_grid, this);
        else inflate(context, R.layout.multi_page_grid_2, this);
        // getDimension returns pixels, so dividing by density gives a dp number; for example 36 px
        // at density 2 gives 18, later used as 18 sp.
        textSize = getResources().getDimension(R.dimen.text_size_medium_large) /
                getResources().getDisplayMetrics().density;

        if (Global.OMmainViewMode == 1) scrooler = findViewById(R.id.scrooler);
        else scrooler = null;

        layout = findViewById(R.id.main_grid);
        // Applies the default 2 x 2 size to the grid, but maxButtonCount is not derived here.
        layout.setRowCount(rowCount);
        layout.setColumnCount(columnCount);
        layoutTop = findViewById(R.id.top_grid);
    }

    private void initButtons() {
        // initial load
        try {
            // With a null or empty list nothing is redrawn, so views from an earlier list stay on
            // screen.
            if (buttons == null || buttons.size() == 0) return;
            // With the top grid active, the top grid is reset to its first page of root groups and
            // the main grid opens the first root group, instead of showing the root items.
            if (topGridActive) {
                // clear top grid
                topLoadLevel(1);
                // get buttonGroup
                Collections.sort(buttons);
                // The list was just sorted, so the first root ButtonGroup in sort order is loaded;
                // if none exists the main grid is left unchanged.
                for (ProfileViewGridButton button : buttons) {
                    if ((button.getRowGuidGridButtonParent() == null || button.getRowGuidGridButtonParent().isEmpty()) &&
                            button.getActionName() == ProfileViewGridButton.ActionNameEnum.ButtonGroup) {
                        loadLevel(button.getRowGuidGridButton(), 1);
                        break;
                    }
                }
            } else {
                // Page 1 of the root level, where a null menuID selects the items whose parent is
                // null.
                currentPage = 1;
                loadLevel(null, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one page of the level whose parent id is menuID: the matching items are sorted and
     * filtered, navigation cells are placed before and after them, and the result goes to
     * showButtons; any exception is printed and shown as a toast.
     */
    private void loadLevel(String menuID, int page){
        // level load
        try{
            // Set first so the next and previous clicks on the drawn page step from this page
            // number.
            currentPage = page;

            ArrayList<ProfileViewGridButton> itemsLevel = new ArrayList<>();
            ArrayList<ProfileViewGridButton> temp = new ArrayList<>();
            // with the top grid active, a root group counts as the first level
            boolean isFirstLevel = false;
            // With the top grid active, the main grid never shows the root list, so an opened root
            // group is its top level and gets no Level Up cell.
            if (topGridActive && menuID != null) {
                for (ProfileViewGridButton item : buttons) {
                    if (item.getRowGuidGridButton().equals(menuID) &&
                            (item.getRowGuidGridButtonParent() == null || item.getRowGuidGridButtonParent().isEmpty())) {
                        isFirstLevel = true;
                        break;
                    }
                }
            } else {
                // Without the top grid, only the root level (null or empty menuID) counts as
                // first.
                isFirstLevel = menuID == null || menuID.isEmpty();
            }
            // Sorting before the filter makes the page order follow ProfileViewGridButton's own
            // ordering.
            Collections.sort(buttons);
            // Children match by parent id equality; at a null menuID only items with a null parent
            // are taken, so an empty-string parent matches only when menuID is also empty.
            for (ProfileViewGridButton button : buttons) {
                if (button.getRowGuidGridButtonParent() != null && menuID != null) {
                    if (button.getRowGuidGridButtonParent().equals(menuID))
                        itemsLevel.add(button);
                } else if (button.getRowGuidGridButtonParent() == null && menuID == null) {
                    itemsLevel.add(button);
                }
            }

            // Counts the cells taken by leading navigation cells so the item slots shrink by the
            // same amount.
            int navigationButtons = 0;
            // add navigation buttons
            // level up
            if (!isFirstLevel && page == 1) {
                // The Level Up cell gets menuID as its parent id, which onClick uses to find the
                // open group and load that group's parent.
                temp.add(new ProfileViewGridButton(UUID.randomUUID().toString(), menuID,
                        "Level Up", ProfileViewGridButton.ActionNameEnum.MPGLevelUp, -99999));
                navigationButtons++;
            }
            // previous page
            if (page > 1) {
                // Previous and next cells also carry menuID so onClick can reload this same level
                // at another page.
                temp.add(new ProfileViewGridButton(UUID.randomUUID().toString(), menuID,
                        "Prev. page", ProfileViewGridButton.ActionNameEnum.MPGPreviousPage, -99998));
                navigationButtons++;
            }

            // add level buttons
            int currentButton = (page - 1) * maxButtonCount;
            // Earlier pages each spent two cells on navigation, except that page 1 of a first
            // level has no Level Up; for 4 cells per page, a first level starts page 2 at 4 - 2 +
            // 1 = 3 and a deeper level starts it at 4 - 2 = 2.
            if (page > 1) {
                currentButton = currentButton - (page - 1) * 2;
                if (isFirstLevel) currentButton++;
            }
            boolean needNavigation = false;
            // End index (exclusive) of items for this page; if more items remain past it, one slot
            // is given up for the next-page cell.
            int maxButtons = currentButton + maxButtonCount - navigationButtons;
            // Example with 4 cells at a deeper level, page 1 and 5 items: Level Up takes one cell,
            // the end index becomes 3, 5 > 3 so it drops to 2, giving items 0 and 1 plus Level Up
            // and next page; page 2 then starts at 2 and shows items 2 to 4.
            if (itemsLevel.size() > maxButtons) {
                needNavigation = true;
                maxButtons--;
            }
            else maxButtons = itemsLevel.size();
            // currentButton can exceed the item count only if a page past the last is requested,
            // which the navigation cells do not offer.
            for (int i = currentButton; i < maxButtons; i++){
                temp.add(itemsLevel.get(i));
            }

            // add next page
            if (needNavigation) {
                // Added last so the next-page cell always fills the final slot of the page.
                temp.add(new ProfileViewGridButton(UUID.randomUUID().toString(), menuID,
                        "Next. page", ProfileViewGridButton.ActionNameEnum.MPGNextPage, 10000000));
            }

            // update grid
            showButtons(temp);
            // scroll to top
            if (scrooler != null) scrooler.scrollTo(0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one page of the top grid from every root ButtonGroup, using the same paging
     * arithmetic as loadLevel for a first level, with only previous and next cells and no Level
     * Up.
     */
    private void topLoadLevel(int page){
        try{
            // Stored before drawing so the top next and previous clicks step from it.
            topCurrentPage = page;

            ArrayList<ProfileViewGridButton> itemsLevel = new ArrayList<>();
            ArrayList<ProfileViewGridButton> temp = new ArrayList<>();

            // get buttonGroups
            Collections.sort(buttons);
            // Root groups are those with a null or empty parent and the ButtonGroup action; other
            // root items never appear in the top grid.
            for (ProfileViewGridButton button : buttons) {
                if ((button.getRowGuidGridButtonParent() == null || button.getRowGuidGridButtonParent().isEmpty()) &&
                        button.getActionName() == ProfileViewGridButton.ActionNameEnum.ButtonGroup)
                    itemsLevel.add(button);
            }

            int navigationButtons = 0;
            // add navigation buttons
            // previous page
            if (page > 1) {
                // Top navigation cells use the TMPG actions so onClick pages the top grid and
                // leaves the main grid alone.
                temp.add(new ProfileViewGridButton(UUID.randomUUID().toString(), null,
                        "Prev. page", ProfileViewGridButton.ActionNameEnum.TMPGPreviousPage, -99998));
                navigationButtons++;
            }

            // add level buttons
            int currentButton = (page - 1) * topMaxButtonCount;
            if (page > 1) {
                // Page 1 of the top grid has no Level Up, so the start is one higher than two
                // cells per earlier page; with 6 cells, page 2 starts at 6 - 2 + 1 = 5.
                currentButton = currentButton - (page - 1) * 2 + 1;
            }
            boolean needNavigation = false;
            // Same end-index rule as loadLevel: if items remain past it, one slot is given up for
            // the next-page cell.
            int maxButtons = currentButton + topMaxButtonCount - navigationButtons;
            if (itemsLevel.size() > maxButtons) {
                needNavigation = true;
                maxButtons--;
            }
            else maxButtons = itemsLevel.size();
            for (int i = currentButton; i < maxButtons; i++){
                temp.add(itemsLevel.get(i));
            }

            // add next page
            if (needNavigation) {
                temp.add(new ProfileViewGridButton(UUID.randomUUID().toString(), null,
                        "Next. page", ProfileViewGridButton.ActionNameEnum.TMPGNextPage, 10000000));
            }

            // The top grid has no scroll view, so no scroll reset follows.
            showButtonsTop(temp);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the main grid from scratch: navigation cells become image buttons, blank or unknown
     * items become empty cells, other items become text buttons, and the rest of the page is
     * padded with empty cells.
     */
    private void showButtons(ArrayList<ProfileViewGridButton> buttons) {
        int x = 0;

        // clear layout
        layout.removeAllViews();
        // Counts are set again after clearing so the grid matches the current columnCount and
        // rowCount even if they changed since the last draw.
        layout.setColumnCount(columnCount);
        layout.setRowCount(rowCount);

        // add buttons
        for (int i = 0; i < buttons.size(); i ++, x++){
            x = x == columnCount ? 0 : x;
            ProfileViewGridButton button = buttons.get(i);
            // check for navigation button
            if (button.getActionName() == ProfileViewGridButton.ActionNameEnum.MPGLevelUp ||
                    button.getActionName() == ProfileViewGridButton.ActionNameEnum.MPGPreviousPage ||
                    button.getActionName() == ProfileViewGridButton.ActionNameEnum.MPGNextPage) {
                // Level Up and previous page share the left arrow drawable; next page uses the
                // right one.
                ImageButton imageButton = new ImageButton(context);
                Drawable drawable = button.getActionName() == ProfileViewGridButton.ActionNameEnum.MPGLevelUp ||
                        button.getActionName() == ProfileViewGridButton.ActionNameEnum.MPGPreviousPage ?
                                getContext().getResources().getDrawable(R.drawable.left)
                                : getContext().getResources().getDrawable(R.drawable.right);
                imageButton.setImageDrawable(drawable);
                // set style
                StateListDrawable states = new StateListDrawable();
                // The pressed state is added first because a StateListDrawable uses the first
                // state set that matches, and the empty set matches every state.
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.dark_gray)));
                // Color.parseColor throws IllegalArgumentException for a string it cannot read;
                // that exception reaches the try block in loadLevel, which shows it as a toast.
                if (navigationButtonStyle != null && !navigationButtonStyle.isEmpty())
                    states.addState(new int[]{}, new ColorDrawable(Color.parseColor(navigationButtonStyle)));
                else states.addState(new int[]{}, new ColorDrawable(Color.parseColor("#B18F6A")));
                imageButton.setBackground(states);

                // tag
                imageButton.setId(View.generateViewId());
                // The tag is the only link from the view back to its ProfileViewGridButton for
                // onClick.
                imageButton.setTag(button);
                imageButton.setOnClickListener(this);
                imageButton.setPadding(1, 1, 1, 1);
                // On Lollipop and later every cell gets weight 1 in both directions with zero
                // width and height, so all cells share the grid's space equally; earlier versions
                // use default GridLayout params.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    layoutParams.leftMargin = 2;
                    layoutParams.rightMargin = 2;
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    imageButton.setLayoutParams(layoutParams);
                }
                // add button to grid
                layout.addView(imageButton);
            } else {
                // An item with no name, or with BadActionName, keeps its slot as an empty TextView
                // with no listener, so it cannot be clicked.
                if (button.getButtonName() == null || button.getButtonName().isEmpty() ||
                        button.getActionName() == ProfileViewGridButton.ActionNameEnum.BadActionName) {
                    TextView emptyView = new TextView(context);
                    emptyView.setText("");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        layoutParams.leftMargin = 2;
                        layoutParams.rightMargin = 2;
                        layoutParams.topMargin = 2;
                        layoutParams.bottomMargin = 2;
                        emptyView.setLayoutParams(layoutParams);
                    }
                    layout.addView(emptyView);
                    continue;
                }
                // get button
                Button btn = new Button(context);
                // Item text color and size are fixed here; only the background color comes from
                // the item's simple style string.
                btn.setText(button.getButtonName());
                // set style
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.dark_gray)));
                // An empty or null style falls back to a fixed default color; a bad string throws
                // as with the navigation style.
                if (button.getButtonStyleSimple() != null && !button.getButtonStyleSimple().isEmpty())
                    states.addState(new int[]{}, new ColorDrawable(Color.parseColor(button.getButtonStyleSimple())));
                else states.addState(new int[]{}, new ColorDrawable(Color.parseColor("#FF0767B1")));
                btn.setBackground(states);
                btn.setTextColor(Color.WHITE);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                btn.setId(View.generateViewId());
                btn.setTag(button);
                btn.setOnClickListener(this);
                // Only main-grid item buttons get a long-click listener; navigation and top-grid
                // cells do not.
                btn.setOnLongClickListener(this);
                btn.setPadding(1,1,1,1);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    layoutParams.leftMargin = 2;
                    layoutParams.rightMargin = 2;
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    btn.setLayoutParams(layoutParams);
                }
                // add button to grid
                layout.addView(btn);
            }
        }
        // fill empty space
        for (int i = 0; i < maxButtonCount - buttons.size(); i++, x++){
            x = x == columnCount ? 0 : x;
            // Padding keeps every page at maxButtonCount cells so weighted cells do not grow on a
            // short page; for 4 cells and 3 built views, one empty cell is added, and none when
            // the list already fills the page.
            TextView emptyView = new TextView(context);
            emptyView.setText("");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                layoutParams.height = 0;
                layoutParams.width = 0;
                layoutParams.leftMargin = 2;
                layoutParams.rightMargin = 2;
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 2;
                emptyView.setLayoutParams(layoutParams);
            }
            layout.addView(emptyView);
        }
    }

    /**
     * Builds the top grid the same way as showButtons, with two differences: only a missing name
     * produces an empty cell, and no long-click listener is attached.
     */
    private void showButtonsTop(ArrayList<ProfileViewGridButton> buttons) {
        int x = 0;

        // clear layout
        layoutTop.removeAllViews();
        // Uses the top counts so that clearing and rebuilding follows the values set through
        // setTopColumnCount and setTopRowCount.
        layoutTop.setColumnCount(topColumnCount);
        layoutTop.setRowCount(topRowCount);

        // add buttons
        for (int i = 0; i < buttons.size(); i ++, x++){
            x = x == topColumnCount ? 0 : x;
            ProfileViewGridButton button = buttons.get(i);
            // check for navigation button
            if (button.getActionName() == ProfileViewGridButton.ActionNameEnum.TMPGPreviousPage ||
                    button.getActionName() == ProfileViewGridButton.ActionNameEnum.TMPGNextPage) {
                // Only the TMPG actions are drawn as arrows here, left for previous and right for
                // next.
                ImageButton imageButton = new ImageButton(context);
                Drawable drawable = button.getActionName() == ProfileViewGridButton.ActionNameEnum.TMPGPreviousPage ?
                                getContext().getResources().getDrawable(R.drawable.left)
                                : getContext().getResources().getDrawable(R.drawable.right);
                imageButton.setImageDrawable(drawable);
                // set style
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.dark_gray)));
                if (navigationButtonStyle != null && !navigationButtonStyle.isEmpty())
                    states.addState(new int[]{}, new ColorDrawable(Color.parseColor(navigationButtonStyle)));
                else states.addState(new int[]{}, new ColorDrawable(Color.parseColor("#B18F6A")));
                imageButton.setBackground(states);

                // tag
                imageButton.setId(View.generateViewId());
                imageButton.setTag(button);
                imageButton.setOnClickListener(this);
                imageButton.setPadding(1, 1, 1, 1);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    layoutParams.leftMargin = 2;
                    layoutParams.rightMargin = 2;
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    imageButton.setLayoutParams(layoutParams);
                }
                // add button to grid
                layoutTop.addView(imageButton);
            } else {
                // A BadActionName group still becomes a button here, and clicking it shows the
                // unknown-action toast from onClick.
                if (button.getButtonName() == null || button.getButtonName().isEmpty()){
                    TextView emptyView = new TextView(context);
                    emptyView.setText("");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        layoutParams.leftMargin = 2;
                        layoutParams.rightMargin = 2;
                        layoutParams.topMargin = 2;
                        layoutParams.bottomMargin = 2;
                        emptyView.setLayoutParams(layoutParams);
                    }
                    layoutTop.addView(emptyView);
                    continue;
                }
                // get button
                Button btn = new Button(context);
                btn.setText(button.getButtonName());
                // set style
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.dark_gray)));
                if (button.getButtonStyleSimple() != null && !button.getButtonStyleSimple().isEmpty())
                    states.addState(new int[]{}, new ColorDrawable(Color.parseColor(button.getButtonStyleSimple())));
                else states.addState(new int[]{}, new ColorDrawable(Color.parseColor("#FF0767B1")));
                btn.setBackground(states);
                btn.setTextColor(Color.WHITE);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                btn.setId(View.generateViewId());
                btn.setTag(button);
                // Tapping a top group reaches the ButtonGroup case of onClick, which opens that
                // group in the main grid.
                btn.setOnClickListener(this);
                btn.setPadding(1,1,1,1);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    layoutParams.leftMargin = 2;
                    layoutParams.rightMargin = 2;
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    btn.setLayoutParams(layoutParams);
                }
                // add button to grid
                layoutTop.addView(btn);
            }
        }
        // fill empty space
        for (int i = 0; i < topMaxButtonCount - buttons.size(); i++, x++){
            x = x == topColumnCount ? 0 : x;
            // Pads the top grid up to topMaxButtonCount cells for the same equal sizing as the
            // main grid.
            TextView emptyView = new TextView(context);
            emptyView.setText("");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                layoutParams.height = 0;
                layoutParams.width = 0;
                layoutParams.leftMargin = 2;
                layoutParams.rightMargin = 2;
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 2;
                emptyView.setLayoutParams(layoutParams);
            }
            layoutTop.addView(emptyView);
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Clears the grid's views, so nothing shows until the next load; maxButtonCount is recomputed,
     * for example 3 columns by 2 rows gives 6 cells per page.
     */
    public void setColumnCount(int columnCount) {
        if (layout != null){
            layout.removeAllViews();
            layout.setColumnCount(columnCount);
        }
        this.columnCount = columnCount;
        this.maxButtonCount = this.columnCount * this.rowCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Like setColumnCount, clears the grid and recomputes maxButtonCount; in view mode 1 it also
     * fixes the grid height.
     */
    public void setRowCount(int rowCount) {
        if (layout != null){
            layout.removeAllViews();
            layout.setRowCount(rowCount);
            if (Global.OMmainViewMode == 1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 70 dp per row, turned into pixels with the display density; 3 rows give 210 dp,
                // which is 420 px at density 2.
                int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rowCount * 70, dm);
                LinearLayout.LayoutParams layoutParams = new LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, h);
                layout.setLayoutParams(layoutParams);
            }
        }
        this.rowCount = rowCount;
        this.maxButtonCount = this.columnCount * this.rowCount;
    }

    public int getTopColumnCount() {
        return topColumnCount;
    }

    /**
     * Recomputes the top cell count and re-evaluates whether the top grid is shown, so the top
     * grid switches on only once both counts are positive.
     */
    public void setTopColumnCount(int topColumnCount) {
        if (layoutTop != null){
            layoutTop.removeAllViews();
            layoutTop.setColumnCount(topColumnCount);
        }
        this.topColumnCount = topColumnCount;
        this.topMaxButtonCount = this.topColumnCount * this.topRowCount;
        setTopGridActive();
    }

    public int getTopRowCount() {
        return topRowCount;
    }

    /**
     * Same as setTopColumnCount for rows; setting rows to 0 hides the top grid.
     */
    public void setTopRowCount(int topRowCount) {
        if (layoutTop != null){
            layoutTop.removeAllViews();
            layoutTop.setRowCount(topRowCount);
        }
        this.topRowCount = topRowCount;
        this.topMaxButtonCount = this.topColumnCount * this.topRowCount;
        setTopGridActive();
    }

    /**
     * A weight of 0 or below hides the top grid even when both counts are positive.
     */
    public void setTopGridWeight(float topGridWeight) {
        this.topGridWeight = topGridWeight;
        setTopGridActive();
    }

    /**
     * Read only when navigation cells are built, so a new style shows at the next page load.
     */
    public void setNavigationButtonStyle(String navigationButtonStyle) {
        this.navigationButtonStyle = navigationButtonStyle;
    }

    /**
     * Entry point for content: stores the list and draws the first pages at once, so the size
     * setters should already have run.
     */
    public void setButtons(ArrayList<ProfileViewGridButton> buttons) {
        this.buttons = buttons;
        initButtons();
    }

    /**
     * Shows the top grid only when both top counts and the weight are positive, and sizes it for
     * the current view mode; otherwise hides it so initButtons uses the plain root level.
     */
    private void setTopGridActive() {
        if (topColumnCount > 0 && topRowCount > 0 && topGridWeight > 0) {
            topGridActive = true;

            // layout
            if (Global.OMmainViewMode == 1) {
                // if lollipop
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // In view mode 1 the top grid gets a fixed height of 70 dp per row, matching
                    // setRowCount for the main grid.
                    int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topRowCount * 70, dm);
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, h);
                    layoutTop.setLayoutParams(layoutParams);
                }
            } else {
                // The cast needs the top grid's existing params to be LinearLayout.LayoutParams;
                // otherwise it throws ClassCastException, which this method does not catch.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutTop.getLayoutParams();
                layoutParams.weight = topGridWeight;
                layoutTop.setLayoutParams(layoutParams);
            }

            layoutTop.setVisibility(View.VISIBLE);

        } else {
            topGridActive = false;
            layoutTop.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the tag's action: navigation actions reload a grid, ButtonGroup opens a level,
     * BadActionName shows a toast, and every other action goes to the listener; exceptions become
     * toasts.
     */
    @Override
    public void onClick(View v) {
        // click behavior
        try{
            ProfileViewGridButton button = (ProfileViewGridButton) v.getTag();
            // Views without a ProfileViewGridButton tag are ignored.
            if (button == null) return;
            switch (button.getActionName()) {
                case MPGLevelUp:
                    // level up - go to parent menu
                    // get parent menu
                    for (ProfileViewGridButton b : buttons) {
                        // The Level Up cell's parent id is the open group's id; finding that group
                        // gives its own parent, which is the level to return to.
                        if (b.getRowGuidGridButton().equals(button.getRowGuidGridButtonParent())) {
                            // Returns to the saved parent page, then resets it, so a second Level
                            // Up opens its level at page 1; if no item matches, nothing changes.
                            loadLevel(b.getRowGuidGridButtonParent(), prevLevelPage);
                            prevLevelPage = 1;
                            break;
                        }
                    }
                    break;
                // Reloads the same level one page further, using the menuID stored in the cell's
                // parent id.
                case MPGNextPage:
                    // next page
                    loadLevel(button.getRowGuidGridButtonParent(), currentPage + 1);
                    break;
                case MPGPreviousPage:
                    // previous page
                    loadLevel(button.getRowGuidGridButtonParent(), currentPage - 1);
                    break;
                // Top paging changes only the top grid and topCurrentPage; the main grid stays as
                // it is.
                case TMPGNextPage:
                    topLoadLevel(topCurrentPage + 1);
                    break;
                case TMPGPreviousPage:
                    topLoadLevel(topCurrentPage - 1);
                    break;
                case ButtonGroup:
                    // get selected menu
                    prevLevelPage = currentPage;
                    loadLevel(button.getRowGuidGridButton(), 1);
                    break;
                case BadActionName:
                    Toast.makeText(context, button.getButtonName() + " has unknown action: "
                            + button.getActionCommand(), Toast.LENGTH_SHORT).show();
                    break;
                // Covers every action not handled above; with no listener registered the click
                // does nothing.
                default:
                    if (onMPGButtonClickListener != null)
                        onMPGButtonClickListener.onMPGButtonClick(button);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true, consuming the long click, for every tagged view that does not throw; only
     * non-navigation, non-group, non-bad actions reach the listener.
     */
    @Override
    public boolean onLongClick(View v) {
        try{
            ProfileViewGridButton button = (ProfileViewGridButton) v.getTag();
            if (button == null) return false;
            switch (button.getActionName()) {
                // Navigation and group actions have no long-click behavior but are still consumed
                // by the return true below.
                case MPGLevelUp: break;
                case MPGNextPage: break;
                case MPGPreviousPage: break;
                case TMPGNextPage: break;
                case TMPGPreviousPage: break;
                case ButtonGroup: break;
                case BadActionName:
                    Toast.makeText(context, button.getButtonName() + " has unknown action: "
                            + button.getActionCommand(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    if (onMPGButtonClickListener != null)
                        onMPGButtonClickListener.onMPGButtonLongClick(button);
                    break;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        // Reached only after an exception, so the long click is reported as not handled.
        return false;
    }

    //#region ONCLICKLISTENER
    public interface OnMPGButtonClickListener {
        /**
         * Called for item actions the grid does not handle itself; long clicks arrive only from
         * main-grid item buttons.
         */
        void onMPGButtonClick(ProfileViewGridButton button);
        void onMPGButtonLongClick(ProfileViewGridButton button);
    }
    private OnMPGButtonClickListener onMPGButtonClickListener;
    //#endregion
    public void setOnMPGButtonClickListener(OnMPGButtonClickListener listener) {
        // A null listener is allowed; item clicks are then ignored.
        this.onMPGButtonClickListener = listener;
    }

    /**
     * Tints the touched view's background while it is pressed and clears the tint on release; it
     * always returns false, so normal click and long-click handling still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // highlight the pressed view
                Drawable highlight = v.getBackground();
                int highlightColor = 0xE0FFFFFF;
                // SRC_ATOP draws the color only over the background's own pixels, and the drawable
                // is changed in place until ACTION_UP clears the filter.
                highlight.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();
                return false;
            }

            case MotionEvent.ACTION_UP: {
                // remove the highlight
                Drawable highlight = v.getBackground();
                highlight.clearColorFilter();
                v.invalidate();
                return false;
            }
        }
        return false;
    }
}
