/*
 * Shows a dialog for creating, editing or deleting an article group and saves the result through
 * the DAO session. The caller must call setGroupAddEditDialog before the view is created, because
 * onCreateView reads the mode, the sort position, the group, the session and the listener set
 * there. OK checks both fields and then inserts a new group or updates the given one, stamping the
 * time and the current user. Delete asks for confirmation and refuses groups that still hold
 * articles. The listener is told only when the table actually changed.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import si.bratalix.tronpos.content.Global;

public class GroupAddEditDialog  extends DialogFragment {

    private ArticleGroup currentArticleGroup;
    private DialogListener myListener;
    private Boolean addingGroup;
    private DaoSession session;
    private Context context;
    private Integer position;

    /**
     * Stores everything onCreateView needs; nothing is put in the saved-state bundle, so this must
     * run before the fragment is shown.
     */
    public void setGroupAddEditDialog(Context context, ArticleGroup currentArticleGroup, Boolean adding,DialogListener mycallback,DaoSession session,Integer position){
        this.context=context;
        this.addingGroup=adding;
        this.session=session;
        this.myListener=mycallback;
        this.currentArticleGroup=currentArticleGroup;
        this.position=position;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the fields assigned by setGroupAddEditDialog across
        // configuration changes, since they are never restored from savedInstanceState.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View v=inflater.inflate(R.layout.group_add_edit_dialog, container);
        // Replaces the context passed to the setter, so all later string lookups and the delete
        // confirmation use the inflated view's context.
        context=v.getContext();
        final EditText articleGroupName = (EditText)v.findViewById(R.id.articleGroupName);
        final CheckBox activeCheckbox = (CheckBox)v.findViewById(R.id.activeCheckbox);
        Button deleteButton= (Button)v.findViewById(R.id.dialogButtonDelete);
        final EditText articleSortOrder=(EditText)v.findViewById(R.id.articleSortOrder);

        // Unboxing needs a non-null adding flag; add mode also needs a non-null position and edit
        // mode a non-null group. For example, position 3 pre-fills the sort order with "3".
        if(addingGroup){
            getDialog().setTitle(context.getResources().getString(R.string.addGroup));
            deleteButton.setVisibility(View.GONE);
            activeCheckbox.setChecked(true);
            articleSortOrder.setText(position.toString());
        }else{
            getDialog().setTitle(context.getResources().getString(R.string.editGroup));
            articleGroupName.setText(currentArticleGroup.getArticleGroupName());
            activeCheckbox.setChecked(currentArticleGroup.getActive());
            articleSortOrder.setText(""+currentArticleGroup.getSortID());
        }

        // Opens the soft keyboard together with the dialog so the user can type the name at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Button buttonOK = (Button) v.findViewById(R.id.dialogButtonOK);
        Button buttonCancel = (Button) v.findViewById(R.id.dialogButtonCancel);

        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArticleGroupDao articleGroupDao = session.getArticleGroupDao();
                Boolean hasError = false;

                // Only an empty name is rejected, so a name of spaces passes. Both checks run
                // before the early return, so both fields can show errors at once.
                if (articleGroupName.getText().toString().length() == 0) {
                    articleGroupName.setError(context.getString(R.string.requiredErrorMessage,context.getString(R.string.articleGroupName)));
                    hasError=true;
                }
                // The sort order must parse as an integer, or it is flagged as a field error.
                int sortID = 0;
                try {
                    // Empty text, "2.5" or a value beyond int range ends in the catch, while "-1"
                    // is accepted as a sort order.
                    sortID = Integer.parseInt(articleSortOrder.getText().toString());
                } catch (NumberFormatException e) {
                    // The field's hint serves as the field label in the error message.
                    articleSortOrder.setError(context.getString(R.string.requiredErrorMessage, articleSortOrder.getHint()));
                    hasError=true;
                }
                // A rejected attempt leaves the group in memory unchanged.
                if(hasError) {
                    return;
                }
                // Each OK press in add mode builds a fresh entity with a new GUID.
                if(addingGroup) {
                    currentArticleGroup=new ArticleGroup();
                    currentArticleGroup.setRowGuidArticleGroup(Global.generateGuid());
                }
                // In edit mode this changes the very object the caller passed in, even before the
                // database update runs.
                currentArticleGroup.setArticleGroupName(articleGroupName.getText().toString());
                currentArticleGroup.setActive(activeCheckbox.isChecked());
                currentArticleGroup.setSortID(sortID);
                currentArticleGroup.setModificationDate(Calendar.getInstance().getTime());
                // Global.CurrentUser must already be set, or this throws and nothing is saved.
                currentArticleGroup.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                if(!hasError){
                    if(addingGroup) {
                        articleGroupDao.insert(currentArticleGroup);
                    }else{
                        articleGroupDao.update(currentArticleGroup);
                    }
                    // The dialog closes and the listener fires only after a successful insert or
                    // update.
                    dismiss();
                    myListener.onDataUpdated();
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        // The delete button is hidden in add mode, so this always acts on the group being edited.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(context.getString(R.string.deletingGroupQuestion));
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // In either branch the confirmation and the edit dialog both close; a
                        // group still holding articles is kept and only a toast is shown.
                        if(currentArticleGroup.containsArticles()){
                            Toast toast=Toast.makeText(context,context.getString(R.string.groupContainsArticles),Toast.LENGTH_SHORT);
                            toast.show();
                        }else{
                            ArticleGroupDao articleGroupDao = session.getArticleGroupDao();
                            articleGroupDao.delete(currentArticleGroup);
                            myListener.onDataUpdated();
                        }
                        dialog.cancel();
                        dismiss();
                    }
                });

                // Cancelling closes only the confirmation and leaves the edit dialog open.
                alertDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });

            return v;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the teardown of the retained dialog's view from
        // dismissing the fragment during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Called after a group has been inserted, updated or deleted, so the owner can reload its
     * list.
     */
    public interface DialogListener {
        public void onDataUpdated();
    }

}
