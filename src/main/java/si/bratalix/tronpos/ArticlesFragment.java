/*
 * Shows the article groups and the articles of the selected group, lets the user add or edit
 * groups and articles through dialogs, and imports articles from a semicolon-separated CSV file.
 * onCreateView loads the groups ordered by SortID through one DAO session. Depending on
 * Global.LayoutUsed, a spinner or a list view of those groups drives a query on
 * ViewArticleWithPrice. Each result is stored in the shared Global.Articles list, which the
 * articles adapter shows and the action-bar title counts. The selected index survives recreation
 * through onSaveInstanceState. An import first obtains storage permissions on Android 6.0 and
 * later, then converts, validates and saves every CSV row and reports rejected rows in one dialog.
 */
package si.bratalix.tronpos;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.csvreader.CsvReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import si.bratalix.tronpos.adapters.ArticlesAdapter;
import si.bratalix.tronpos.adapters.GroupsAdapter;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.dialog.SimpleFileDialog;

/**
 * Screen fragment for articles. It assumes getActivity() is an AppCompatActivity with a support
 * action bar, because setupActionBar casts to it and installs a custom title view that every later
 * title update looks up by R.id.title.
 */
public class ArticlesFragment extends Fragment {

    /**
     * Session created once in onCreateView. It is used for all group and article queries, passed
     * to every add or edit dialog, and used by the CSV import, so they all write through the same
     * session.
     */
    private DaoSession session;
    private ListView listViewArticles;
    private ArticlesAdapter articlesAdapter;
    /**
     * Groups ordered ascending by SortID and indexed by GroupPosition. After a group dialog or an
     * import it is re-read from the database and handed to groupsAdapter again, so the list and
     * the adapter stay in step.
     */
    private ArrayList<ArticleGroup> articleGroupList;
    /**
     * GUID of the group whose articles are shown. It stays null until a group is selected or the
     * initial load runs. While it is null, the add-article button only shows a toast.
     */
    private String rowGuidSelectedArticleGroup;
    private GroupsAdapter groupsAdapter;
    /**
     * Index into articleGroupList of the selected group. It starts at 0, the first group by
     * SortID, and is saved under key "pos" so the same group is reloaded after the fragment is
     * recreated.
     */
    private int GroupPosition = 0;
    /**
     * Hosting activity, cast once in onCreateView. It is used for the action-bar title, toasts,
     * dialogs and the cache directory of the import.
     */
    private AppCompatActivity activityContext;

    /**
     * Empty public constructor, which the framework needs to re-create the fragment, for example
     * after an orientation change.
     */
    public ArticlesFragment() {
    }

    //when device changes orientation, this saves setting in bundle, so when this executes after device turn
    //fragments remember last state position like which group has been clicked etc.
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restores the group index first, because the spinner selection and the initial article
        // query further down both read GroupPosition. On first creation the bundle is null and the
        // index stays 0.
        if (savedInstanceState != null) {
            GroupPosition = savedInstanceState.getInt("pos");
        }
        final View rootView = inflater.inflate(R.layout.article_fragment, container, false);
        // activityContext must be set before setupActionBar runs, since that method reads it to
        // reach the support action bar.
        activityContext = (AppCompatActivity) getActivity();
        setupActionBar();
        // Without this call onCreateOptionsMenu is never invoked, and the import action never
        // appears.
        setHasOptionsMenu(true);

        session = Global.getDaoMaster(rootView.getContext()).newSession();//dal nov session
        // The group list is loaded before either group widget is set up, because both adapters and
        // the initial query index into it.
        articleGroupList = (ArrayList<ArticleGroup>) session.getArticleGroupDao().queryBuilder().orderAsc(ArticleGroupDao.Properties.SortID).list();//seznam vseh skupin
        groupsAdapter = new GroupsAdapter(activityContext, articleGroupList);

        // When Global.LayoutUsed is 2 the groups appear in a spinner; for any other value they
        // appear in a list view. Both branches run the same article query on selection and rebuild
        // the same title.
        if (Global.LayoutUsed == 2) {
            Spinner spinnerGroups = (Spinner) rootView.findViewById(R.id.listviewSpinner);
            spinnerGroups.setAdapter(groupsAdapter);
            spinnerGroups.setSelection(GroupPosition);
            spinnerGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // The index and GUID are stored before querying, so that later handlers target
                    // this group: the long-press editor, the add-article button and the article
                    // edit dialog.
                    GroupPosition = position;
                    rowGuidSelectedArticleGroup = articleGroupList.get(position).getRowGuidArticleGroup();

                    //ce ima tako rowguidarticlegrop tabela articles vrne vse artikle, ki nimajo dolocene skupine
                    if(rowGuidSelectedArticleGroup.equals("6c69b0be-5520-4a36-80e4-d98ab0014476")){ //empty guid
                        // This GUID also matches articles whose RowGuidArticleGroup is NULL, so
                        // articles without a group are listed under it. Every other group uses a
                        // bound parameter. Both queries stop at 1000 rows, so the count in the
                        // title never exceeds 1000.
                        Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup IS NULL OR RowGuidArticleGroup='6c69b0be-5520-4a36-80e4-d98ab0014476' LIMIT 1000",null, true, null);
                    } else {
                        Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup = ? LIMIT 1000", new String[]{rowGuidSelectedArticleGroup}, true, null);
                    }
                    // Global.Articles now refers to a new list, so it is handed to the adapter.
                    // The article click handler reads Global.Articles by position, so the adapter
                    // must show this same list.
                    articlesAdapter.setList(Global.Articles);

                    AppCompatActivity activity = activityContext;

                    ActionBar supportActionBar = activity.getSupportActionBar();

                    View customNav = supportActionBar.getCustomView();
                    TextView title = (TextView) customNav.findViewById(R.id.title);
                    // Title is the group name followed by the number of loaded articles, for
                    // example "Drinks (12)" when 12 rows came back.
                    title.setText(articleGroupList.get(position).getArticleGroupName() + " (" + Global.Articles.size() + ")");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });

            // A spinner has no long press per item, so a long press on the spinner itself edits
            // the currently selected group, found through GroupPosition.
            spinnerGroups.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    GroupAddEditDialog groupsAddEditDialogFragment = new GroupAddEditDialog();

                    // Edit mode: the existing group and false are passed, where the add button
                    // passes null and true. The last argument here is the group's index.
                    groupsAddEditDialogFragment.setGroupAddEditDialog(v.getContext(), articleGroupList.get(GroupPosition), false, new GroupAddEditDialog.DialogListener() {
                        @Override
                        public void onDataUpdated() {
                            // After the dialog saves, the groups are re-read so a renamed or
                            // re-sorted group shows at once. The title is then rebuilt from
                            // whichever group now sits at GroupPosition in the reloaded list.
                            articleGroupList = (ArrayList<ArticleGroup>) session.getArticleGroupDao().queryBuilder().orderAsc(ArticleGroupDao.Properties.SortID).list();
                            groupsAdapter.setArticleGroupList(articleGroupList);
                            try {
                                AppCompatActivity activity = activityContext;
                                // Retrieve an instance of the SupportActionBar
                                ActionBar supportActionBar = activity.getSupportActionBar();

                                View customNav = supportActionBar.getCustomView();
                                TextView title = (TextView) customNav.findViewById(R.id.title);
                                title.setText(articleGroupList.get(GroupPosition).getArticleGroupName() + " (" + Global.Articles.size() + ")");
                            } catch (Exception e) {
                                // If rebuilding the title throws, for example when the reloaded
                                // list is shorter than GroupPosition, the title is cleared instead
                                // of left stale.
                                View customNav = activityContext.getSupportActionBar().getCustomView();
                                TextView title = (TextView) customNav.findViewById(R.id.title);
                                title.setText("");
                            }
                        }
                    }, session, GroupPosition);

                    groupsAddEditDialogFragment.show(getFragmentManager(), "");
                    return true;
                }
            });

        } else {
            ListView listViewGroups = (ListView) rootView.findViewById(R.id.listview_articleGroups);
            // Single-choice mode, together with the back drawable as selector, keeps the tapped
            // group highlighted in the list.
            listViewGroups.setSelector(getResources().getDrawable(R.drawable.back));
            listViewGroups.setAdapter(groupsAdapter);
            listViewGroups.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            listViewGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GroupPosition = position;
                    rowGuidSelectedArticleGroup = articleGroupList.get(position).getRowGuidArticleGroup();

                    //ce ima tako rowguidarticlegrop tabela articles vrne vse artikle, ki nimajo dolocene skupine
                    if(rowGuidSelectedArticleGroup.equals("6c69b0be-5520-4a36-80e4-d98ab0014476")){ //empty guid
                        Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup IS NULL OR RowGuidArticleGroup='6c69b0be-5520-4a36-80e4-d98ab0014476' LIMIT 1000",null, true, null);
                    } else {
                        Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup = ? LIMIT 1000", new String[]{rowGuidSelectedArticleGroup}, true, null);
                    }
                    articlesAdapter.setList(Global.Articles);

                    AppCompatActivity activity = activityContext;
                    ActionBar supportActionBar = activity.getSupportActionBar();
                    View customNav = supportActionBar.getCustomView();
                    TextView title = (TextView) customNav.findViewById(R.id.title);
                    title.setText(articleGroupList.get(position).getArticleGroupName() + " (" + Global.Articles.size() + ")");
                }
            });

            // In the list layout a long press edits the tapped row. Its position is declared final
            // so that the dialog callback can use it after this method returns.
            listViewGroups.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    GroupAddEditDialog groupsAddEditDialogFragment = new GroupAddEditDialog();

                    groupsAddEditDialogFragment.setGroupAddEditDialog(view.getContext(), articleGroupList.get(position), false, new GroupAddEditDialog.DialogListener() {
                        @Override
                        public void onDataUpdated() {
                            articleGroupList = (ArrayList<ArticleGroup>) session.getArticleGroupDao().queryBuilder().orderAsc(ArticleGroupDao.Properties.SortID).list();
                            groupsAdapter.setArticleGroupList(articleGroupList);
                            try {
                                AppCompatActivity activity = activityContext;
                                // Retrieve an instance of the SupportActionBar
                                ActionBar supportActionBar = activity.getSupportActionBar();

                                View customNav = supportActionBar.getCustomView();
                                TextView title = (TextView) customNav.findViewById(R.id.title);
                                // The title uses the captured position of the edited row, not
                                // GroupPosition, so it names the group that was edited.
                                title.setText(articleGroupList.get(position).getArticleGroupName() + " (" + Global.Articles.size() + ")");
                            } catch (Exception e) {
                                View customNav = activityContext.getSupportActionBar().getCustomView();
                                TextView title = (TextView) customNav.findViewById(R.id.title);
                                title.setText("");
                            }
                        }
                    }, session, position);

                    groupsAddEditDialogFragment.show(getFragmentManager(), "");
                    return true;
                }
            });
        }

        listViewArticles = (ListView) rootView.findViewById(R.id.listView_articles);

        // The initial query runs only when at least one group exists. Otherwise Global.Articles
        // keeps the list it already held, and rowGuidSelectedArticleGroup stays null, which blocks
        // adding articles.
        if (articleGroupList != null) {
            if (articleGroupList.size() > 0) {
                // Uses the restored GroupPosition, so after an orientation change the same group's
                // articles are reloaded without any user action.
                if (articleGroupList.get(GroupPosition).getRowGuidArticleGroup().equals("6c69b0be-5520-4a36-80e4-d98ab0014476")) { //empty guid
                    Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup IS NULL OR RowGuidArticleGroup='6c69b0be-5520-4a36-80e4-d98ab0014476' LIMIT 1000",null, true, null);
                } else {
                    Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup = ? LIMIT 1000", new String[]{articleGroupList.get(GroupPosition).getRowGuidArticleGroup()}, true, null);
                }
                // Stored here as well, so the add button works for the group shown on start even
                // before the user taps one.
                rowGuidSelectedArticleGroup = articleGroupList.get(GroupPosition).getRowGuidArticleGroup();
                AppCompatActivity activity = activityContext;
                ActionBar supportActionBar = activity.getSupportActionBar();
                View customNav = supportActionBar.getCustomView();
                TextView title = (TextView) customNav.findViewById(R.id.title);
                title.setText(articleGroupList.get(GroupPosition).getArticleGroupName() + " (" + Global.Articles.size() + ")");
            }
        }
        listViewArticles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In sync mode tapping an article does nothing. This matches setupActionBar hiding
                // both add buttons when Global.sync is set.
                if (!Global.sync) {
                    ArticleAddEditDialogFragment articleAddEditDialogFragment = new ArticleAddEditDialogFragment();
                    // Passes the article at the tapped position in Global.Articles, false for edit
                    // mode, the current group GUID, the session and the group list for the dialog
                    // to choose from.
                    articleAddEditDialogFragment.setParams(Global.Articles.get(position), false, rowGuidSelectedArticleGroup, session, articleGroupList);
                    articleAddEditDialogFragment.myListener = new ArticleAddEditDialogFragment.DialogListener() {
                        @Override
                        public void onDataUpdated() {
                            // Refreshes the rows from the existing list without a new query. The
                            // article list is re-read only on the next group selection, article
                            // addition or import.
                            articlesAdapter.notifyDataSetChanged();
                        }
                    };

                    articleAddEditDialogFragment.show(getFragmentManager(), "");
                }
            }
        });

        listViewArticles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so a long press on an article neither
                // does anything nor also fires the item click.
                return true;
            }
        });

        // The adapter is created after the initial query so that it starts with the loaded list.
        // The group listeners above read articlesAdapter only when they fire, by which time it is
        // set.
        articlesAdapter = new ArticlesAdapter(rootView.getContext(), Global.Articles);
        listViewArticles.setAdapter(articlesAdapter);

        return rootView;
    }

    /**
     * Only the group index is kept. The selected GUID, the article list and the title are all
     * rebuilt from it in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        //put your variable to be saved (and restored when the device changes layout)
        savedState.putInt("pos", GroupPosition);
    }

    /**
     * Accepts a drop whenever the event carries clip data, without reading that data. It returns
     * false when the clip data is null.
     */
    private boolean processDrop(DragEvent event) {
        ClipData clipData = event.getClipData();
        if (clipData != null) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a drag only if its clip description announces plain text. A drag with no description
     * is refused.
     */
    private boolean processDragStarted(DragEvent event) {
        ClipDescription clipDescription = event.getClipDescription();
        if (clipDescription != null) {
            return clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
        }

        return false;
    }

    /**
     * Adds the fragment's actions to the menu. onOptionsItemSelected handles the import entry and
     * passes all other items to the superclass.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.articles_fragment_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.importArticles) {
            importArticles();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs article_action_bar as the custom view of the support action bar, with the Articles
     * string as its first title. This must run before any other title update, since those look up
     * R.id.title inside this custom view.
     */
    private void setupActionBar() {
        AppCompatActivity activity = activityContext;

        // Retrieve an instance of the SupportActionBar
        ActionBar supportActionBar = activity.getSupportActionBar();

        activity.getApplicationContext();
        // Set the custom action bar layout
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View customNav = inflater.inflate(R.layout.article_action_bar, null);

        // Set the title
        TextView title = (TextView) customNav.findViewById(R.id.title);
        title.setText(R.string.articles);

        // Apply the custom view to the action bar
        supportActionBar.setCustomView(customNav);

        // The two buttons add a group and add an article, through addGroupListener and
        // addArticleListener below.
        ImageButton addGroupsButton = (ImageButton) customNav.findViewById(R.id.addGroupButton);
        addGroupsButton.setOnClickListener(addGroupListener);
        ImageButton addArticlesButton = (ImageButton) customNav.findViewById(R.id.addArticleButton);
        addArticlesButton.setOnClickListener(addArticleListener);

        // In sync mode both add buttons are removed from the layout, so no groups or articles can
        // be created from this bar.
        if (Global.sync) {
            addGroupsButton.setVisibility(View.GONE);
            addArticlesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Computes the SortID for the new group. With several groups it is the highest SortID plus
     * one, so SortIDs 0, 3 and 5 give 6. With exactly one group it is 1 whatever that group's
     * SortID is, and with no groups it is 0.
     */
    View.OnClickListener addGroupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int maxSortID = 0;
            if ((articleGroupList != null) && (articleGroupList.size() > 1)) {
                maxSortID = Collections.max(articleGroupList, new Comparator<ArticleGroup>() {
                    @Override
                    public int compare(ArticleGroup a, ArticleGroup b) {
                        return Integer.valueOf(a.getSortID())
                                .compareTo(Integer.valueOf(b.getSortID()));
                    }
                }).getSortID() + 1;
            } else if (articleGroupList.size() == 1) {
                maxSortID = 1;
            }

            GroupAddEditDialog groupsAddEditDialogFragment = new GroupAddEditDialog();
            // A null group and true put the dialog in add mode, and the computed SortID is passed
            // in place of a position.
            groupsAddEditDialogFragment.setGroupAddEditDialog(v.getContext(), null, true, new GroupAddEditDialog.DialogListener() {
                @Override
                public void onDataUpdated() {
                    // Re-reads the groups so the new group appears in its SortID place. The
                    // selection and article list are left unchanged.
                    articleGroupList = (ArrayList<ArticleGroup>) session.getArticleGroupDao().queryBuilder().orderAsc(ArticleGroupDao.Properties.SortID).list();
                    groupsAdapter.setArticleGroupList(articleGroupList);
                }
            }, session, maxSortID);

            groupsAddEditDialogFragment.show(getFragmentManager(), "");
        }
    };

    View.OnClickListener addArticleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleAddEditDialogFragment articleAddEditDialogFragment = new ArticleAddEditDialogFragment();
            // Adding an article needs a selected group GUID and at least one group. Otherwise only
            // a short toast asking to select a group is shown.
            if ((rowGuidSelectedArticleGroup == null) || (articleGroupList.size() <= 0)) {
                CharSequence text = getString(R.string.selectGroupMessage);
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(activityContext, text, duration);
                toast.show();
            } else {
                // Passes a null article and true for a new article, with the selected group GUID
                // as its starting group.
                articleAddEditDialogFragment.setParams(null, true, rowGuidSelectedArticleGroup, session, articleGroupList);
                articleAddEditDialogFragment.myListener = new ArticleAddEditDialogFragment.DialogListener() {
                    @Override
                    public void onDataUpdated() {
                        // After saving, the selected group is queried again so the new article
                        // shows if it belongs there, using the same NULL-inclusive query for the
                        // special GUID.
                        if (rowGuidSelectedArticleGroup.equals("6c69b0be-5520-4a36-80e4-d98ab0014476")) { //empty guid
                            Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup IS NULL OR RowGuidArticleGroup='6c69b0be-5520-4a36-80e4-d98ab0014476' LIMIT 1000",null, true, null);
                        } else {
                            Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup = ? LIMIT 1000", new String[]{rowGuidSelectedArticleGroup}, true, null);
                        }
                        articlesAdapter.setList(Global.Articles);
                        AppCompatActivity activity = activityContext;
                        // Retrieve an instance of the SupportActionBar
                        ActionBar supportActionBar = activity.getSupportActionBar();
                        View customNav = supportActionBar.getCustomView();
                        TextView title = (TextView) customNav.findViewById(R.id.title);
                        // The count in the title is refreshed as well, for the group at
                        // GroupPosition.
                        title.setText(articleGroupList.get(GroupPosition).getArticleGroupName() + " (" + Global.Articles.size() + ")");
                    }
                };
                articleAddEditDialogFragment.show(getFragmentManager(), "");
            }
        }
    };

    //request for permission READ and WRITE external storage for devices Android 6.0 (SDK 23) and higher
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 answers the read request and code 2 the write request made in importArticles. A
        // cancelled request gives empty arrays and nothing happens. On a grant, importArticles
        // runs again and checks both permissions anew, so granting read leads straight to the
        // write request.
        switch (requestCode) {
            case 1:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importArticles();
                }
            }
            break;

            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importArticles();
                }
            }
            break;
        }
    }

    private void importArticles(){
        // From Android 6.0 the storage permissions are checked at run time and asked for one at a
        // time, returning each time. The import then restarts from onRequestPermissionsResult.
        // Older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }

            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }

        // Opens a file chooser in "FileOpen" mode. All of the import runs in the callback that
        // receives the chosen path.
        SimpleFileDialog FolderChooseDialog = new SimpleFileDialog(activityContext, "FileOpen",
                new SimpleFileDialog.SimpleFileDialogListener()
                {
                    @Override
                    public void onChosenDir(String chosenDir)
                    {
                        File _file;
                        // An empty path means nothing was chosen, and the user gets the
                        // file-not-selected toast.
                        if (!((chosenDir.equals("")) && (chosenDir != null))) {
                            // The suffix check is case-sensitive, so "items.CSV" is rejected with
                            // the wrong-format toast.
                            if(chosenDir.endsWith(".csv")) {
                                try {
                                    _file = new File(chosenDir);
                                    // The temporary file lives in the app cache. With a null
                                    // suffix File.createTempFile adds ".tmp", so its name is
                                    // "import_tmp.csv", some digits, then ".tmp".
                                    File _tmpFile = File.createTempFile("import_tmp.csv", null, activityContext.getCacheDir()); //datoteka s pretvorjenim charsetom
                                    // The source is read as Windows-1250 and rewritten as UTF-8,
                                    // so the reader below can decode the file as UTF-8.
                                    Helpers.transformEncoding(_file, "Windows-1250", _tmpFile, "UTF-8");

                                    InputStream _inputStream = new FileInputStream(_tmpFile);
                                    // Fields are separated by semicolons, not commas, so decimal
                                    // commas inside numbers do not split fields.
                                    CsvReader _importCSV = new CsvReader(_inputStream, ';', Charset.forName("UTF-8"));
                                    //format: ID;Naziv;Skupina;Tip;Enota;DavcnaStopnja;NabavnaCena;Cena;CrtnaKoda

                                    ArrayList<String[]> _file_items = new ArrayList<>(); //deklaracija ArrayList-a, ki bo vseboval zapise iz CSV - za preverjanje pred dejanskim shranjevanjem
                                    // This array is used only for its length. The header row must
                                    // have exactly nine columns, and fields are then read by
                                    // header name, not by position.
                                    String[] _header = new String[9];
                                    _importCSV.readHeaders();

                                    if (_importCSV.getHeaderCount() == _header.length) { //preveri, ali ima CSV prava polja
                                        String tmp;
                                        String[] items; //spremenljivka za posamezen zapis (podatki enega artikla)
                                        try {
                                        // This first pass only collects rows into _file_items.
                                        // Nothing is written to the database until the whole file
                                        // has been read, so a read error leaves the database
                                        // unchanged.
                                        while (_importCSV.readRecord()) {
                                            items = new String[_header.length];
                                            items[0] = _importCSV.get("ID");
                                            items[1] = _importCSV.get("Naziv");
                                            items[2] = _importCSV.get("Skupina");
                                            items[3] = _importCSV.get("Tip");
                                            items[4] = _importCSV.get("Enota");
                                            items[5] = _importCSV.get("DavcnaStopnja");

                                            // Decimal commas are turned into points, so "1,50"
                                            // becomes "1.50" and can be parsed.
                                            tmp = _importCSV.get("NabavnaCena").replace(',', '.');
                                            items[6] = tmp;

                                            tmp = _importCSV.get("Cena").replace(',', '.');
                                            items[7] = tmp;

                                            items[8] = _importCSV.get("CrtnaKoda");

                                            _file_items.add(items);
                                        }
                                        } catch (Exception e) {
                                            // On a read error the reader, stream and temporary
                                            // file are released, and the exception is rethrown.
                                            // The outer catch then shows its message in a toast.
                                            _importCSV.close();
                                            _inputStream.close();
                                            //noinspection ResultOfMethodCallIgnored
                                            _tmpFile.delete();
                                            throw e;
                                        }

                                        _importCSV.close();
                                        _inputStream.close();
                                        //noinspection ResultOfMethodCallIgnored
                                        _tmpFile.delete();

                                        //SHRANJEVANJE V BAZO PODATKOV
                                        //pobere enote iz baze in jo da v mapo
                                        HashMap<String, String> _units = new HashMap<>();
                                        // Maps each unit's UnitID to its GUID. The Enota column
                                        // must equal a UnitID exactly for a row to be accepted.
                                        for (ArticleUnit unit : Global.ArticleUnits) {
                                            _units.put(unit.getUnitID(), unit.getRowGuidArticleUnit());
                                        }

                                        ArticleDao articleDao = session.getArticleDao();
                                        ArticlePriceDao articlePriceDao = session.getArticlePriceDao();
                                        ArticleCodeDao articleCodeDao = session.getArticleCodeDao();

                                        Date modification_date;
                                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                                        // One timestamp is taken for the whole import, so every
                                        // article, price, code and group it writes shares the same
                                        // modification date.
                                        modification_date = calendar.getTime();


                                        // One slot per row, in file order. The counter is raised
                                        // at the top of the loop, so a row skipped by continue
                                        // still keeps later messages at their own index.
                                        String errors[] = new String[_file_items.size()];
                                        int error_msg_nr = -1;
                                        for (String[] item : _file_items) {
                                            error_msg_nr++;
                                            Article article = new Article();
                                            ArticlePrice articlePrice = new ArticlePrice();
                                            ArticleCode articleCode = null;

                                            // Each message starts with a prefix naming the article
                                            // title, and the reason is appended to it. Rows that
                                            // are saved reset it to empty, so they add nothing to
                                            // the report.
                                            String errMsg = getString(R.string.aiError, item[1]);
                                            // A fresh GUID is made even for rows that update, and
                                            // the update branch replaces it with the stored
                                            // article's GUID.
                                            article.setRowGuidArticle(Global.generateGuid());

                                            boolean update = false;
                                            // An empty ID gets the highest ArticleID plus one, so
                                            // a highest ID of 120 gives "121". A given ID for
                                            // which articleIDExists returns an empty string is
                                            // kept as a new article. Any other given ID marks the
                                            // row as an update.
                                            if (item[0].isEmpty()) {
                                                article.setArticleID(Long.toString(Article.getArticleIDMax() + 1));
                                            } else {
                                                if (Article.articleIDExists(item[0]).equals("")){
                                                    article.setArticleID(item[0]);
                                                }else{
                                                    update = true;
                                                }
                                            }
                                            // The type must be exactly "0" or "1". Values such as
                                            // "2", "" or " 1" reject the row.
                                            if ((item[3].equals("0"))) {
                                                article.setArticleType((short) 0);
                                            } else if ((item[3].equals("1"))) {
                                                article.setArticleType((short) 1);
                                            } else {
                                               errMsg += getString(R.string.aiErrorArticleType);
                                               errors[error_msg_nr] = errMsg;
                                               continue;
                                            }
                                            if (!item[1].isEmpty()) {
                                                // The search alias is the title plus " id" plus the
                                                // ID column, for example "Coffee id15". An empty
                                                // title rejects the row.
                                                article.setArticleTitle(item[1]);
                                                article.setSearchAlias(item[1] + " id" + item[0]);
                                            } else {
                                                errMsg += getString(R.string.aiErrorArticleTitle);
                                                errors[error_msg_nr] = errMsg;
                                                continue;
                                            }
                                            //preveri, ali obstaja stopnja DDV-ja
                                            if (Global.TaxRatesIdToGuid.containsKey(item[5])) {
                                                // The DavcnaStopnja column is used as a key into
                                                // Global.TaxRatesIdToGuid. A key that is not found
                                                // rejects the row in the else branch.
                                                article.setRowGuidTaxRate(Global.TaxRatesIdToGuid.get(item[5]));
                                            } else {
                                                errMsg += getString(R.string.aiErrorTaxRate);
                                                errors[error_msg_nr] = errMsg;
                                                continue;
                                            }

                                            String provisionUnit = item[6].replace(',', '.');
                                            // An unparsable purchase price falls back to 0. In the
                                            // next step the variable is reused for the sale price,
                                            // which falls back to 1, so "abc" there gives a price
                                            // of 1.0.
                                            if (Global.DoubleTryParse(provisionUnit)) {
                                                article.setProvisionUnit(Double.parseDouble(provisionUnit));
                                            } else {
                                                article.setProvisionUnit((double) 0);
                                            }
                                            provisionUnit = item[7].replace(',', '.');
                                            if (Global.DoubleTryParse(provisionUnit)) {
                                                article.setPriceWTax(Double.parseDouble(provisionUnit));
                                            } else {
                                                article.setPriceWTax((double) 1);
                                            }

                                            // Every article gets one price in the default price
                                            // list for quantity 1. The net price is derived from
                                            // the gross price and the row's tax rate through
                                            // fromWTaxToWOTax.
                                            articlePrice.setRowGuidArticlePrice(Global.generateGuid());
                                            articlePrice.setRowGuidArticlePriceList(Global.DefaultPriceList.getRowGuidArticlePriceList());
                                            articlePrice.setQuantity(1);
                                            articlePrice.setRowGuidArticle(article.getRowGuidArticle());
                                            articlePrice.setPriceWTax(article.getPriceWTax());
                                            articlePrice.setPriceWoTax(Global.fromWTaxToWOTax(article.getPriceWTax(), article.getRowGuidTaxRate()));
                                            articlePrice.setModificationDate(modification_date);
                                            articlePrice.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());

                                            article.setActive(true);
                                            article.setSortID(0);

                                            // Groups are matched by exact name. An unknown name
                                            // creates a group with SortID 0 in the same session,
                                            // so later rows naming it find it. An empty group
                                            // column leaves the article without a group, and it is
                                            // then listed under the NULL-inclusive group.
                                            if (!item[2].isEmpty()) {
                                                ArticleGroup group = session.getArticleGroupDao().queryBuilder().where(ArticleGroupDao.Properties.ArticleGroupName.eq(item[2])).limit(1).unique();
                                                if (group != null) {
                                                    article.setRowGuidArticleGroup(group.getRowGuidArticleGroup());
                                                } else {
                                                    group = new ArticleGroup();
                                                    String guid = Global.generateGuid();
                                                    group.setRowGuidArticleGroup(guid);
                                                    group.setArticleGroupName(item[2]);
                                                    group.setModificationDate(modification_date);
                                                    group.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                                                    group.setSortID(0);
                                                    group.setActive(true);

                                                    session.getArticleGroupDao().insert(group);
                                                    article.setRowGuidArticleGroup(guid);
                                                }
                                            }
                                            // The Enota column must match a key of the unit map
                                            // built above, or the row is rejected.
                                            if (_units.containsKey(item[4])) {
                                                article.setRowGuidArticleUnit(_units.get(item[4]));
                                            } else {
                                                errMsg += getString(R.string.aiErrorArticleUnit);
                                                errors[error_msg_nr] = errMsg;
                                                continue;
                                            }
                                            article.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                                            article.setModificationDate(modification_date);

                                            // A barcode is optional. A non-empty CrtnaKoda column
                                            // becomes one primary, not-to-be-printed code, whose
                                            // type is the first code type with BarCodeType equal
                                            // to 1.
                                            if (!item[8].isEmpty()){
                                                articleCode = new ArticleCode();
                                                articleCode.setRowGuidArticleCode(Global.generateGuid());
                                                articleCode.setActive(true);
                                                articleCode.setRowGuidArticle(article.getRowGuidArticle());
                                                ArticleCodeType articleCodetype = session.getArticleCodeTypeDao().queryBuilder().where(ArticleCodeTypeDao.Properties.BarCodeType.eq(1)).limit(1).unique();
                                                articleCode.setRowGuidArticleCodeType(articleCodetype.getRowGuidArticleCodeType());
                                                articleCode.setArticleCode(item[8]);
                                                articleCode.setQuantity(1);
                                                articleCode.setPrimaryBarCode(true);
                                                articleCode.setToBePrinted(false);
                                                articleCode.setModificationDate(modification_date);
                                                articleCode.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                                            }

                                            // An update looks up the stored article by ArticleID
                                            // and keeps its GUID and ID. It then overwrites the
                                            // article and one of its price rows with the imported
                                            // values.
                                            if (update){
                                                Article dbArticle = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.ArticleID.eq(item[0])).limit(1).unique();
                                                article.setRowGuidArticle(dbArticle.getRowGuidArticle());
                                                article.setArticleID(dbArticle.getArticleID());
                                                articleDao.update(article);

                                                ArticlePrice articlePriceDb = session.getArticlePriceDao().queryBuilder().where(ArticlePriceDao.Properties.RowGuidArticle.eq(dbArticle.getRowGuidArticle())).limit(1).unique();
                                                articlePrice.setRowGuidArticle(dbArticle.getRowGuidArticle());
                                                articlePrice.setRowGuidArticlePrice(articlePriceDb.getRowGuidArticlePrice());
                                                articlePriceDao.update(articlePrice);

                                                // The barcode is reconciled with the file. With no
                                                // stored code and a code in the file, it is
                                                // inserted. With a stored code and none in the file,
                                                // the stored one is deleted. With both, the stored
                                                // code is updated while keeping its GUID.
                                                ArticleCode articleCodeDb = session.getArticleCodeDao().queryBuilder().where(ArticleCodeDao.Properties.RowGuidArticle.eq(dbArticle.getRowGuidArticle())).limit(1).unique();
                                                if(articleCodeDb == null){
                                                    if(articleCode != null) {
                                                        articleCode.setRowGuidArticle(dbArticle.getRowGuidArticle());
                                                        articleCodeDao.insert(articleCode);
                                                    }
                                                }else if(articleCode == null){
                                                    articleCodeDao.delete(articleCodeDb);
                                                }else {
                                                    articleCode.setRowGuidArticle(dbArticle.getRowGuidArticle());
                                                    articleCode.setRowGuidArticleCode(articleCodeDb.getRowGuidArticleCode());
                                                    articleCodeDao.update(articleCode);
                                                }

                                                errMsg = "";

                                            }else {
                                                // A new article is inserted together with its price,
                                                // and with its barcode only when the row had one.
                                                errMsg = "";
                                                articleDao.insert(article);
                                                articlePriceDao.insert(articlePrice);
                                                if(articleCode != null)
                                                    articleCodeDao.insert(articleCode);
                                            }

                                            errors[error_msg_nr] = errMsg;
                                        }

                                        // Joins the non-empty messages one per line. Null slots
                                        // cannot occur here, but they are still skipped.
                                        String allErrors = "";
                                        for(int i=0; i< errors.length; i++){
                                            if((errors[i] != null) && (!errors[i].isEmpty())){
                                                allErrors += errors[i] + "\n";
                                            }
                                        }

                                        // The report appears only if at least one row failed. It
                                        // cannot be dismissed by tapping outside, so it stays
                                        // until OK is pressed.
                                        if(!allErrors.isEmpty()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
                                            alertDialogBuilder.setTitle(getString(R.string.aiErrorErrors));
                                            alertDialogBuilder.setMessage(allErrors);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            alertDialogBuilder.show();
                                        }

                                        // Imports may create groups, so the groups are re-read.
                                        // The first group by SortID is then shown with its article
                                        // count in the title.
                                        articleGroupList = (ArrayList<ArticleGroup>) session.getArticleGroupDao().queryBuilder().orderAsc(ArticleGroupDao.Properties.SortID).list();
                                        groupsAdapter.setArticleGroupList(articleGroupList);
                                        if (articleGroupList.size() > 0) {
                                            if (articleGroupList.get(0).getRowGuidArticleGroup().equals("6c69b0be-5520-4a36-80e4-d98ab0014476")) { //empty guid
                                                Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup IS NULL OR RowGuidArticleGroup='6c69b0be-5520-4a36-80e4-d98ab0014476' LIMIT 1000",null, true, null);
                                            } else {
                                                Global.Articles = DatabaseHelpers.viewArticleWithPrice("SELECT * FROM ViewArticleWithPrice WHERE RowGuidArticleGroup = ? LIMIT 1000", new String[]{articleGroupList.get(0).getRowGuidArticleGroup()}, true, null);
                                            }
                                            articlesAdapter.setList(Global.Articles);
                                            AppCompatActivity activity = activityContext;
                                            ActionBar supportActionBar = activity.getSupportActionBar();
                                            View customNav = supportActionBar.getCustomView();
                                            TextView title = (TextView) customNav.findViewById(R.id.title);
                                            title.setText(articleGroupList.get(0).getArticleGroupName() + " (" + Global.Articles.size() + ")");
                                        }

                                    } else {
                                        // A header that does not have nine columns rejects the
                                        // whole file: the resources are released and the
                                        // wrong-format toast is shown.
                                        _importCSV.close();
                                        _inputStream.close();
                                        //noinspection ResultOfMethodCallIgnored
                                        _tmpFile.delete();
                                        Toast toast = Toast.makeText(activityContext.getApplicationContext(), getString(R.string.db_wrong_file_format), Toast.LENGTH_LONG);
                                        toast.show();
                                    }

                                } catch (Exception e) {
                                    // Any exception from conversion, reading or saving ends the
                                    // import with a toast carrying its message. Rows already saved
                                    // before the failure stay in the database.
                                    Toast toast = Toast.makeText(activityContext, getString(R.string.importArticlesError) + "\n" + e.getMessage(), Toast.LENGTH_SHORT);
                                    toast.show();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast toast = Toast.makeText(activityContext.getApplicationContext(), getString(R.string.db_wrong_file_format), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(activityContext.getApplicationContext(), getString(R.string.db_file_not_selected), Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }
                });

        // The chooser opens with no file name filled in.
        FolderChooseDialog.Default_File_Name = "";
        FolderChooseDialog.chooseFile_or_Dir();
    }
}
