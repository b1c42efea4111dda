/*
 * Shows a dialog for creating or editing one article cross-sale record: a main article, a cross
 * article, an active flag, an optional date range, an optional time-of-day range, weekday flags, a
 * discount, a price with tax and an auto-add flag. The host calls setAddEditDialog before the view
 * is created, because onCreateView reads the mode flag, session and record it stores. The host
 * also sets myDialogListener before OK can be pressed. Both article fields query the article table
 * as the user types and feed the rows to AutoCompleteArticlesAdapter, whose filter records the
 * picked article in a shared field that the item-click listeners copy into the selected article.
 * Pickers write into four calendars, and OK copies the form into the record, inserts or updates it
 * through the session's DAO, dismisses and then notifies the listener.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class CrossSaleAddEditDialog extends DialogFragment {

    private EditText etValidFrom, etValidTo, etValidTimeFrom, etValidTimeTo, etDiscount, etPrice;
    private TextView tvArticle, tvCrossArticle;
    private AutoCompleteTextView etArticle, etCrossArticle;
    private CheckBox cbActive, cbValidMonday, cbValidTuesday, cbValidWednesday, cbValidThursday, cbValidFriday, cbValidSaturday, cbValidSunday, cbAutoAdd;
    /**
     * context comes from the inflated view and serves the pickers and resources. activityContext
     * comes from setAddEditDialog and goes to the adapter, whose getView casts it to Activity, so
     * it must be an Activity.
     */
    private Context context, activityContext;
    /**
     * In edit mode this is the record shown and updated. In add mode onCreateView never reads it,
     * and OK replaces it with a fresh record, so it may be null until then.
     */
    private ArticleCrossSaleWithArticle currentCS;
    private Button bValidFromX, bValidToX, bValidTimeFromX, bValidTimeToX;
    /**
     * Boxed Boolean read with ! in onCreateView, so setAddEditDialog must run first or unboxing
     * null throws.
     */
    private Boolean addingCS;
    private DaoSession session;
    String myDateFormat = "dd.MM.yyyy";
    String myTimeFormat = "HH:mm:ss";
    /**
     * sdf shows dates as day.month.year with two-digit day and month, so day 7 of month 2 reads
     * 07.02 followed by the four-digit year. stf shows 24-hour times with seconds, so a pick of
     * 14:05 becomes 14:05:00.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myDateFormat, Global.locale);
    SimpleDateFormat stf = new SimpleDateFormat(myTimeFormat, Global.locale);
    /**
     * Latest search result from whichever article field was typed in last; both watchers share it
     * and each keystroke replaces it.
     */
    private List<Article> articlesAC;
    /**
     * acSelected is written by the adapter filter's convertResultToString and then copied by the
     * click listeners, so it holds whichever suggestion was converted last in either field.
     * selectedArticle and selectedCrossArticle are what OK checks and saves; typing alone never
     * sets them.
     */
    private Article acSelected, selectedArticle, selectedCrossArticle;

    /**
     * Called after a successful save and dismiss with no null check, so the host must assign it
     * before OK is pressed.
     */
    public DialogListener myDialogListener;//listener

    /**
     * Only stores the mode, session, record and activity context; nothing is read until
     * onCreateView. In edit mode artS must be non-null, since its getters are called there.
     */
    public void setAddEditDialog(ArticleCrossSaleWithArticle artS, Boolean isAdding, DaoSession daoSess, Context mainActivityContext) {
        this.addingCS = isAdding;
        this.session = daoSess;
        this.currentCS = artS;
        this.activityContext = mainActivityContext;
    }

    //listener
    public interface DialogListener {
        void onCrossSaleChange();
    }

    /**
     * Ignores the position argument and reads acSelected, which the autocomplete view sets through
     * the filter's convertResultToString when it replaces the text with the picked item, before
     * calling this listener.
     */
    private AdapterView.OnItemClickListener onCSItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            CrossSaleAddEditDialog.this.selectedArticle = acSelected;
            // If acSelected is null the selection is cleared, but tvArticle keeps its old text.
            if (CrossSaleAddEditDialog.this.selectedArticle != null) {
                CrossSaleAddEditDialog.this.tvArticle.setText(CrossSaleAddEditDialog.this.selectedArticle.getArticleID());
            }
        }
    };

    /**
     * Same as onCSItemClick but fills the cross article and its label, reading the same shared
     * acSelected.
     */
    private AdapterView.OnItemClickListener onCSCrossItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            CrossSaleAddEditDialog.this.selectedCrossArticle = acSelected;
            if (CrossSaleAddEditDialog.this.selectedCrossArticle != null) {
                CrossSaleAddEditDialog.this.tvCrossArticle.setText(CrossSaleAddEditDialog.this.selectedCrossArticle.getArticleID());
            }
        }
    };

    TextWatcher twArt = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke runs a fresh query for up to 10 articles whose title contains the
            // typed text anywhere (LIKE with % on both sides), sorted by title. Typing ca matches
            // titles that start with, contain or end with ca. The adapter is rebuilt each time,
            // and its filter passes the list through unchanged, so the suggestions are exactly
            // this query's rows.
            articlesAC = session.getArticleDao().queryBuilder()
                    .where(ArticleDao.Properties.ArticleTitle.like("%" + s + "%"))
                    .limit(10)
                    .orderAsc(ArticleDao.Properties.ArticleTitle)
                    .list();
            AutoCompleteArticlesAdapter articlesAdapter = new AutoCompleteArticlesAdapter(activityContext, R.layout.article_autocomplete_search_adapter, articlesAC);
            etArticle.setAdapter(articlesAdapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //date & time
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    Calendar myCalendarTimeFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTimeTo = Calendar.getInstance(Global.locale);
    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored without an offset.
     * Only the date fields change here; OK later sets the time of day.
     */
    DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            etValidFrom.setText(sdf.format(myCalendarFrom.getTime()));
        }
    };
    DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendarTo.set(Calendar.YEAR, year);
            myCalendarTo.set(Calendar.MONTH, monthOfYear);
            myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            etValidTo.setText(sdf.format(myCalendarTo.getTime()));
        }
    };
    /**
     * Hour and minute are set here and seconds are cleared. The saved text is this calendar formatted as HH:mm:ss.
     */
    TimePickerDialog.OnTimeSetListener timeFrom = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            myCalendarTimeFrom.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendarTimeFrom.set(Calendar.MINUTE, minute);
            myCalendarTimeFrom.set(Calendar.SECOND, 0);
            etValidTimeFrom.setText(stf.format(myCalendarTimeFrom.getTime()));
        }
    };
    /**
     * Same as timeFrom, for the end of the daily time window.
     */
    TimePickerDialog.OnTimeSetListener timeTo = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            myCalendarTimeTo.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendarTimeTo.set(Calendar.MINUTE, minute);
            myCalendarTimeTo.set(Calendar.SECOND, 0);
            etValidTimeTo.setText(stf.format(myCalendarTimeTo.getTime()));
        }
    };

    /**
     * Order matters here. The default calendars are set before the edit-mode block so stored dates
     * can overwrite them. The edit-mode article lookups run before the labels are filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so selections and calendars
        // survive; onDestroyView pairs with this.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.cross_sale_add_edit_dialog, container);
        context = view.getContext();

        cbActive = view.findViewById(R.id.cbActive);

        etArticle = view.findViewById(R.id.etArticle);
        tvArticle = view.findViewById(R.id.tvArticle);
        etCrossArticle = view.findViewById(R.id.etCrossArticle);
        tvCrossArticle = view.findViewById(R.id.tvCrossArticle);

        etValidFrom = view.findViewById(R.id.etValidFrom);
        bValidFromX = view.findViewById(R.id.bValidFromX);
        etValidTo = view.findViewById(R.id.etValidTo);
        bValidToX = view.findViewById(R.id.bValidToX);

        etValidTimeFrom = view.findViewById(R.id.etValidTimeFrom);
        bValidTimeFromX = view.findViewById(R.id.bValidTimeFromX);
        etValidTimeTo = view.findViewById(R.id.etValidTimeTo);
        bValidTimeToX = view.findViewById(R.id.bValidTimeToX);

        etDiscount = view.findViewById(R.id.etDiscount);
        etPrice = view.findViewById(R.id.etPrice);

        cbValidMonday = view.findViewById(R.id.cbValidMonday);
        cbValidTuesday = view.findViewById(R.id.cbValidTuesday);
        cbValidWednesday = view.findViewById(R.id.cbValidWednesday);
        cbValidThursday = view.findViewById(R.id.cbValidThursday);
        cbValidFriday = view.findViewById(R.id.cbValidFriday);
        cbValidSaturday = view.findViewById(R.id.cbValidSaturday);
        cbValidSunday = view.findViewById(R.id.cbValidSunday);
        cbAutoAdd = view.findViewById(R.id.cbAutoAdd);

        // Edit mode reloads both articles by ID with greenDAO's unique(). A missing row gives
        // null, which OK then reports as a required field, and more than one match makes unique()
        // throw.
        if (!addingCS) {
            etArticle.setText(currentCS.getArticleTitle());
            etCrossArticle.setText(currentCS.getCrossArticleTitle());
            selectedArticle = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.ArticleID.eq(currentCS.getArticleID())).unique();
            selectedCrossArticle = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.ArticleID.eq(currentCS.getCrossArticleID())).unique();
        }
        if (selectedArticle != null) {
            tvArticle.setText(selectedArticle.getArticleID());
        }
        if (selectedCrossArticle != null) {
            tvCrossArticle.setText(selectedCrossArticle.getArticleID());
        }

        // The titles above are set before the watchers are attached, so filling them in edit mode
        // runs no search. A threshold of 1 offers suggestions from the first character.
        etArticle.setThreshold(1);
        etArticle.addTextChangedListener(twArt);
        etArticle.setOnItemClickListener(onCSItemClick);

        etCrossArticle.setThreshold(1);
        // Runs the same search as twArt but sets its adapter on etCrossArticle.
        etCrossArticle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                articlesAC = session.getArticleDao().queryBuilder()
                        .where(ArticleDao.Properties.ArticleTitle.like("%" + s + "%"))
                        .limit(10)
                        .orderAsc(ArticleDao.Properties.ArticleTitle)
                        .list();
                AutoCompleteArticlesAdapter articlesAdapter = new AutoCompleteArticlesAdapter(activityContext, R.layout.article_autocomplete_search_adapter, articlesAC);
                etCrossArticle.setAdapter(articlesAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etCrossArticle.setOnItemClickListener(onCSCrossItemClick);

        // Default range runs from today at 00:00:00 to today at 23:59:59. These values only seed
        // the pickers; the fields stay empty until a date is picked, and in edit mode stored dates
        // replace them below.
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
        myCalendarFrom.set(Calendar.MINUTE, 0);
        myCalendarFrom.set(Calendar.SECOND, 0);
        etValidFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateFrom,
                        myCalendarFrom.get(Calendar.YEAR),
                        myCalendarFrom.get(Calendar.MONTH),
                        myCalendarFrom.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });
        etValidTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateTo,
                        myCalendarTo.get(Calendar.YEAR),
                        myCalendarTo.get(Calendar.MONTH),
                        myCalendarTo.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });
        // The X buttons clear only the text, not the calendar. OK treats empty text as no limit
        // and saves null, and a later picker opens on the last chosen value.
        bValidFromX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etValidFrom.setText(null);
            }
        });
        bValidToX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etValidTo.setText(null);
            }
        });
        etValidTimeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument true opens the picker in 24-hour mode, matching the HH
                // pattern.
                new TimePickerDialog(context, timeFrom,
                        myCalendarTimeFrom.get(Calendar.HOUR_OF_DAY),
                        myCalendarTimeFrom.get(Calendar.MINUTE),
                        true)
                        .show();
            }
        });
        etValidTimeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(context, timeTo,
                        myCalendarTimeTo.get(Calendar.HOUR_OF_DAY),
                        myCalendarTimeTo.get(Calendar.MINUTE),
                        true)
                        .show();
            }
        });
        bValidTimeFromX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etValidTimeFrom.setText(null);
            }
        });
        bValidTimeToX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etValidTimeTo.setText(null);
            }
        });

        // Add mode starts active with the text fields empty; the weekday and auto-add boxes keep
        // whatever state the layout gives them.
        if (addingCS) {
            getDialog().setTitle(context.getResources().getString(R.string.crossAddingCrossSale));
            cbActive.setChecked(true);
        } else {
            getDialog().setTitle(context.getResources().getString(R.string.crossEditingCrossSale));
            cbActive.setChecked(currentCS.getCrossActive());
            if (currentCS.getCrossValidFrom() != null) {
                etValidFrom.setText(sdf.format(currentCS.getCrossValidFrom()));
                myCalendarFrom.setTime(currentCS.getCrossValidFrom());
            }
            if (currentCS.getCrossValidTo() != null) {
                etValidTo.setText(sdf.format(currentCS.getCrossValidTo()));
                myCalendarTo.setTime(currentCS.getCrossValidTo());
            }
            // Stored times are strings split on ":". The first two parts are read as hour and
            // minute and an optional third as seconds, so "14:30:00" sets 14, 30 and 0. The text needs at least two numeric parts, or
            // Integer.valueOf or the index throws.
            if (currentCS.getValidTimeFrom() != null && !currentCS.getValidTimeFrom().isEmpty()) {
                etValidTimeFrom.setText(currentCS.getValidTimeFrom());
                // c starts at the current date and time and only its hour, minute and second are
                // replaced. The date part does not matter, since the time calendars are only
                // formatted with stf or read for hour and minute.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(currentCS.getValidTimeFrom().split(":")[0]));
                c.set(Calendar.MINUTE, Integer.valueOf(currentCS.getValidTimeFrom().split(":")[1]));
                c.set(Calendar.SECOND, currentCS.getValidTimeFrom().split(":").length > 2 ? Integer.valueOf(currentCS.getValidTimeFrom().split(":")[2]) : 0);
                myCalendarTimeFrom.setTime(c.getTime());
            }
            if (currentCS.getValidTimeTo() != null && !currentCS.getValidTimeTo().isEmpty()) {
                etValidTimeTo.setText(currentCS.getValidTimeTo());
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(currentCS.getValidTimeTo().split(":")[0]));
                c.set(Calendar.MINUTE, Integer.valueOf(currentCS.getValidTimeTo().split(":")[1]));
                c.set(Calendar.SECOND, currentCS.getValidTimeTo().split(":").length > 2 ? Integer.valueOf(currentCS.getValidTimeTo().split(":")[2]) : 0);
                myCalendarTimeTo.setTime(c.getTime());
            }
            // Shown with Double.toString, so a discount of 10 appears as 10.0, which
            // Double.valueOf reads back on save.
            if (currentCS.getCrossDiscount1() != null) {
                etDiscount.setText(currentCS.getCrossDiscount1().toString());
            }
            if (currentCS.getCrossPriceWTax() != null) {
                etPrice.setText(currentCS.getCrossPriceWTax().toString());
            }
            cbValidMonday.setChecked(currentCS.getValidMonday());
            cbValidTuesday.setChecked(currentCS.getValidTuesday());
            cbValidWednesday.setChecked(currentCS.getValidWednesday());
            cbValidThursday.setChecked(currentCS.getValidThursday());
            cbValidFriday.setChecked(currentCS.getValidFriday());
            cbValidSaturday.setChecked(currentCS.getValidSaturday());
            cbValidSunday.setChecked(currentCS.getValidSunday());
            cbAutoAdd.setChecked(currentCS.getCrossAutoAdd());
        }

        // Asks for the soft keyboard to be open whenever the dialog window shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final Button okButton = view.findViewById(R.id.dialogButtonOK);
        final Button cancelButton = view.findViewById(R.id.dialogButtonCancel);
        // Nothing is written when either article is missing. Both checks run before returning, so
        // both fields can show their error at once.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean error = false;

                if (selectedArticle == null) {
                    etArticle.setError(getString(R.string.requiredErrorMessage, getString(R.string.article)));
                    error = true;
                }
                if (selectedCrossArticle == null) {
                    etCrossArticle.setError(getString(R.string.requiredErrorMessage, getString(R.string.crossArticle)));
                    error = true;
                }
                if (error) {
                    return;
                }
                // A new record gets a fresh GUID and cross-sale type 1. In edit mode the existing
                // GUID and type are kept, so update targets the same row.
                if (addingCS) {
                    currentCS = new ArticleCrossSaleWithArticle();
                    currentCS.setRowGuidCrossSale(Global.generateGuid());
                    currentCS.setCrossSaleType((short) 1);
                }
                currentCS.setCrossActive(cbActive.isChecked());

                // GUID, ID and title come from the selected Article, not the typed text. Editing
                // the text without picking a suggestion therefore leaves the earlier selection in
                // force.
                currentCS.setRowGuidArticle(selectedArticle.getRowGuidArticle());
                currentCS.setArticleID(selectedArticle.getArticleID());
                currentCS.setArticleTitle(selectedArticle.getArticleTitle());

                currentCS.setRowGuidCrossArticle(selectedCrossArticle.getRowGuidArticle());
                currentCS.setCrossArticleID(selectedCrossArticle.getArticleID());
                currentCS.setCrossArticleTitle(selectedCrossArticle.getArticleTitle());

                // A date counts only when its field has text, but the saved value comes from the
                // calendar. The start is forced to 00:00:00 and the end to 23:59:59, so a one-day
                // range runs from that day's midnight to one second before the next day.
                if (etValidFrom.getText() != null && !etValidFrom.getText().toString().isEmpty()) {
                    myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
                    myCalendarFrom.set(Calendar.MINUTE, 0);
                    myCalendarFrom.set(Calendar.SECOND, 0);
                    currentCS.setCrossValidFrom(myCalendarFrom.getTime());
                } else {
                    currentCS.setCrossValidFrom(null);
                }
                if (etValidTo.getText() != null && !etValidTo.getText().toString().isEmpty()) {
                    myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
                    myCalendarTo.set(Calendar.MINUTE, 59);
                    myCalendarTo.set(Calendar.SECOND, 59);
                    currentCS.setCrossValidTo(myCalendarTo.getTime());
                } else {
                    currentCS.setCrossValidTo(null);
                }

                // Times are saved as HH:mm:ss strings from the time calendars, the same form the
                // edit-mode parsing reads back; empty text saves null.
                if (etValidTimeFrom.getText() != null && !etValidTimeFrom.getText().toString().isEmpty()) {
                    currentCS.setValidTimeFrom(stf.format(myCalendarTimeFrom.getTime()));
                } else {
                    currentCS.setValidTimeFrom(null);
                }
                if (etValidTimeTo.getText() != null && !etValidTimeTo.getText().toString().isEmpty()) {
                    currentCS.setValidTimeTo(stf.format(myCalendarTimeTo.getTime()));
                } else {
                    currentCS.setValidTimeTo(null);
                }

                // Double.valueOf throws NumberFormatException on text that is not a plain number,
                // such as 10,5. The handler then stops before anything is saved.
                if (etDiscount.getText() != null && !etDiscount.getText().toString().isEmpty()) {
                    currentCS.setCrossDiscount1(Double.valueOf(etDiscount.getText().toString()));
                } else {
                    currentCS.setCrossDiscount1(null);
                }
                if (etPrice.getText() != null && !etPrice.getText().toString().isEmpty()) {
                    currentCS.setCrossPriceWTax(Double.valueOf(etPrice.getText().toString()));
                } else {
                    currentCS.setCrossPriceWTax(null);
                }

                currentCS.setValidMonday(cbValidMonday.isChecked());
                currentCS.setValidTuesday(cbValidTuesday.isChecked());
                currentCS.setValidWednesday(cbValidWednesday.isChecked());
                currentCS.setValidThursday(cbValidThursday.isChecked());
                currentCS.setValidFriday(cbValidFriday.isChecked());
                currentCS.setValidSaturday(cbValidSaturday.isChecked());
                currentCS.setValidSunday(cbValidSunday.isChecked());

                currentCS.setCrossAutoAdd(cbAutoAdd.isChecked());

                // Every save stamps the current time and the current user's GUID, so
                // Global.CurrentUser must be set or this throws.
                currentCS.setModificationDate(Calendar.getInstance().getTime());
                currentCS.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());

                ArticleCrossSaleDao articleCrossSaleDao = session.getArticleCrossSaleDao();
                // insert for a new record, update by key for an existing one.
                if (addingCS) {
                    articleCrossSaleDao.insert(currentCS);
                } else {
                    //update record
                    articleCrossSaleDao.update(currentCS);
                }


                // The listener runs after dismiss, once the record is already stored.
                dismiss();

                //listener
                myDialogListener.onCrossSaleChange();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the view teardown during a
        // configuration change from dismissing the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing happens in onResume, when the dialog window exists: full screen width, height
        // fitted to content.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    //class for article AC adapter, used on article text change
    public class AutoCompleteArticlesAdapter extends ArrayAdapter<Article> implements Filterable {
        private final Context mContext;
        private final int mLayoutResourceId;
        /**
         * articles backs getCount and getItem, and articles_All is what the filter publishes. Both
         * are copies of the list passed in, so later reassignment of articlesAC does not reach an
         * existing adapter.
         */
        private final List<Article> articles;
        private final List<Article> articles_All;
        private final List<Article> articles_Suggestion;


        public AutoCompleteArticlesAdapter(Context context, int resource, List<Article> objects) {
            super(context, resource, objects);
            mContext = context;
            mLayoutResourceId = resource;
            articles = new ArrayList<>(objects);
            articles_All = new ArrayList<>(objects);
            articles_Suggestion = new ArrayList<>();
        }


        @Override
        public long getItemId(int position) {
            // The item ID is simply the position.
            return position;
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Article getItem(int position) {
            return articles.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    // Rows are inflated through the context cast to Activity, so the adapter must
                    // be built with an Activity. Any exception while binding is printed, and the
                    // row is returned as it stands.
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    convertView = inflater.inflate(mLayoutResourceId, parent, false);
                }

                TextView articleTitle = convertView.findViewById(R.id.autoArtTitle);
                TextView articleID = convertView.findViewById(R.id.autoArtID);

                Article a = getItem(position);
                articleTitle.setVisibility(View.VISIBLE);
                articleID.setVisibility(View.VISIBLE);
                articleTitle.setText(a.getArticleTitle());
                articleID.setText(a.getArticleID());


            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Each call builds a new Filter that does no narrowing, because the list already holds
            // the search result for the typed text.
            return new Filter() {
                @Override
                public String convertResultToString(Object resultValue) {
                    // Besides supplying the title that goes into the field, this records the
                    // article as acSelected for the item-click listeners.
                    acSelected = ((Article) (resultValue));
                    return ((Article) (resultValue)).getArticleTitle();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();

                    // Any non-null constraint publishes the whole stored list with its size. A
                    // null constraint publishes an empty result with count 0.
                    if (constraint != null) {
                        filterResults.values = articles_All;
                        filterResults.count = articles_All.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The published values are never copied into articles; only the notification
                    // differs. A non-empty result refreshes the views, and an empty one, such as a
                    // query with no rows, marks the data set invalid.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();

                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

    }
}
