/*
 * Lists all stored payment types in a single-choice ListView and opens PaymentTypeAddEditDialog to
 * add a new type or edit the selected one. The fragment keeps the loaded list and the selected
 * entity in fields, opens a new DaoSession each time its view is created, and passes that session
 * to the dialog. After a save, the dialog's listener reloads the list from the database, hands it
 * to the adapter and re-checks the selected row if it is still found.
 */
package si.bratalix.tronpos;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.adapters.PaymentTypeAdapter;
import si.bratalix.tronpos.content.Global;

public class PaymentTypeFragment extends Fragment 
{
	AppCompatActivity activityContext;
	ArrayList<PaymentType> allPaymentTypes;
	PaymentTypeAdapter adapter;
	ListView paymentTypes;
	DaoSession session;
	NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);
	/**
	 * The row the Edit button acts on. It is set by row clicks or preselected in onCreateView, and
	 * stays null while the list is empty.
	 */
	PaymentType selectedPaymentType = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.payment_type_fragment, container, false);
		
		activityContext = (AppCompatActivity)getActivity();
		
		//set action bar title
		setupActionBar();	
		
		// Each view creation opens a new session from the DaoMaster, and dialogs opened after that
		// use this session.
		session = Global.getDaoMaster(view.getContext()).newSession();
		Button paymentTypeAdd = ((Button)view.findViewById(R.id.paymentTypeAdd));
		paymentTypeAdd.setOnClickListener(addPaymentTypeListener);
		
		Button paymentTypeEdit = ((Button)view.findViewById(R.id.paymentTypeEdit));
		paymentTypeEdit.setOnClickListener(editPaymentTypeListener);
		
		// The list is loaded only when the field is null, so a recreated view reuses the list
		// loaded earlier.
		if(allPaymentTypes == null) getAllPaymentTypes();

		paymentTypes = ((ListView)view.findViewById(R.id.lvPaymentTypes));
		
		adapter = new PaymentTypeAdapter(activityContext, allPaymentTypes);		
		paymentTypes.setAdapter(adapter);

		// The first row is preselected when no listed row is selected, so Edit works without a
		// click. The checked row below matches the selection.
		int checkedPosition = allPaymentTypes.indexOf(selectedPaymentType);
		if(allPaymentTypes.size() > 0 && checkedPosition < 0) 
		{
			selectedPaymentType = allPaymentTypes.get(0);
			checkedPosition = 0;
		}

		paymentTypes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// With an empty list checkedPosition stays -1 and is raised to 0 here.
		paymentTypes.setItemChecked(Math.max(checkedPosition, 0), true); //default selection
		paymentTypes.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				selectedPaymentType = allPaymentTypes.get(position);
			}			
		});		
				
		return view;
	}
	
	private void setupActionBar()
	{
		//shows an empty custom view with a title text view in the action bar
		ActionBar actionBar = activityContext.getSupportActionBar();
		LayoutInflater inflateActionBar = (LayoutInflater)activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflateActionBar.inflate(R.layout.empty_action_bar, null);
		
		TextView customViewText = (TextView) customView.findViewById(R.id.title);
		customViewText.setText(R.string.buttonPaymentTypes);
		
		actionBar.setCustomView(customView);
	}
	
	/**
	 * Event on click to add new payment type
	 */
	View.OnClickListener addPaymentTypeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			PaymentTypeAddEditDialog addEditDialog = new PaymentTypeAddEditDialog();
			addEditDialog.setGroupAddEditDialog(null, true, session);
			addEditDialog.show(getFragmentManager(), "");
			addEditDialog.myDialogListener = new PaymentTypeAddEditDialog.DialogListener()
			{
				
				@Override
				public void onPaymentTypeChange() {
					// Reloads from the database and re-checks the previous selection. indexOf
					// compares with PaymentType.equals, and when it finds no match the checked row
					// is left as it was.
					getAllPaymentTypes();
					adapter.setList(allPaymentTypes);					
					int pos = allPaymentTypes.indexOf(selectedPaymentType);
					if(pos >= 0) paymentTypes.setItemChecked(pos, true);
				}
			};			
		}
	};
	
	View.OnClickListener editPaymentTypeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{	
			PaymentTypeAddEditDialog addEditDialog = new PaymentTypeAddEditDialog();			
			
			// With no selection, which happens only when the list is empty, Edit does nothing.
			if(selectedPaymentType != null)
			{
				// The selected instance itself is passed for editing, so the dialog changes it in
				// place before updating the row.
				addEditDialog.setGroupAddEditDialog(selectedPaymentType, false, session);
				addEditDialog.myDialogListener = new PaymentTypeAddEditDialog.DialogListener()
				{
					
					@Override
					public void onPaymentTypeChange() {
						getAllPaymentTypes();
						adapter.setList(allPaymentTypes);	
						int pos = allPaymentTypes.indexOf(selectedPaymentType);
						if(pos >= 0) paymentTypes.setItemChecked(pos, true);
					}
				};
				addEditDialog.show(getFragmentManager(), "");
			}
		}
	};
	
	private void getAllPaymentTypes()
	{
		// The cast requires loadAll to return an ArrayList. After each save, the listeners pass
		// this new list to the adapter through setList.
		allPaymentTypes = (ArrayList<PaymentType>) session.getPaymentTypeDao().loadAll();		
	}
}
