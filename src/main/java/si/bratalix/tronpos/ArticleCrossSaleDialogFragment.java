/*
 * Builds a dialog that lets the user pick cross-sale entries. Entries with a group name become
 * radio buttons in one RadioGroup for each run of consecutive entries with the same name, and each
 * group gets a title row with a clear button. Remote orders can also get a note button on that
 * row. Entries without a group become check boxes shown below all groups. Each control's view id
 * is the entry's position in crossSaleArrayList, and Save uses it to look the entry up again. Save
 * passes the checked entries and the notes, keyed by group name, to the listener. setParams and
 * setMyListener must be called before the view is created and before Save is tapped.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import si.bratalix.tronpos.content.Global;

public class ArticleCrossSaleDialogFragment extends DialogFragment {

    private LinearLayout layout;
    /**
     * Entries to show, set by setParams; a control's view id is a position in this list, so the
     * list must not change while the dialog is open.
     */
    ArrayList<ArticleArticleCrossSale> crossSaleArrayList;
    /**
     * One RadioGroup per group run, in the order they are attached to the layout; clear buttons
     * find their group by index in this list.
     */
    private ArrayList<RadioGroup> radioGroupArrayList;
    /**
     * Check boxes for ungrouped entries, kept apart so they can be added to the layout after every
     * group.
     */
    private ArrayList<CheckBox> checkBoxArrayList;
    private Context context;
    private DaoSession session;
    private String rowGuidArticle;
    /**
     * Group name of the note button tapped last; OMnoteAdd files the returned note under this
     * name.
     */
    String group;
    /**
     * Group name mapped to its note, handed to the listener as is on Save; a group holds at most
     * one note.
     */
    HashMap<String, String> noteList = new HashMap<>();

    /**
     * Called only from Save, with no null check, so it must be set before the user can save.
     */
    public DialogListener myListener;

    public void setMyListener(DialogListener myListener) {
        this.myListener = myListener;
    }

    /**
     * Only stores the values; onCreateView reads the list, and session and rowGuidArticle are
     * passed only to the note dialog.
     */
    public void setParams(ArrayList<ArticleArticleCrossSale> crossSaleArrayList, DaoSession session, String rowGuidArticle){
        this.crossSaleArrayList = crossSaleArrayList;
        this.session = session;
        this.rowGuidArticle = rowGuidArticle;
    }

    /**
     * Receives only the checked entries: radio choices first, in group order, then checked boxes
     * in list order, plus the note map.
     */
    public interface DialogListener {
        void onDataSaved(ArrayList<ArticleArticleCrossSale> crossSaleArrayList, HashMap<String, String> noteList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the fragment across configuration changes; onDestroyView works with this setting.
        setRetainInstance(true);

        // The control lists are rebuilt on every view creation, so a recreated view keeps no
        // controls from an earlier one.
        radioGroupArrayList = new ArrayList<>();
        checkBoxArrayList = new ArrayList<>();
        View view = inflater.inflate(R.layout.article_cross_sale_dialog, container);
        context = view.getContext();

        Button closeButton = (Button) view.findViewById(R.id.dialogButtonClose);
        Button saveButton = (Button) view.findViewById(R.id.dialogButtonSave);

        layout = (LinearLayout) view.findViewById(R.id.layout);

        closeButton.setOnClickListener(onCloseClickListener);
        saveButton.setOnClickListener(onSaveClickListener);

        getDialog().setTitle(context.getResources().getString(R.string.crossSaleArticle));
        // Back and outside touches do not close the dialog; only Close and Save do.
        getDialog().setCancelable(false);

        // tempAnswerId is the current entry's position in crossSaleArrayList and becomes the view
        // id of its radio button or check box. Save maps that id back to the entry, so every entry
        // must advance it exactly once. tempGroup "0" means no RadioGroup is open. radioGroupIndex is the
        // index the open group will get in radioGroupArrayList.
        RadioGroup tempRadioGroup = null;
        String tempGroup = "0";
        int tempAnswerId = 0;
        int radioGroupIndex = 0;

        // One params object is shared by every radio button in every group.
        RelativeLayout.LayoutParams radioButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        radioButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        radioButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        for(ArticleArticleCrossSale tempCrossArticle : crossSaleArrayList){

            // A null or empty group name makes the entry an independent check box.
            if(tempCrossArticle.getCrossGroupName() == null || tempCrossArticle.getCrossGroupName() != null && tempCrossArticle.getCrossGroupName().isEmpty()){
                //for articles without articleAnswerGroup

                if(!tempGroup.equals("0")) {
                    layout.addView(tempRadioGroup);
                    radioGroupArrayList.add(tempRadioGroup);
                    radioGroupIndex ++;
                }

                // The check box is only collected here; it is added to the layout after the loop.
                CheckBox tempAnswer = new CheckBox(context);
                tempAnswer.setId(tempAnswerId);
                String tempText = "";
                tempText = tempCrossArticle.getArticleTitle();

                // Example label: title "Cola", discount 10.0, cross price 0.0 and price 2.5 gives
                // "Cola <discount>: 10.0 <price>: 2.5", with the two words taken from string
                // resources.
                if(tempCrossArticle.getCrossDiscount1() != null){
                    if (tempCrossArticle.getCrossDiscount1() > 0){
                        tempText += " " + context.getString(R.string.discount) + ": " + tempCrossArticle.getCrossDiscount1().toString();
                    }
                }

                // The cross price is shown only when it is above 0; otherwise the normal price is
                // shown if it is not null; if both are null, no price is shown.
                if(tempCrossArticle.getCrossPriceWTax() != null){
                    if (tempCrossArticle.getCrossPriceWTax() > 0){
                        tempText += " " + context.getString(R.string.price) + ": " + tempCrossArticle.getCrossPriceWTax().toString();
                    }else {
                        if(tempCrossArticle.getPriceWTax() != null)
                            tempText += " " + context.getString(R.string.price) + ": " + tempCrossArticle.getPriceWTax().toString();
                    }
                }else {
                    if(tempCrossArticle.getPriceWTax() != null)
                        tempText += " " + context.getString(R.string.price) + ": " + tempCrossArticle.getPriceWTax().toString();
                }
                tempAnswer.setText(tempText);

                checkBoxArrayList.add(tempAnswer);
                // Resetting makes the next grouped entry start a new group, even if it has the
                // same name as the group before this check box.
                tempGroup = "0";

            }else {
                // The same name as the open group adds a button to that group, with no new title
                // row.
                if(tempCrossArticle.getCrossGroupName().equals(tempGroup)){

                    RadioButton buttonA = new RadioButton(context);
                    buttonA.setLayoutParams(radioButtonParams);
                    buttonA.setText(tempCrossArticle.getArticleTitle());
                    buttonA.setBackgroundResource(R.drawable.radio_background);
                    buttonA.setId(tempAnswerId);
                    tempRadioGroup.addView(buttonA);

                    // An 8-pixel spacer follows every radio button inside the group.
                    View dividerDown = new View(context);
                    dividerDown.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 8));

                    tempRadioGroup.addView(dividerDown);

                }else {

                    // A new name closes the open group, so a name that comes back later after
                    // another name gets a second group of its own.
                    if(!tempGroup.equals("0")) {
                        layout.addView(tempRadioGroup);
                        radioGroupArrayList.add(tempRadioGroup);
                        radioGroupIndex ++;
                    }

                    // Title row: group name on the left and its buttons aligned right.
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    tempGroup = tempCrossArticle.getCrossGroupName();

                    // For remote orders the buttons sit in a horizontal LinearLayout, and the
                    // title is placed to its left.
                    if(Global.remoteOrder){
                        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        LinearLayout linearLayout = new LinearLayout(context);
                        // The LEFT_OF rule refers to this id, so the container needs a real id and
                        // not NO_ID.
                        linearLayout.setId(View.generateViewId());
                        linearLayout.setLayoutParams(deleteParams);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        // A note button appears only when Global.CrossSaleNote is 0 or less; its
                        // tag is the group name, which onNoteClickListener reads.
                        if(Global.CrossSaleNote <= 0){
                            ImageButton noteButton = new ImageButton(context);
                            noteButton.setImageResource(R.drawable.ic_action_paste);
                            noteButton.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            noteButton.setBackgroundResource(R.drawable.abc_item_background_holo_dark);
                            noteButton.setTag(tempGroup);
                            noteButton.setOnClickListener(onNoteClickListener);
                            noteButton.setId(View.generateViewId());
                            linearLayout.addView(noteButton);
                        }

                        ImageButton deleteButton = new ImageButton(context);
                        deleteButton.setImageResource(R.drawable.ic_action_cancel);
                        deleteButton.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        deleteButton.setBackgroundResource(R.drawable.abc_item_background_holo_dark);
                        // The tag holds radioGroupIndex. It equals this group's index in radioGroupArrayList
                        // because groups are appended in the same order that radioGroupIndex is counted.
                        deleteButton.setTag(radioGroupIndex);
                        deleteButton.setOnClickListener(onClearClickListener);
                        deleteButton.setId(View.generateViewId());
                        textViewParams.addRule(RelativeLayout.LEFT_OF, linearLayout.getId());

                        linearLayout.addView(deleteButton);
                        relativeLayout.addView(linearLayout);


                    }else {
                        // Without remote orders there is only a clear button, placed straight in
                        // the row.
                        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        ImageButton deleteButton = new ImageButton(context);
                        deleteButton.setImageResource(R.drawable.ic_action_cancel);
                        deleteButton.setLayoutParams(deleteParams);
                        deleteButton.setBackgroundResource(R.drawable.abc_item_background_holo_dark);
                        deleteButton.setTag(radioGroupIndex);
                        deleteButton.setOnClickListener(onClearClickListener);
                        deleteButton.setId(View.generateViewId());
                        textViewParams.addRule(RelativeLayout.LEFT_OF, deleteButton.getId());

                        relativeLayout.addView(deleteButton);
                    }


                    // setTextSize(float) uses scaled pixels, so the title is 20sp.
                    TextView textView = new TextView(context);
                    textView.setTextSize(20);
                    textView.setText(tempGroup);
                    textView.setLayoutParams(textViewParams);


                    relativeLayout.addView(textView);

                    layout.addView(relativeLayout);

                    // The new group is not added to the layout until it is closed, so its title
                    // row always sits above it.
                    tempRadioGroup = new RadioGroup(context);
                    tempRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tempRadioGroup.setOrientation(RadioGroup.VERTICAL);

                    RadioButton buttonA = new RadioButton(context);
                    buttonA.setLayoutParams(radioButtonParams);
                    buttonA.setText(tempCrossArticle.getArticleTitle());
                    buttonA.setId(tempAnswerId);
                    buttonA.setBackgroundResource(R.drawable.radio_background);
                    tempRadioGroup.addView(buttonA);

                    View dividerDown = new View(context);
                    dividerDown.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 8));

                    tempRadioGroup.addView(dividerDown);

                }
            }

            // Every entry advances the id. Example: entries [A ungrouped, B in group X, C in group
            // X] get ids 0, 1 and 2.
            tempAnswerId++;
        }
        // The last open group is followed by no other entry, so it is flushed here. radioGroupIndex is no
        // longer needed.
        if(!tempGroup.equals("0")) {
            layout.addView(tempRadioGroup);
            radioGroupArrayList.add(tempRadioGroup);
        }

        // Check boxes are appended last, so they appear below all groups wherever they stand in
        // the list.
        for(CheckBox tempCheckBox : checkBoxArrayList){
            layout.addView(tempCheckBox);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is destroyed, for example on rotation.
        if (this.getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private View.OnClickListener onClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer group index; clearCheck leaves no button in that group
            // selected.
            radioGroupArrayList.get(Integer.parseInt(v.getTag().toString())).clearCheck();
        }
    };

    private View.OnClickListener onNoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The group is stored before the note dialog opens, so the callback knows where to put
            // the note.
            group = v.getTag().toString();
            AddNoteDialogFragment df = new AddNoteDialogFragment();
            // The note dialog opens with empty initial text.
            df.setParams("", session, rowGuidArticle);
            df.setMyListener(OMnoteAdd);
            df.show(getFragmentManager(), "");
        }
    };

    private AddNoteDialogFragment.noteDialogListener OMnoteAdd = new AddNoteDialogFragment.noteDialogListener() {
        @Override
        public void onNoteDataSaved(String note) {
            // A second note for the same group replaces the first.
            if(noteList.containsKey(group)){
                noteList.remove(group);
                noteList.put(group, note);
            }else {
                noteList.put(group, note);
            }
        }
    };

    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<ArticleArticleCrossSale> selectedArrayList = new ArrayList<>();

            // The checked button's id is its entry's position. Example: if C (id 2) is chosen in
            // group X, crossSaleArrayList.get(2) is added.
            for(RadioGroup tempRadioGroup : radioGroupArrayList) {
                if (tempRadioGroup.getCheckedRadioButtonId() != View.NO_ID) {
                    selectedArrayList.add(crossSaleArrayList.get(tempRadioGroup.getCheckedRadioButtonId()));
                }
            }

            for(CheckBox tempCheckBox : checkBoxArrayList) {
                if (tempCheckBox.isChecked()) {
                    selectedArrayList.add(crossSaleArrayList.get(tempCheckBox.getId()));
                }
            }

            // The listener gets the same noteList map the dialog fills, and the dialog then
            // closes.
            myListener.onDataSaved(selectedArrayList, noteList);
            dismiss();
        }
    };
}
