/*
 * Shows a dialog form that creates or edits one PaymentType row through the DaoSession it is
 * handed. setGroupAddEditDialog must be called before the dialog is shown, because onCreateView
 * reads the adding flag, the session and, when editing, the entity in order to fill the fields and
 * the terminal spinner. Clicking OK checks the name and sort order, then copies every field onto a
 * new entity or onto the given one. It then inserts or updates the row, dismisses the dialog and
 * calls myDialogListener, which the caller must have set by then.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class PaymentTypeAddEditDialog extends DialogFragment
{	
	private Context context;
	private EditText name;
	private EditText sort;
	private Spinner paytype;
	private CheckBox refound;
	private CheckBox active;
	private CheckBox requiredCustomer;
	private PaymentType currentPaymentType;
	private DaoSession session;
	/**
	 * Boxed flag read by the if(adding) checks in onCreateView and the OK handler, so it must be
	 * set through setGroupAddEditDialog first.
	 */
	private Boolean adding;
	private Spinner spinnerCatTerminal;
	private EditText etCATTermCardTypeName;
	
	public interface DialogListener 
	{
		void onPaymentTypeChange();
	}
	
	//user created objects
	public DialogListener myDialogListener;
	
	/**
	 * Stores the inputs the view needs. Pass adding true with a null entity for a new row, or
	 * false with the entity to edit, which the OK handler then changes in place.
	 */
	public void setGroupAddEditDialog(PaymentType currentPaymentType, Boolean adding, DaoSession session)
	{
		this.adding = adding;
		this.session = session;
		this.currentPaymentType = currentPaymentType;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) 
	{
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.payment_type_add_edit_dialog, container);
		
		context = view.getContext();
		active = (CheckBox) view.findViewById(R.id.checkboxActive);
		refound = (CheckBox) view.findViewById(R.id.checkboxRefound);
		name = (EditText) view.findViewById(R.id.etName);
		sort = (EditText) view.findViewById(R.id.etSort);
		paytype = (Spinner) view.findViewById(R.id.spinnerPayType);
		spinnerCatTerminal = (Spinner) view.findViewById(R.id.spinnerCatTerminal);
		etCATTermCardTypeName = (EditText) view.findViewById(R.id.etCATTermCardTypeName);
		requiredCustomer = (CheckBox) view.findViewById(R.id.checkboxRequiredCustomer);

		//first spinner entry is an empty terminal (no terminal selected)
		List<CATTerminal> catTermList = session.getCATTerminalDao().queryBuilder().list();
		// Sentinel row at position 0 with an empty name and guid. On save an empty guid is turned
		// back into null, so choosing this row clears the terminal link.
		CATTerminal catTermNull = new CATTerminal();
		catTermNull.setCATTerminalName("");
		catTermNull.setRowGuidCATTerm("");
		ArrayList<CATTerminal> catTermItems = new ArrayList<>();
		catTermItems.add(catTermNull);
		for(CATTerminal item : catTermList)
		{
			catTermItems.add(item);
		}

		final ArrayAdapter<CATTerminal> catTerminalsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, catTermItems);
		spinnerCatTerminal.setAdapter(catTerminalsAdapter);
		
		//if it will add new payment type panel title needs to be altered
		if(adding) 
		{
			getDialog().setTitle(context.getResources().getString(R.string.addPaymentType));
			// A new type is always saved active, so its Active box is hidden.
			active.setVisibility(View.GONE);
			spinnerCatTerminal.setSelection(0);
		}
		else
		{
			getDialog().setTitle(context.getResources().getString(R.string.editPaymentType));
			
			//populate with current payment type content
			name.setText(currentPaymentType.getPaymentTypeName());
			sort.setText(""+currentPaymentType.getSortOrder());
			// The pay type is selected here by position, and OK stores the selected item id, so
			// the round trip relies on the spinner's item ids matching their positions.
			paytype.setSelection(currentPaymentType.getPayType());
			active.setChecked(currentPaymentType.getActive());
			refound.setChecked(currentPaymentType.getRefund());
			requiredCustomer.setChecked(currentPaymentType.getRequiredCustomer());

			// The default payment keeps its Active box hidden, so it cannot be deactivated here;
			// OK still writes the unchanged checked state back.
			if(currentPaymentType.getDefaultPayment())
				active.setVisibility(View.GONE);

			// A stored null terminal guid maps back to the empty sentinel at position 0.
			if(currentPaymentType.getRowGuidCATTerm() == null)
				spinnerCatTerminal.setSelection(0);
			else
				spinnerCatTerminal.setSelection(Global.indexOf(catTerminalsAdapter, currentPaymentType.getRowGuidCATTerm(), 6));

			etCATTermCardTypeName.setText(currentPaymentType.getCATTermCardTypeName());
		}
		
		//this does the trick on alert dialogs with texboxes
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
		//button click setups
		Button okButton = (Button) view.findViewById(R.id.dialogButtonOK);
		Button cancelButton = (Button) view.findViewById(R.id.dialogButtonCancel);
		
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				Boolean hasError = false;
				
				if(name.getText() == null || name.getText().toString().isEmpty()) 
				{
					name.setError(getString(R.string.requiredErrorMessage, getString(R.string.paymentTypeName)));
					hasError = true;
				}
				short sortOrder = 0;
				if(sort.getText() == null || sort.getText().toString().isEmpty())
				{
					sort.setError(getString(R.string.requiredErrorMessage, getString(R.string.paymentTypeSort)));
					hasError = true;
				}
				else
				{
					try
					{
						// A short holds -32768 to 32767, so input such as 40000 or 1.5 throws here
						// and shows the same required message instead of saving.
						sortOrder = Short.parseShort(sort.getText().toString());
					}
					catch(NumberFormatException e)
					{
						sort.setError(getString(R.string.requiredErrorMessage, getString(R.string.paymentTypeSort)));
						hasError = true;
					}
				}
					
				// Every error is marked before returning, so the dialog stays open and nothing is
				// written.
				if(hasError) return;
				
				//if adding or editing
				if(adding)
				{
					//payment type is being added
					currentPaymentType = new PaymentType();
					// A new row gets a generated guid as its primary key and an ID from
					// DatabaseHelpers, and it is never made the default payment here.
					currentPaymentType.setRowGuidPaymentType(Global.generateGuid());
					currentPaymentType.setPaymentTypeID(DatabaseHelpers.getNextPaymentTypeID());
					currentPaymentType.setActive(true);
					currentPaymentType.setDefaultPayment(false);
				}
				else
				{
					//payment type is being edited
					currentPaymentType.setActive(active.isChecked());
				}
				
				//rest of the attributes to set
				currentPaymentType.setPaymentTypeName(name.getText().toString());
				currentPaymentType.setSortOrder(sortOrder);
				currentPaymentType.setRefund(refound.isChecked());
				currentPaymentType.setPayType((short)paytype.getSelectedItemId());
				currentPaymentType.setModificationDate(Calendar.getInstance().getTime());
				currentPaymentType.setRequiredCustomer(requiredCustomer.isChecked());

				currentPaymentType.setRowGuidCATTerm(((CATTerminal)spinnerCatTerminal.getSelectedItem()).getRowGuidCATTerm());
				// Empty strings from the sentinel terminal and the blank card type field are
				// stored as null, so those nullable columns stay NULL rather than holding an empty
				// string.
				if(currentPaymentType.getRowGuidCATTerm().equals("")) currentPaymentType.setRowGuidCATTerm(null);

				currentPaymentType.setCATTermCardTypeName(etCATTermCardTypeName.getText().toString());
				if(currentPaymentType.getCATTermCardTypeName().equals("")) currentPaymentType.setCATTermCardTypeName(null);

				//get dao
				PaymentTypeDao paymentTypeDao = session.getPaymentTypeDao();
				
				//save payment type
				if(adding) paymentTypeDao.insert(currentPaymentType);
				else paymentTypeDao.update(currentPaymentType);
				
				//close dialog
				dismiss();
				
				//notify listener about the change
				myDialogListener.onPaymentTypeChange();
			}			
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				dismiss();				
			}			
		});
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
	    // For a retained instance the dismiss message is cleared before the view is destroyed, so
	    // a configuration change does not dismiss the dialog.
	    if (getDialog() != null && getRetainInstance())
	        getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}
}
