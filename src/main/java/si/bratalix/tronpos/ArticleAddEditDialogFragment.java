/*
 * Creates or edits one article in a dialog and saves it together with its price, barcode and
 * picture rows through the DAO session. The host must call setParams before the view is created,
 * because onCreateView reads the session, the mode and the groups to fill the form. The OK handler
 * checks every field, builds Article, ArticlePrice, ArticleCode and ArticlePicture objects, writes
 * them only when no error was found, and then notifies myListener. The camera is opened in the
 * background in onResume and released in onPause. The barcode dialog shows a CameraPreview whose
 * frames go to previewCb, where zbar decodes the first symbol into the barcode field. Pictures
 * come from camera or gallery intents, and onActivityResult scales each one to 200 pixels wide and
 * saves it as a JPEG whose path is stored on OK.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.content.StorageHelper;

public class ArticleAddEditDialogFragment extends DialogFragment
{
    /**
     * The article shown in the form. In add mode every OK press replaces it with a new Article
     * that has a new guid.
     */
    private Article currentArticle;
    /**
     * The first active barcode row loaded in edit mode, or the row built by OK. It is null while
     * the article has no barcode.
     */
    private ArticleCode currentArticleBarcode;
    // Set when OK creates the barcode or price row; kept when that press fails validation, so a later OK still inserts it.
    private boolean newArticleBarcode, newArticlePrice;
    private ImageView articleImage;
    private EditText articleBarCode;
    private ImageButton barcodeButton;
    /**
     * Boxed value that setParams must set to non-null, since onCreateView and the OK handler unbox
     * it directly in their if tests.
     */
    private Boolean addingArticle;
    private ScrollView mainScrollView;
    private Context context;
    /**
     * Path of the picture that OK stores. An empty value means no picture, and OK then clears the
     * article's picture and marks any earlier row for deletion.
     */
    private String articleImagePath = "";
    /**
     * Group guid passed in by the host. It is preselected in add mode and set on each new article
     * before the spinner's choice overrides it.
     */
    private String rowGuidSelectedArticleGroup;
    private ArticlePrice currentArticlePrice;
    /**
     * Every query and write in this dialog goes through this session, so it must be set before
     * onCreateView runs.
     */
    private DaoSession session;
    private ArrayList<ArticleGroup> articleGroups;
    public DialogListener myListener;
    private Camera mCamera;
    private ImageScanner scanner;
    private CameraPreview mPreview;
    /**
     * Set in edit mode when the article already has a picture path. OK then loads the existing
     * ArticlePicture row to update or delete it, instead of inserting a new one.
     */
    private Boolean articlePictureUpdate = false;
    /**
     * Target file for a camera capture. onActivityResult reads it back for request code 1 and
     * deletes it after the scaled copy is saved.
     */
    private File imageFromCam;
    /**
     * Image folder set by takeArticlePicture. onActivityResult writes scaled copies here, so a
     * picture result depends on takeArticlePicture having run earlier in this instance.
     */
    private String tronPosImgPath = "";

    private Dialog barcodeDialog;
    private FrameLayout cameraPreviewLayout;
    private Handler autoFocusHandler;
    /**
     * Keeps the autofocus loop going. It is cleared when a code is decoded, when the scanner is
     * cancelled and when the camera is released.
     */
    private boolean previewing = true;
    /**
     * True while onResume's background task opens the camera and builds mPreview.
     * openBarcodeDialog waits for it to turn false before attaching the preview.
     */
    private boolean cameraBusy = true;

    /**
     * Called by parent Activity to set the parameters for this Fragment
     *
     * @param currentArticle reference to selected currentArticle object
     * @param addingArticle true if adding currentArticle, false if editing currentArticle
     * @param rowGuidSelectedArticleGroup generated identifier for Article group
     * @param session database session
     * @param articleGroups article groups
     */
    public void setParams(Article currentArticle, Boolean addingArticle, String rowGuidSelectedArticleGroup, DaoSession session, ArrayList<ArticleGroup> articleGroups){
        // The fields keep the references they are given, so the group list passed here directly
        // backs the group spinner's adapter.
        this.currentArticle = currentArticle;
        this.addingArticle = addingArticle;
        this.rowGuidSelectedArticleGroup = rowGuidSelectedArticleGroup;
        this.session = session;
        this.articleGroups = articleGroups;
    }

    /**
     * Barcode dialog button click listener
     */
    private View.OnClickListener barcodeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // This may only request the camera permission and return. A grant under request code 2
            // reaches openBarcodeDialog again through onRequestPermissionsResult.
            openBarcodeDialog();
        }
    };

    /**
     * Refresh auto focus handler
     */
    private Runnable doAutoFocus = new Runnable()
    {
        public void run()
        {
            // The loop works like this: autoFocus calls autoFocusCB when it finishes, and that
            // callback posts this runnable again 1000 ms later, so focus repeats about once a
            // second. An exception here means no autoFocus call, so the loop ends until the dialog
            // is opened again.
            try
            {
                if (previewing)
                    mCamera.autoFocus(autoFocusCB);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    /**
     * If barcode found, fill the barcode EditText in parent dialog
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback()
    {
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            // The preview size read here was set in getCameraInstance to 640x480 or 480x640, and
            // it gives the dimensions of the raw frame handed to zbar.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // Each frame is scanned on arrival. A zero result means no symbol was found, and the
            // frame is dropped.
            int result = scanner.scanImage(barcode);

            // The preview view, the callback and the preview are torn down before the field is
            // filled, so no further frames reach this callback once a code has been read.
            if (result != 0)
            {
                // Clearing this flag makes the next doAutoFocus run skip autoFocus, which ends the
                // focus loop.
                previewing = false;
                cameraPreviewLayout.removeAllViews();
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                // only the first found symbol is used
                Iterator<Symbol> syms = scanner.getResults().iterator();
                if (syms.hasNext())
                    articleBarCode.setText(syms.next().getData());

                barcodeDialog.dismiss();
                // After the scanner closes, the form is scrolled to the bottom after a short
                // delay.
                sendScroll();
            }
        }
    };

    /**
     * Barcode dialog auto focus callback
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback()
    {
        public void onAutoFocus(boolean success, Camera camera)
        {
            try
            {
                // The next focus run is scheduled whether or not focusing succeeded, so a failed
                // focus simply tries again a second later.
                autoFocusHandler.postDelayed(doAutoFocus, 1000);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Fill all EditText items with Article data
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // disable fragment restart on orientation change
        setRetainInstance(true);

        // The layout is inflated into the container passed in, and the returned root is the view
        // searched for every widget below.
        final View v = inflater.inflate(R.layout.article_add_edit_dialog, container);

        // The picture, barcode and camera code later use this context, so those paths need
        // onCreateView to have run first.
        this.context = v.getContext();

        // zbar barcode scanner
        autoFocusHandler = new Handler();
        // One scanner is reused for every frame. A density of 3 on both axes makes zbar scan every
        // third line and column, which trades some detection for speed.
        scanner = new ImageScanner();
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        // Taps outside the dialog do not close it, so it closes only through OK, Cancel or other
        // dismiss paths.
        getDialog().setCanceledOnTouchOutside(false);

        EditText articleIDEditText = (EditText)v.findViewById(R.id.articleID);
        EditText articleTitleEditText = (EditText)v.findViewById(R.id.articleTitle);
        EditText provisionPriceEditText = (EditText)v.findViewById(R.id.provisionPrice);
        EditText priceWTaxEditText = (EditText)v.findViewById(R.id.priceWTax);
        EditText PackageQuantityEditText = (EditText)v.findViewById(R.id.PackageQuantity);
        Spinner articleUnitsSpinner = (Spinner)v.findViewById(R.id.articleUnitSpinner);
        Spinner articleTypeSpinner = (Spinner)v.findViewById(R.id.articleTypeSpinner);
        Spinner taxRateSpinner = (Spinner)v.findViewById(R.id.taxRateSpinner);
        CheckBox activeCheckbox = (CheckBox)v.findViewById(R.id.activeCheckbox);
        Spinner articleGroupSpinner = (Spinner)v.findViewById(R.id.articleGroupSpinner);
        Spinner requestQuantityPriceSpinner = (Spinner) v.findViewById(R.id.requestQuantityPriceSpinner);
        Spinner noteSpinner = (Spinner)v.findViewById(R.id.noteSpinner);
        EditText sortIdEditText = (EditText)v.findViewById(R.id.sortId);

        articleBarCode = (EditText)v.findViewById(R.id.barCode);
        barcodeButton = (ImageButton)v.findViewById(R.id.barCodeButton);
        barcodeButton.setOnClickListener(barcodeClickListener);
        mainScrollView = (ScrollView)v.findViewById(R.id.mainScrollView);

        articleImage = (ImageView)v.findViewById(R.id.articleImageView);

        // The unit, type and tax spinners are backed by shared Global lists. The OK handler casts
        // their selected items back to ArticleUnit, ArticleType and TaxRate.
        ArrayAdapter<ArticleUnit> articleUnitsSpinnerAdapter = new ArrayAdapter<ArticleUnit>(context,
                android.R.layout.simple_spinner_dropdown_item, Global.ArticleUnits);
        articleUnitsSpinner.setAdapter(articleUnitsSpinnerAdapter);

        ArrayAdapter<ArticleType> articleTypeSpinnerAdapter = new ArrayAdapter<ArticleType>(context,
                android.R.layout.simple_spinner_dropdown_item, Global.ArticleTypes);
        articleTypeSpinner.setAdapter(articleTypeSpinnerAdapter);

        ArrayAdapter<TaxRate> taxRateSpinnerAdapter = new ArrayAdapter<TaxRate>(context,
                android.R.layout.simple_spinner_dropdown_item, Global.TaxRates);
        taxRateSpinner.setAdapter(taxRateSpinnerAdapter);

        // The group spinner shows the list from setParams, and OK reads back the selected
        // ArticleGroup's guid.
        ArrayAdapter<ArticleGroup> articleGroupSpinnerAdapter = new ArrayAdapter<ArticleGroup>(context,
                android.R.layout.simple_spinner_dropdown_item, articleGroups);
        articleGroupSpinner.setAdapter(articleGroupSpinnerAdapter);

        // The four options are added in position order. Position 0 to 3 is stored directly as
        // RequestQuantityOrPrice and restored with setSelection, so this order must match the
        // stored values.
        ArrayList<String> requestOptions = new ArrayList<String>();
        requestOptions.add(context.getResources().getString(R.string.requestNothing));
        requestOptions.add(context.getResources().getString(R.string.requestQuantity));
        requestOptions.add(context.getResources().getString(R.string.requestPrice));
        requestOptions.add(context.getResources().getString(R.string.requestQuantityAndPrice));
        ArrayAdapter<String> requestQuantityPriceSpinnerAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, requestOptions);
        requestQuantityPriceSpinner.setAdapter(requestQuantityPriceSpinnerAdapter);

        // All notes are loaded, and a placeholder Note with an empty guid is put at position 0. OK
        // turns that empty guid back into null, so choosing the placeholder clears the article's
        // note.
        List<Note> notes = session.getNoteDao().queryBuilder().list();
        Note emptyNote = new Note();
        emptyNote.setNoteID(context.getResources().getString(R.string.requestNothing));
        emptyNote.setNoteName("");
        emptyNote.setRowGuidNote("");

        ArrayList<Note> notesList = new ArrayList<Note>();
        notesList.add(emptyNote);
        for(Note note : notes)
            notesList.add(note);

        ArrayAdapter<Note> noteSpinnerAdapter = new ArrayAdapter<Note>(context,
                android.R.layout.simple_spinner_dropdown_item, notesList);
        noteSpinner.setAdapter(noteSpinnerAdapter);

        articleTitleEditText.requestFocus();
        // The keyboard is forced open with the title field focused.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        if (addingArticle)
        {
            getDialog().setTitle(context.getResources().getString(R.string.addArticle));
            activeCheckbox.setChecked(true);

            // The proposed ID is one more than Article.getArticleIDMax(); for example, a maximum
            // of 41 gives "42". The user may change it, and OK checks that it is unique.
            articleIDEditText.setText(Long.toString(Article.getArticleIDMax()+1));

            // When the current business unit's firm customer has TaxPayer 0, the tax spinner
            // starts on the rate that Global.TaxRatesIdToGuid maps under "C". Otherwise it stays
            // on its first entry.
            Customer firmCustomer = session.getCustomerDao().load(Global.CurrentBusUnit.getRowGuidFirmCustomer());
            if(firmCustomer != null && firmCustomer.getTaxPayer() == 0)
                taxRateSpinner.setSelection(Global.indexOf(taxRateSpinnerAdapter, Global.TaxRatesIdToGuid.get("C"), 2));

            // Only the starting selection comes from here. OK stores whatever group the spinner
            // holds when pressed.
            articleGroupSpinner.setSelection(Global.indexOf(articleGroupSpinnerAdapter,
                    rowGuidSelectedArticleGroup, 3));

            // load image
            articleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));

            noteSpinner.setSelection(0);
        }
        else
        {
            // In edit mode the title shows the article's own title, and every field is filled from
            // the stored rows.
            getDialog().setTitle(context.getResources().getString(R.string.editArticle) + " - " +
                    currentArticle.getArticleTitle());

            articleIDEditText.setText(currentArticle.getArticleID());
            articleTitleEditText.setText(currentArticle.getArticleTitle());
            // The cursor is placed at the end of the title so typing appends to it.
            articleTitleEditText.setSelection(currentArticle.getArticleTitle().length());

            sortIdEditText.setText(""+currentArticle.getSortID());

            try
            {
                // At most one active barcode row of this article is loaded. A query failure is
                // ignored and leaves currentArticleBarcode null, so OK then handles a typed code
                // as a new row.
                QueryBuilder qb = session.getArticleCodeDao().queryBuilder();
                qb.where(ArticleCodeDao.Properties.Active.eq(1), ArticleCodeDao.Properties.RowGuidArticle.eq
                        (currentArticle.getRowGuidArticle())).limit(1);
                currentArticleBarcode = (ArticleCode)qb.unique();

                if(currentArticleBarcode != null)
                    articleBarCode.setText(currentArticleBarcode.getArticleCode());
            }
            catch(Exception ex) {}

            if(currentArticle.getProvisionUnit() != null)
                provisionPriceEditText.setText(currentArticle.getProvisionUnit().toString());

            if(currentArticle.getPackageQuantity() != null)
                PackageQuantityEditText.setText(currentArticle.getPackageQuantity().toString());

            try
            {
                // The query selects this article's price that has no validity range, in the first
                // active price list by SortOrder for the current business unit, skipping lists of
                // type 100. If no row matches, currentArticlePrice stays null and OK creates a new
                // price row in Global.DefaultPriceList.
                List<ArticlePrice> articlePricesList = session.getArticlePriceDao().queryRaw("where T.RowGuidArticle = ? "+
                        "AND T.ValidFrom ISNULL " +
                        "AND T.ValidTo ISNULL "+
                        "AND T.RowGuidArticlePriceList=(SELECT RowGuidArticlePriceList FROM BusUnitPriceListOrder WHERE (ArticlePriceListType <> 100) AND (RowGuidBusUnit = ?) AND (Active = 1) ORDER BY SortOrder ASC LIMIT 1);",
                        currentArticle.getRowGuidArticle(), Global.CurrentBusUnit.getRowGuidBusUnit());

                // Only the first matching row is kept and shown; it becomes the row that OK
                // updates.
                if (articlePricesList.size() > 0)
                {
                    currentArticlePrice = articlePricesList.get(0);
                    priceWTaxEditText.setText(Double.toString(currentArticlePrice.getPriceWTax()));
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            articleUnitsSpinner.setSelection(Global.indexOf(articleUnitsSpinnerAdapter,
                    currentArticle.getRowGuidArticleUnit(), 0));

            articleTypeSpinner.setSelection(Global.indexOf(articleTypeSpinnerAdapter,
                    currentArticle.getArticleType(), 1));

            taxRateSpinner.setSelection(Global.indexOf(taxRateSpinnerAdapter,
                    currentArticle.getRowGuidTaxRate(), 2));

            // An article without a group gets the group with this fixed guid preselected. OK then
            // saves that group, because it stores the spinner's selection.
            if(currentArticle.getRowGuidArticleGroup() == null)
                articleGroupSpinner.setSelection(Global.indexOf(articleGroupSpinnerAdapter,
                        "6c69b0be-5520-4a36-80e4-d98ab0014476", 3));
            else
                articleGroupSpinner.setSelection(Global.indexOf(articleGroupSpinnerAdapter,
                        currentArticle.getRowGuidArticleGroup(), 3));

            // The stored value is used directly as a spinner position, so it must lie between 0
            // and 3.
            requestQuantityPriceSpinner.setSelection(currentArticle.getRequestQuantityOrPrice());

            activeCheckbox.setChecked(currentArticle.getActive());

            // load image
            if(currentArticle.getArticlePicture() == null || currentArticle.getArticlePicture().isEmpty())
                articleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));
            else
            {
                // The stored path is decoded for display and kept in articleImagePath. If the user
                // leaves it unchanged, OK updates the existing picture row with the same path.
                articleImage.setImageBitmap(BitmapFactory.decodeFile(currentArticle.getArticlePicture()));
                articlePictureUpdate = true;
                articleImagePath = currentArticle.getArticlePicture();
            }

            // A null note selects the placeholder at position 0; otherwise the note's guid picks
            // the entry.
            if(currentArticle.getRowGuidNote() == null)
                noteSpinner.setSelection(0);
            else
                noteSpinner.setSelection(Global.indexOf(noteSpinnerAdapter,
                        currentArticle.getRowGuidNote(), 7));
        }

        Button okButton = (Button) v.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) v.findViewById(R.id.dialogButtonCancel);
        // The anonymous OK listener reads these widgets, so final copies are made of the local
        // variables.
        final Spinner articleUnits = articleUnitsSpinner;
        final Spinner articleTypes = articleTypeSpinner;
        final Spinner requestQuantityPrice = requestQuantityPriceSpinner;
        final EditText articleID = articleIDEditText;
        final EditText articleTitle = articleTitleEditText;
        final EditText priceWTax = priceWTaxEditText;
        final EditText packageQuantity = PackageQuantityEditText;
        final EditText provisionPrice = provisionPriceEditText;
        final EditText sortId = sortIdEditText;

        // OK button
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Every check runs and marks its field, while hasErrors gathers the result.
                // Nothing is written unless every check passed, and a failed press leaves the
                // dialog open with its errors shown.
                String rowGuidCurrentArticle;
                String currentGenId;
                Boolean hasErrors = false;
                Boolean removeArticlePicture = false;
                Boolean removeBarcode = false;

                // A new Article and guid are made on every press in add mode. The barcode object
                // kept from an earlier failed press is moved to the new guid further down.
                if(addingArticle)
                {
                    currentArticle = new Article();
                    rowGuidCurrentArticle = Global.generateGuid();
                    currentArticle.setRowGuidArticle(rowGuidCurrentArticle);
                    currentArticle.setRowGuidArticleGroup(rowGuidSelectedArticleGroup);
                }
                else
                    rowGuidCurrentArticle = currentArticle.getRowGuidArticle();

                // The ID is required. An empty field sets an error, and the article ID stays
                // unset.
                if(articleID.getText().toString().length() == 0)
                {
                    articleID.setError(getString(R.string.requiredErrorMessage, getString(R.string.articleID)));
                    hasErrors = true;
                }
                else
                {
                    // articleIDExists gives the guid of the article already using this ID, or ""
                    // if the ID is free. An ID held by this same article passes without being set
                    // again, while an ID held by another article is an error, which is always the
                    // case in add mode.
                    currentGenId = Article.articleIDExists(articleID.getText().toString());

                    if(currentGenId.equals(""))
                        currentArticle.setArticleID(articleID.getText().toString());
                    else if(!currentGenId.equals(currentArticle.getRowGuidArticle()))
                    {
                        articleID.setError(getString(R.string.articleIDExists));
                        hasErrors = true;
                    }
                }

                if(articleTitle.getText().toString().length() == 0)
                {
                    articleTitle.setError(getString(R.string.requiredErrorMessage, getString(R.string.articleTitle)));
                    hasErrors = true;
                }
                else
                    currentArticle.setArticleTitle(articleTitle.getText().toString());

                // The provision price becomes 0.0 when empty or a lone "."; other text is parsed,
                // so "12.5" gives 12.5.
                if(provisionPrice.getText() != null && provisionPrice.getText().toString().length() > 0 &&
                        !provisionPrice.getText().toString().equals("."))
                {
                    currentArticle.setProvisionUnit(Double.valueOf(provisionPrice.getText().toString()));
                }
                else
                    currentArticle.setProvisionUnit(0.0);

                // An empty package quantity (or a lone ".") is stored as null, not 0.
                if(packageQuantity.getText()!=null && !packageQuantity.getText().toString().isEmpty() &&
                        !packageQuantity.getText().toString().equals(".")){
                    currentArticle.setPackageQuantity(Double.parseDouble(packageQuantity.getText().toString()));
                }else{
                    currentArticle.setPackageQuantity(null);
                }

                // articleCodeExists gives the guid of the article that owns the typed code, or ""
                // if the code is free. A free code either creates a new primary row with quantity
                // 1 or rewrites the loaded row. A code owned by another article is an error, and a
                // code this article already owns is left as it is.
                if(articleBarCode.getText() != null && articleBarCode.getText().toString().length() > 0)
                {
                    currentGenId = ArticleCode.articleCodeExists(articleBarCode.getText().toString());

                    if(currentGenId.equals(""))
                    {
                        // there is no such articlecode in database
                        if(currentArticleBarcode == null)
                        {
                            newArticleBarcode = true;
                            currentArticleBarcode = new ArticleCode();
                            currentArticleBarcode.setRowGuidArticleCode(Global.generateGuid());
                            currentArticleBarcode.setActive(true);
                            currentArticleBarcode.setRowGuidArticle(rowGuidCurrentArticle);

                            // The new row takes the first code type whose BarCodeType is 1.
                            ArticleCodeType articleCodeType = session.getArticleCodeTypeDao().queryBuilder()
                                    .where(ArticleCodeTypeDao.Properties.BarCodeType.eq(1)).limit(1).unique();

                            currentArticleBarcode.setRowGuidArticleCodeType(articleCodeType.getRowGuidArticleCodeType());
                            currentArticleBarcode.setArticleCode(articleBarCode.getText().toString());
                            currentArticleBarcode.setQuantity(1.0f);
                            currentArticleBarcode.setPrimaryBarCode(true);
                            currentArticleBarcode.setToBePrinted(false);
                            currentArticleBarcode.setModificationDate(Calendar.getInstance().getTime());
                            currentArticleBarcode.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                        }
                        else
                        {
                            // The loaded or earlier-built row is moved to the current guid and
                            // gets the typed code. Its newArticleBarcode flag stays as it was, so
                            // OK still chooses between insert and update correctly.
                            currentArticleBarcode.setRowGuidArticle(rowGuidCurrentArticle);
                            currentArticleBarcode.setArticleCode(articleBarCode.getText().toString());
                            currentArticleBarcode.setQuantity(1.0f);
                            currentArticleBarcode.setModificationDate(Calendar.getInstance().getTime());
                            currentArticleBarcode.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                        }
                    }
                    else if(!currentGenId.equals(currentArticle.getRowGuidArticle()))
                    {
                        articleBarCode.setError(getString(R.string.barCodeAlreadyExists));
                        hasErrors = true;
                    }
                }
                else if(articleBarCode.getText().toString().length() == 0 && currentArticleBarcode != null)
                    removeBarcode = true;

                // The gross price is required. Any failure while parsing it or converting it
                // inside the try gives the same required-field error.
                if(priceWTax.getText().toString().length() == 0)
                {
                    priceWTax.setError(getString(R.string.requiredErrorMessage, getString(R.string.priceWTax)));
                    hasErrors = true;
                }
                else
                {
                    try
                    {
                        // A new price row is built on every press in add mode, or in edit mode
                        // when no price was found. newArticlePrice marks the edit case so OK
                        // inserts the row instead of updating it.
                        if(addingArticle || currentArticlePrice == null)
                        {
                            if(!addingArticle)
                                newArticlePrice = true;

                            currentArticlePrice = new ArticlePrice();
                            currentArticlePrice.setRowGuidArticlePrice(Global.generateGuid());
                            currentArticlePrice.setRowGuidArticlePriceList(Global.DefaultPriceList.getRowGuidArticlePriceList());
                            currentArticlePrice.setQuantity(1.0);
                        }

                        currentArticlePrice.setRowGuidArticle(rowGuidCurrentArticle);
                        // The article and its price row both get the same gross price.
                        double priceWTaxValue = Double.valueOf(priceWTax.getText().toString());
                        currentArticlePrice.setPriceWTax(priceWTaxValue);
                        currentArticle.setPriceWTax(priceWTaxValue);
                        // The net price comes from the gross price and the tax rate selected when
                        // OK is pressed, so changing the tax rate changes the stored net price.
                        double priceWOTax = Global.fromWTaxToWOTax(priceWTaxValue, ((TaxRate)taxRateSpinner.getSelectedItem()).getRowGuidTaxRate());
                        currentArticlePrice.setPriceWoTax(priceWOTax);
                        currentArticlePrice.setModificationDate(Calendar.getInstance().getTime());
                        currentArticlePrice.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                    }
                    catch(Exception ex)
                    {
                        priceWTax.setError(getString(R.string.requiredErrorMessage, getString(R.string.priceWTax)));
                        hasErrors = true;
                    }
                }

                currentArticle.setModificationDate(Calendar.getInstance().getTime());
                currentArticle.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());

                ArticleUnit articleUnit = (ArticleUnit)articleUnits.getSelectedItem();
                currentArticle.setRowGuidArticleUnit(articleUnit.getRowGuidArticleUnit());

                ArticleType articleType = (ArticleType)articleTypes.getSelectedItem();
                currentArticle.setArticleType(articleType.getArticleType());

                TaxRate taxRate = (TaxRate)taxRateSpinner.getSelectedItem();
                currentArticle.setRowGuidTaxRate(taxRate.getRowGuidTaxRate());

                ArticleGroup articleGroup = (ArticleGroup)articleGroupSpinner.getSelectedItem();
                currentArticle.setRowGuidArticleGroup(articleGroup.getRowGuidArticleGroup());

                // The search alias is the lowercased title, then " id", then the lowercased ID;
                // for example, "Cola" with ID "42" gives "cola id42". It is skipped while either
                // value is null.
                if(currentArticle.getArticleTitle() != null && currentArticle.getArticleID() != null)
                    currentArticle.setSearchAlias(currentArticle.getArticleTitle().toLowerCase() + " id" +
                            currentArticle.getArticleID().toLowerCase());

                currentArticle.setActive(activeCheckbox.isChecked());

                currentArticle.setRequestQuantityOrPrice(requestQuantityPrice.getSelectedItemPosition());

                // The placeholder note's empty guid is stored as null.
                currentArticle.setRowGuidNote(((Note)noteSpinner.getSelectedItem()).getRowGuidNote());
                if(currentArticle.getRowGuidNote().equals("")) currentArticle.setRowGuidNote(null);

                // An empty sort ID is stored as 0; other text is parsed with Integer.valueOf.
                if(sortId.getText()!=null && !sortId.getText().toString().isEmpty()){
                    currentArticle.setSortID(Integer.valueOf(sortId.getText().toString()));
                }else{
                    currentArticle.setSortID(0);
                }

                // A non-empty path means the existing picture row is updated when there was one,
                // or a new row is built. An empty path with an earlier picture loads that row and
                // marks it for deletion.
                ArticlePicture articlePicture = null;
                // add image if needed, ArticlePicture object will be added after hasErrors check
                if(!articleImagePath.isEmpty())
                {
                    currentArticle.setArticlePicture(articleImagePath);

                    if(articlePictureUpdate)
                    {
                        QueryBuilder qb = session.getArticlePictureDao().queryBuilder();
                        qb.where(ArticlePictureDao.Properties.RowGuidArticle.eq(rowGuidCurrentArticle));
                        // The first picture row of this article is the one that gets updated.
                        articlePicture = (ArticlePicture)qb.list().get(0);
                    }
                    else
                    {
                        articlePicture = new ArticlePicture();
                        articlePicture.setRowGuidArticlePicture(Global.generateGuid());
                        articlePicture.setRowGuidArticle(rowGuidCurrentArticle);
                    }

                    articlePicture.setModificationDate(Calendar.getInstance().getTime());
                    articlePicture.setArticlePicture(articleImagePath);
                }
                else // remove image
                {
                    currentArticle.setArticlePicture(null);

                    if(articlePictureUpdate)
                    {
                        QueryBuilder qb = session.getArticlePictureDao().queryBuilder();
                        qb.where(ArticlePictureDao.Properties.RowGuidArticle.eq(rowGuidCurrentArticle)).limit(1);
                        // This row is found by article guid and deleted on OK. If no row exists,
                        // unique() returns null and nothing is deleted.
                        articlePicture = (ArticlePicture)qb.unique();
                        removeArticlePicture = true;
                    }
                }

                // All writes happen only here, after validation. The article is written first,
                // then its price and barcode, and the picture row last.
                if(!hasErrors)
                {
                    if(addingArticle)
                    {
                        // In add mode the article and its price are always inserted, and the
                        // barcode row only when one was built and not cleared.
                        session.getArticleDao().insert(currentArticle);
                        session.getArticlePriceDao().insert(currentArticlePrice);

                        if(currentArticleBarcode != null && !removeBarcode)
                            session.getArticleCodeDao().insert(currentArticleBarcode);
                    }
                    else
                    {
                        // In edit mode the price is inserted or updated according to
                        // newArticlePrice.
                        session.getArticleDao().update(currentArticle);

                        if(newArticlePrice)
                            session.getArticlePriceDao().insert(currentArticlePrice);
                        else
                            session.getArticlePriceDao().update(currentArticlePrice);

                        // The barcode row is inserted when newly built, deleted when the field was
                        // cleared, and otherwise updated, which also covers an unchanged loaded
                        // row.
                        if(currentArticleBarcode != null)
                        {
                            if(newArticleBarcode && !removeBarcode)
                                session.getArticleCodeDao().insert(currentArticleBarcode);
                            else if(removeBarcode)
                                session.getArticleCodeDao().delete(currentArticleBarcode);
                            else //update
                                session.getArticleCodeDao().update(currentArticleBarcode);
                        }
                    }
                    // When a picture existed earlier, the row is updated or deleted. Otherwise a
                    // newly built row is inserted.
                    if(articlePicture != null)
                    {
                        if(articlePictureUpdate)
                        {
                            if(removeArticlePicture)
                                session.getArticlePictureDao().delete(articlePicture);
                            else
                                session.getArticlePictureDao().update(articlePicture);
                        }
                        else
                            session.getArticlePictureDao().insert(articlePicture);
                    }

                    // The dialog closes before the host is told, and myListener must have been set
                    // by the host for this call.
                    dismiss();
                    myListener.onDataUpdated();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Tapping the picture opens the camera or gallery chooser.
        articleImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                takeArticlePicture();
            }
        });

        Button removeImageButton = (Button)v.findViewById(R.id.removeImageButton);
        removeImageButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the chosen path and the preview image are reset here. Database rows change
                // when OK is pressed.
                articleImagePath = "";
                articleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));
            }
        });

        return v;
    }

    /**
     * called when image gallery or camera is being opened
     */
    private void takeArticlePicture(){

        // On Android 6 and later, missing camera permission is requested with code 1 and the
        // method returns, so the gallery option is also behind this check. A grant calls this
        // method again through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
                return;
            }

        // Pictures are stored under TRONpos/img in the external storage root, and the folder is
        // created if missing. Without writable storage only a toast is shown.
        if(new StorageHelper().isExternalStorageAvailableAndWriteable())
        {
            tronPosImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TRONpos/img/";
            File tronPosImgDir = new File(tronPosImgPath);

            if(!tronPosImgDir.exists()) tronPosImgDir.mkdirs();

            // With at least one camera, the menu offers camera, gallery and cancel at indexes 0, 1
            // and 2. With no camera, the gallery opens directly.
            if(Camera.getNumberOfCameras() > 0)
            {
                final CharSequence[] items = {getString(R.string.fromCamera),
                        getString(R.string.fromGallery), getString(R.string.cancel)};

                AlertDialog.Builder builder = new AlertDialog.Builder((context));
                builder.setTitle(getString(R.string.chosePhoto));
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //...open camera
                        if(which == 0)
                        {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera saves the full image to a timestamped file, and request
                            // code 1 tells onActivityResult to scale that file and then delete it.
                            imageFromCam =  new File(tronPosImgPath, Helpers.getCurrentTimeStamp() + ".jpg");
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFromCam));
                            startActivityForResult(cameraIntent, 1);
                        }
                        //...open gallery
                        else if (which == 1)
                        {
                            // The gallery pick uses request code 2, and its content URI is turned
                            // into a file path in onActivityResult.
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, 2);
                        }
                        //...dismiss dialog
                        else if (which == 2)
                            dialog.dismiss();
                    }
                });

                builder.show();
            }
            else
            {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 2);
            }
        }
        else
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.errorGettingStorage), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // These codes match the requestPermissions calls: 1 reopens the picture chooser and 2
        // reopens the scanner. A denied or empty result does nothing.
        switch (requestCode){

            case 1:  if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                takeArticlePicture();

            }
            break;
            case 2: if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openBarcodeDialog();
            }
            break;
        }
    }

    /**
     * Clear the dismiss message of the retained dialog before its view is destroyed
     */
    @Override
    public void onDestroyView(){
        // Because the instance is retained, clearing the dismiss message keeps the dialog from
        // being closed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only successful results are handled, so a cancelled capture or pick leaves the current
        // picture and path as they were.
        if(resultCode == Activity.RESULT_OK){
            String realPath="";
            File fileToScale;
            boolean deleteCameraCapture = false;

            //...photo was taken and saved to tronpos img dir on cam
            if(requestCode == 1){

                // A camera result reads the file named before the capture started, and it is
                // marked for deletion once the scaled copy is saved.
                fileToScale = imageFromCam;
                realPath = Uri.fromFile(fileToScale).getPath();
                deleteCameraCapture = true;
            }else if(requestCode == 2){
                // A gallery result is resolved to a file path. A null path leaves fileToScale
                // null, so nothing is shown or saved.
                realPath = getRealPathFromURI(imageReturnedIntent.getData());
                fileToScale = realPath == null ? null : new File(realPath);
            }else{
                fileToScale = null;
            }

            // The image is scaled to a width of 200 while keeping its aspect ratio; for example,
            // 1600x1200 becomes 200x150, since 200*1200/1600 is 150. The scaled bitmap is shown at
            // once, even if saving it fails below.
            if (fileToScale != null && fileToScale.exists())
            {
                // load image from path
                Bitmap myBitmap = BitmapFactory.decodeFile(realPath);
                // scale image
                Bitmap myBitmapScaled = Bitmap.createScaledBitmap(myBitmap, 200, (int)(200*((double)myBitmap.getHeight()/myBitmap.getWidth())), false);
                // show scaled image
                articleImage.setImageBitmap(myBitmapScaled);

                // The close in the finally block also swallows the error when the stream was never
                // opened.
                FileOutputStream out = null;

                try
                {
                    // The scaled copy is saved as a new timestamped JPEG at quality 90. Only a
                    // successful write changes articleImagePath and deletes the camera original,
                    // and gallery originals are never deleted.
                    String tronPosScaled = tronPosImgPath + (Helpers.getCurrentTimeStamp() + ".jpg");
                    out = new FileOutputStream(tronPosScaled);
                    myBitmapScaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    articleImagePath = tronPosScaled;

                    if(deleteCameraCapture)
                        imageFromCam.delete();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                finally
                {
                    try{ out.close(); } catch(Throwable ignore) { }
                }

            }

        }

    }

    /**
     * A gallery content URI is resolved to a file path through the MediaStore DATA column. The
     * method returns null when the resolver gives no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
            return null;
        // Takes the DATA column of the first row as the file path (null without a row).
        boolean hasRow = cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(proj[0]);
        String path = hasRow ? cursor.getString(column_index) : null;
        cursor.close();

        return path;
    }

    /**
     * A missing source returns without copying. Otherwise the whole source is transferred into
     * dst, and both channels are closed in nested finally blocks even when the transfer throws.
     */
    private void copyFile(File src, File dst) throws IOException {

        if (!src.exists())
            return;

        // The input channel is opened before the try, so if opening the output fails, only the
        // input is closed by the outer finally.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        try {
            FileChannel outChannel = new FileOutputStream(dst).getChannel();
            try {
                // Transfer bytes from in to out
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } finally {
                outChannel.close();
            }
        } finally {
            inChannel.close();
        }
    }

    /**
     * Open barcode scanner dialog
     */
    private void openBarcodeDialog()
    {
        // On Android 6 and later, missing camera permission is requested with code 2 and the
        // method returns without showing the scanner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 2);
                return;
            }

        // The scanner is a separate full-screen translucent dialog, and its preview frame receives
        // mPreview.
        barcodeDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        barcodeDialog.setContentView(R.layout.camera_dialog);

        cameraPreviewLayout = (FrameLayout)barcodeDialog.findViewById(R.id.cameraPreview);

        // The background task spins until onResume's camera task clears cameraBusy. Then, on the
        // UI thread, it attaches the preview built there and turns previewing back on.
        new AsyncTask<Void, Void, Void>()
        {
            protected Void doInBackground(Void... params)
            {
                while(cameraBusy);
                return null;
            }

            protected void onPostExecute(Void param)
            {
                cameraPreviewLayout.addView(mPreview);
                previewing = true;
            }
        }.execute();

        // Cancel stops the preview and detaches its view. The camera stays open until onPause
        // releases it.
        Button cancelButton = (Button)barcodeDialog.findViewById(R.id.dialogButtonCancel);
        cancelButton.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                previewing = false;
                if(mCamera != null)
                    mCamera.stopPreview();
                cameraPreviewLayout.removeAllViews();
                barcodeDialog.dismiss();
            }
        });

        barcodeDialog.show();
    }

    /**
     * Find camera on device, back camera preferred
     *
     * @return camera id for mCamera initialization
     */
    private static int findCamera()
    {
        // The first back-facing camera is returned. Without one, the last front-facing camera seen
        // is used, and -1 is returned when there is neither; for example, [front, back] gives 1
        // and [front] gives 0.
        int cameraId = -1;
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++)
        {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);

            // The loop stops at a back camera, so a later front camera cannot replace it.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                cameraId = i;
                break;
            }
            else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                cameraId = i;
        }

        return cameraId;
    }

    /**
     * Get camera instance
     */
    public static Camera getCameraInstance()
    {
        // Any exception while opening or setting up the camera is swallowed. The method returns c
        // as it stands, which is null if opening failed.
        Camera c = null;

        try
        {
            int id = findCamera();
            c = Camera.open(id);

            Camera.Parameters cameraParameters = c.getParameters();

            // For LayoutUsed 2 or 4, the display is rotated 90 degrees and a 480x640 preview is
            // requested. Every other value gets 640x480.
            if(Global.LayoutUsed == 2 || Global.LayoutUsed == 4)
            {
                c.setDisplayOrientation(90);
                cameraParameters.setPreviewSize(480, 640);
            }
            else
                cameraParameters.setPreviewSize(640, 480);

            c.setParameters(cameraParameters);
        }
        catch (Exception e) { }

        return c;
    }

    /**
     * The scanner dialog is closed if showing, frame callbacks are stopped and the camera is
     * freed. mCamera is set to null so that onResume opens it again.
     */
    private void releaseCamera()
    {
        if (mCamera != null)
        {
            // The scanner cannot stay open without a camera, so it is closed along with its
            // preview view.
            if (barcodeDialog != null && barcodeDialog.isShowing())
            {
                cameraPreviewLayout.removeAllViews();
                barcodeDialog.dismiss();
            }

            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The camera is released whenever the fragment pauses, so it is held only between onResume and
     * onPause.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The camera opens off the UI thread, and cameraBusy is set in onPreExecute on the UI
        // thread before the work starts. The existing camera is kept if it was not released.
        new AsyncTask<Void, Void, Void>()
        {
            protected Void doInBackground(Void... params)
            {
                if (mCamera == null)
                    mCamera = getCameraInstance();
                return null;
            }

            protected void onPreExecute()
            {
                cameraBusy = true;
            }

            protected void onPostExecute(Void param)
            {
                // A new preview is built on each resume, bound to the current camera and to both
                // callbacks. Clearing cameraBusy afterwards lets a waiting openBarcodeDialog
                // attach it.
                mPreview = new CameraPreview(context, mCamera, previewCb, autoFocusCB);
                cameraBusy = false;
            }
        }.execute();
    }

    /**
     * Scroll the main scroll view to the bottom
     */
    private void sendScroll()
    {
        // The Handler is created on the calling UI thread. The worker sleeps 100 ms and then posts
        // the scroll back to that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException ex) {}

                // The scroll must run on the UI thread, so it is posted instead of being called
                // from the worker.
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        mainScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }).start();
    }

    /**
     * Callback the host implements and assigns to myListener.
     */
    public interface DialogListener
    {
        /**
         * Called once after a successful save, after the dialog has been dismissed.
         */
        void onDataUpdated();
    }
}
