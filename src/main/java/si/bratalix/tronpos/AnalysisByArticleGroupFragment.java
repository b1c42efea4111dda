/*
 * Shows a sales analysis grouped by article group for a date range, and lets the user export it to
 * CSV or PDF or print it on a POS printer. onCreateView builds the views, sets the range to today,
 * fills the print-form spinner and wires the buttons. updateList loads the rows, passes them to
 * the adapter, sums their amounts into total and reports that sum to the host activity. The export
 * buttons and the print button read anaList and total, so they do nothing until updateList has
 * run. updateList must run after onCreateView, because the adapter is created there.
 */
package si.bratalix.tronpos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.csvreader.CsvWriter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import si.bratalix.tronpos.adapters.AnalysisByArticleGroupAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;

public class AnalysisByArticleGroupFragment extends Fragment {

	/**
	 * Start and end of the analysed period. Both start as today's bounds, and updateList(Calendar,
	 * Calendar) can replace them with the caller's own Calendar objects.
	 */
	Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
	Calendar myCalendarTo = Calendar.getInstance(Global.locale);
	/**
	 * Stays null until updateList first runs. The print button uses this null check to know
	 * whether any data has been loaded.
	 */
	BigDecimal total;

	/**
	 * Set by the one-argument constructor. When the system recreates the fragment through the
	 * no-argument constructor, onCreateView opens a new session instead.
	 */
	DaoSession session;
	/**
	 * Renders dates as dd.MM.yyyy in export file names, the PDF title and the PDF period line.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

	BigDecimal _10000 = new BigDecimal(10000);

	AnalysisByArticleGroupAdapter adapter;
	/**
	 * Rows of the current analysis; null until updateList loads them.
	 */
	ArrayList<AnalysisByArticleGroup> anaList;

	/**
	 * Report title taken from the analysis_tabs string array. It is used in file names, the PDF
	 * heading and printing.
	 */
	private String analysis;
	/**
	 * Guid of the print form chosen in the spinner; it stays null until an item is selected.
	 */
	private String rowGuidPrintForm;


	/**
	 * Needed so the system can recreate the fragment without arguments; the session is then built
	 * in onCreateView.
	 */
	public AnalysisByArticleGroupFragment(){

	}

	public AnalysisByArticleGroupFragment(DaoSession session){
		this.session = session;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (session == null) session = Global.getDaoMaster(getActivity()).newSession(); // recreated by the system
		View view = inflater.inflate(R.layout.analysis_by_article_group, container, false);

		final String [] anaTab = getResources().getStringArray(R.array.analysis_tabs);

		// Index 1 of analysis_tabs is the title for this per-article-group analysis.
		analysis = anaTab[1];

		//Presetimo obdobje na današnji dan

		myCalendarTo.setTime(Calendar.getInstance().getTime());
		// The end bound is 23:59:59 and the start bound is 00:00:00 of the same day, so the
		// default range covers exactly today.
		myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
		myCalendarTo.set(Calendar.MINUTE, 59);
		myCalendarTo.set(Calendar.SECOND, 59);

		myCalendarFrom.setTime(Calendar.getInstance().getTime());
		myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
		myCalendarFrom.set(Calendar.MINUTE, 0);
		myCalendarFrom.set(Calendar.SECOND, 0);

		ListView listView = (ListView) view.findViewById(R.id.anaList);

		// anaList is normally still null here; rows reach the adapter later through setList in
		// updateList.
		listView.setAdapter(adapter = new AnalysisByArticleGroupAdapter(getActivity(), anaList, false));

		Button exportPdf = (Button) view.findViewById(R.id.anaExportPdf);

		exportPdf.setOnClickListener(exportPdfOnClickListener);

		Button exportCsv = (Button) view.findViewById(R.id.anaExportCsv);

		exportCsv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File root = Environment.getExternalStorageDirectory();

				// If external storage can't be written, the click does nothing and shows no
				// message.
				if (root.canWrite()){
					// The name has the form <storage>/TRONpos/<analysis> <from> do <to>.csv, with
					// both dates in dd.MM.yyyy. The PDF export builds the same name with .pdf.
					String filename = root.getAbsolutePath() + "/TRONpos/"+ analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) +".csv";

					File filePath = new File(filename);

					// An existing file is reported and kept, never overwritten. Because of this
					// check, the append mode used below always writes into a new file.
					if(filePath.exists()) {
						Toast.makeText(getActivity(), getString(R.string.export_csv_exists), Toast.LENGTH_LONG).show();
					}
					else if (anaList != null) {

						CsvWriter csvWrite = null;
						try {
							// Fields are separated by semicolons, and the first record is a header
							// with four column names.
							csvWrite = new CsvWriter(new FileWriter(filename, true), ';');

							csvWrite.write("skupina");
							csvWrite.write("kolicina");
							csvWrite.write("vrednost");
							csvWrite.write("rvc");

							csvWrite.endRecord();

							for (AnalysisByArticleGroup row : anaList) {

								csvWrite.write(row.getArticleGroupName().toString());
								// Decimal points become commas, so a value such as 12.50 is
								// written as "12,50". This suits the semicolon delimiter.
								csvWrite.write(row.getQuantity().toString().replace(".", ","));
								csvWrite.write(row.getAmount().toString().replace(".", ","));
								csvWrite.write(row.getRvc().toString().replace(".", ","));

								csvWrite.endRecord();
							}

							csvWrite.close();

							Toast.makeText(getActivity(), getString(R.string.export_csv_success), Toast.LENGTH_LONG).show();

						} catch (IOException e) {
							// Closes the writer on failure so the file handle is released before
							// the error toast is shown.
							if (csvWrite != null)
								csvWrite.close();
							Toast.makeText(getActivity(), getString(R.string.export_csv_error) + e.toString(), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}
			}
		});

		Spinner spinner = (Spinner) view.findViewById(R.id.printFormSpiner);

		Button btnPrint = (Button) view.findViewById(R.id.print);

		// greenDAO appends this to a SELECT on the PrintForm table aliased as T. Only forms linked
		// to the AndAnalysis print menu are returned.
		String qb = " INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm " + "WHERE PrintMenu.PrintMenuEnum = 'AndAnalysis'";

		final List<PrintForm> list = session.getPrintFormDao().queryRawCreate(qb).list();

		// The spinner shows each PrintForm through its toString; positions match indices in list.
		ArrayAdapter<PrintForm> printFormAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
		spinner.setAdapter(printFormAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				PrintForm pf = list.get(position);

				rowGuidPrintForm = pf.getRowGuidPrintForm();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});



		btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Printing is skipped until updateList has computed a total.
				if (total == null)
					return;

				// The generic printer is used only when the generic flag is on and the PAX A920
				// Pro flag is off; every other case goes to the graphic printer.
				if ((Global.PrintGeneric)&&(!Global.PosPrinterPaxA920Pro)){

					PosPrinterGeneric posPrinter = new PosPrinterGeneric(session);


					MainActivity ma = new MainActivity();

					// Passes the selected print form, the period, the title and the total as a
					// string.
					posPrinter.PrintAnalysis(rowGuidPrintForm, "", myCalendarFrom.getTime(),myCalendarTo.getTime(),0, ma, "",  analysis, total.toString());

				}
				else {
					PosPrinterGraphic posPrinter = new PosPrinterGraphic(session);


					MainActivity ma = new MainActivity();

					posPrinter.PrintAnalysis(rowGuidPrintForm, "", myCalendarFrom.getTime(),myCalendarTo.getTime(),0, ma, "",  analysis, total.toString());
				}
			}
		});

		return view;
	}

	/**
	 * Keeps references to the given Calendar objects rather than copies, so later changes by the
	 * caller also change the range used for export and printing.
	 */
	public void updateList(Calendar calendarFrom, Calendar calendarTo){
		myCalendarFrom = calendarFrom;
		myCalendarTo = calendarTo;

		updateList();
	}


	public void updateList(){
		// Fetches one row per article group for the current range.
		anaList = AnalysisByArticleGroup.getAnalysisByArticleGroup(myCalendarFrom.getTime(),myCalendarTo.getTime());

		adapter.setList(anaList);
		// total is reset and rebuilt as the sum of row amounts. For example, amounts 10.00 and
		// 5.50 give 15.50, and an empty list gives zero.
		total = BigDecimal.ZERO;

		// The cast assumes the host is an AnalysisActivity; that activity shows the sum with tax.
		AnalysisActivity activity = (AnalysisActivity) getActivity();

		for (AnalysisByArticleGroup ana : anaList)
			total = total.add(ana.getAmount());

		activity.setTotalWTax(total);
	}

	View.OnClickListener exportPdfOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// PDF export requires loaded data; if anaList is null the click does nothing.
			if (anaList != null) {
				try {
					File root = Environment.getExternalStorageDirectory();

					if (root.canWrite()) {

						String filename = root.getAbsolutePath() + "/TRONpos/" + analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".pdf";

						// Loads the bundled TrueType font with the Cp1250 encoding and embeds it,
						// so Central European characters render in the PDF. The static fonts are
						// rebuilt on every export.
						bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
						catFont = new Font(bf, 18, Font.BOLD);
						tableHeaderFont = new Font(bf, 12, Font.BOLD);
						tableContentFont = new Font(bf, 12);

						// step 1
						Document document = new Document();
						// step 2
						FileOutputStream fos = new FileOutputStream(filename);
						// The finally block closes the file stream even when PdfWriter or
						// addContent throws.
						try {
							PdfWriter.getInstance(document, fos);

							// step 3
							document.open();

							// step 4

							addContent(document);

							// step 5: we close the document
							document.close();
						} finally {
							fos.close();
						}

						File pdfFile = new File(filename);
						Intent intent = new Intent(Intent.ACTION_VIEW);

						// Before Android N the file URI is passed directly. From N onward a
						// FileProvider content URI with this authority is used instead.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

							intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							Uri uri = FileProvider.getUriForFile(getActivity(), "si.bratalix.tronpos", pdfFile);
							intent.setDataAndType(uri, "application/pdf");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
						try {
							getActivity().startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// If no app can open the PDF, the file stays on storage and the error
							// is only logged.
							Log.d("openPdfReaderApps", e.getMessage());
						}
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Shared fonts for every PDF. They stay null until the export listener sets them, so
	 * addContent and addTableAnalysis must run only after that.
	 */
	private static Font catFont = null;
	private static Font tableHeaderFont = null;
	private static Font tableContentFont = null;
	private static BaseFont bf = null;

	/**
	 * Writes the PDF heading: the title, then the business unit block if there is one, the firm
	 * block, the cash register, the period and the total. It finishes with the table.
	 */
	private void addContent(Document document) throws DocumentException, UnsupportedEncodingException {

		NumberFormat fmt = NumberFormat.getCurrencyInstance(Global.locale);

		document.addTitle(analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()));

		Paragraph preface = new Paragraph(analysis, catFont);

		document.add(preface);

		preface = new Paragraph(" ");
		document.add(preface);

		PostalCodeDao postalCodeDao = session.getPostalCodeDao();

		// Looks up the firm's postal code by guid and the current country. The city line below
		// needs a match.
		PostalCode myFirmPostalCode = postalCodeDao.queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode())
				, PostalCodeDao.Properties.ISOCountryID.eq(Global.country)).limit(1).unique();

		// The business unit block is added only when a unit is set and it belongs to a different
		// customer than the firm.
		if ((Global.currentBusUnit != null) && (!Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer()))){
			PostalCode busUnitPostalCode = postalCodeDao.queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode())).limit(1).unique();

			Paragraph busUnitName = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
			Paragraph busUnitAddress = new Paragraph(Global.currentBusUnit.getAddress(), tableContentFont);
			Paragraph busUnitCompanyCity = new Paragraph(busUnitPostalCode.getPostalCodeID() + " " +busUnitPostalCode.getPostalCodeName(), tableContentFont);

			document.add(busUnitName);
			document.add(busUnitAddress);
			document.add(busUnitCompanyCity);

			if ((Global.currentBusUnit.getPhone1() !=null)&&(!Global.currentBusUnit.getPhone1().isEmpty()))
				document.add(new Paragraph(getString(R.string.pdfPhone) + ":" +Global.currentBusUnit.getPhone1(), tableContentFont));

			if ((Global.currentBusUnit.getEmail() !=null)&&(!Global.currentBusUnit.getEmail().isEmpty()))
				document.add(new Paragraph(getString(R.string.email) + ":" +Global.currentBusUnit.getEmail(), tableContentFont));
		}

		Paragraph myFirmName = new Paragraph(Global.currentFirm.getLastName(), catFont);
		Paragraph myFirmAddress = new Paragraph(Global.currentFirm.getAddress(), tableContentFont);
		Paragraph myFirmCompanyCity = new Paragraph(myFirmPostalCode.getPostalCodeID() + " " +myFirmPostalCode.getPostalCodeName(), tableContentFont);

		document.add(myFirmName);
		document.add(myFirmAddress);
		document.add(myFirmCompanyCity);

		Paragraph paragraph;
		// A TaxPayer value of 1 selects the VAT ID label; any other value selects the plain tax
		// number label.
		if (Global.currentFirm.getTaxPayer() == 1)
			paragraph= new Paragraph(getString(R.string.pdfIDDDV) + ": " + Global.currentFirm.getTaxNumber(), tableContentFont);
		else
			paragraph = new Paragraph(getString(R.string.pdfTaxNumber) + " " + Global.currentFirm.getTaxNumber(), tableContentFont);
		document.add(paragraph);

		paragraph = new Paragraph(getString(R.string.BaseNumber) + ": " + Global.currentFirm.getBaseNumber(), tableContentFont);
		document.add(paragraph);

		if ((Global.currentFirm.getPhone1() !=null)&&(!Global.currentFirm.getPhone1().isEmpty()))
			document.add(new Paragraph(getString(R.string.pdfPhone) + ":" +Global.currentFirm.getPhone1(), tableContentFont));

		if ((Global.currentFirm.getEmail() !=null)&&(!Global.currentFirm.getEmail().isEmpty()))
			document.add(new Paragraph(getString(R.string.email) + ":" +Global.currentFirm.getEmail(), tableContentFont));

		document.add(new Paragraph(" "));
		document.add(new Paragraph(getString(R.string.pdfCashRegister) + " " + Global.CurrentCashRegister.getCashRegisterID(), tableHeaderFont));
		document.add(new Paragraph("Obdobje od "+ sdf.format(myCalendarFrom.getTime()) +" do " + sdf.format(myCalendarTo.getTime()), tableContentFont));
		// The total is formatted as currency in Global.locale.
		document.add(new Paragraph("Skupaj: " + fmt.format(total), tableContentFont));

		document.add(new Paragraph(" "));

		addTableAnalysis(document);
	}

	private void addTableAnalysis(Document document) throws DocumentException, UnsupportedEncodingException {

		// Six columns: group, quantity, tax amount, amount without tax, amount with tax, and RVC.
		PdfPTable table = new PdfPTable(6);

		// The table is fixed at the A4 width minus 70 points, whatever the page margins are.
		table.setTotalWidth(PageSize.A4.getWidth() - 70);
		table.setLockedWidth(true);

		PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.anaPdfGroup), tableHeaderFont));
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(getString(R.string.anaPdfQuantity), tableHeaderFont));
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(getString(R.string.pdfDDVAmout), tableHeaderFont));
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(getString(R.string.pdfWODDV), tableHeaderFont));
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(getString(R.string.pdfWDDV), tableHeaderFont));
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(getString(R.string.anaPdfRVC), tableHeaderFont));
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(cell);

		// The first row is the header, and iText repeats it at the top of each page the table
		// spans.
		table.setHeaderRows(1);

		// Each analysis row adds six cells in the same order as the header cells, so the column
		// counts always match.
		for (AnalysisByArticleGroup ana : anaList) {

			cell = new PdfPCell(new Phrase(ana.getArticleGroupName().toString(), tableContentFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);

			cell = new PdfPCell(new Phrase(ana.getQuantity().toString(), tableContentFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);

			cell = new PdfPCell(new Phrase(ana.getTaxAmount().toString(), tableContentFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);

			cell = new PdfPCell(new Phrase(ana.getTotalWOTax().toString(), tableContentFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);

			cell = new PdfPCell(new Phrase(ana.getAmount().toString(), tableContentFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);

			cell = new PdfPCell(new Phrase(ana.getRvc().toString(), tableContentFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);
		}

		document.add(table);
	}

}
