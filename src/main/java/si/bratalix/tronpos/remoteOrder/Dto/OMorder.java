/*
 * Carries a sales document as a flat object, with its dates held as strings. It is built either
 * from a local WorkDocument or as a placeholder with fixed guid strings and zero amounts.
 * Positions, payments, and the table are not filled by any constructor and must be attached
 * through setters. Success and ErrorMsg start as true and empty in the two filling constructors
 * and can be changed to report a failure.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import java.util.ArrayList;
import java.util.Calendar;

import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.content.Global;

public class OMorder{
	public double AmountWoTax;
	public short CalcMethod;
	public String ConfidentialCard;
	public String CustTaxNumber;
	public boolean CustTaxPayer;
	public double DiscountAmount;
	public String DocNote;
	public String DocOrderNumberID;
	public boolean DocReadOnly;
	public String DstRowGuidDoc;
	public String ModifiRowGuidUser;
	public short RoundNum;
	public String RowGuidBusUnit;
	public String RowGuidCashRegister;
	public String RowGuidCustomer;
	public String RowGuidDoc;
	public String RowGuidDocType;
	public String RowGuidReasonRefund;
	public String RowGuidReceiver;
	public String SrcRowGuidDoc;
	public boolean Suspended;
	/**
	 * Neither filling constructor sets this field, so it stays 0.0 unless setTotalOffsetAmount is
	 * called.
	 */
	public double TotalOffsetAmount;
	public double TotalWOTax;
	public double TotalWTax;
	public String ModificationDate;
	public String DocDate;
	/**
	 * All three constructors leave the two lists and Table null. Their getters return null until
	 * the matching setter is called.
	 */
	public ArrayList<OMorderPos> OrderPositions; 
	public ArrayList<OMpayment> Payments;
	public OMtable Table;
	public boolean Success;
	public String ErrorMsg;
	/**
	 * Copied from the WorkDocument. The Boolean constructor leaves it null.
	 */
	public String ElectronicDeviceID;

	public String getElectronicDeviceID() {
		return ElectronicDeviceID;
	}
	public void setElectronicDeviceID(String electronicDeviceID) {
		ElectronicDeviceID = electronicDeviceID;
	}
	/**
	 * Leaves every field at its Java default: null strings and lists, zero numbers, and false
	 * booleans. That includes Success, which differs from the other two constructors.
	 */
	public OMorder() {
		super();
	}
	/**
	 * Maps a WorkDocument into this shape. Optional guids that are empty on the document become
	 * null, and the other values pass through unchanged. The cash register comes from Global
	 * rather than from the document, and both dates are turned into strings.
	 */
	public OMorder(WorkDocument wd) {
		this.AmountWoTax = wd.getAmountWoTax();
		this.CalcMethod = wd.getCalcMethod();
		this.ConfidentialCard = wd.getConfidentialCard();
		this.CustTaxNumber = wd.getCustTaxNumber();
		this.CustTaxPayer = wd.getCustTaxPayer();
		this.DiscountAmount = wd.getDiscountAmount();
		this.DocNote = wd.getDocNote();
		this.DocOrderNumberID = wd.getDocOrderNumberID();
		this.DocReadOnly = wd.getDocReadOnly();
		// An empty string becomes null, and any other value is kept. For example, "" gives null
		// and "abc" stays "abc". There is no null check before equals, so getDstRowGuidDoc must
		// return a non-null value here.
		this.DstRowGuidDoc = wd.getDstRowGuidDoc().equals("")?null:wd.getDstRowGuidDoc();
		this.ModifiRowGuidUser = wd.getModifiRowGuidUser();
		this.RoundNum = wd.getRoundNum();
		this.RowGuidBusUnit = wd.getRowGuidBusUnit();
		this.RowGuidCashRegister = Global.OMrowGuidCashRegister;
		// Unlike the lines around it, this one also checks for null. Both a null and an empty
		// customer guid therefore end up null.
		this.RowGuidCustomer = wd.getRowGuidCustomer()!=null && !wd.getRowGuidCustomer().equals("")?wd.getRowGuidCustomer():null;
		this.RowGuidDoc = wd.getRowGuidDoc();
		this.RowGuidDocType = wd.getRowGuidDocType();
		// Applies the same empty-to-null mapping to the refund reason, the receiver, and the
		// source document. Each of these getters must return non-null, because equals is called on
		// the result.
		this.RowGuidReasonRefund = wd.getRowGuidReasonRefund().equals("")?null:wd.getRowGuidReasonRefund();
		this.RowGuidReceiver = wd.getRowGuidReceiver().equals("")?null:wd.getRowGuidReceiver();
		this.SrcRowGuidDoc = wd.getSrcRowGuidDoc().equals("")?null:wd.getSrcRowGuidDoc();
		this.Suspended = wd.getSuspended();
		this.TotalWOTax = wd.getTotalWOTax();
		this.TotalWTax = wd.getTotalWTax();		
		this.ModificationDate = Global.dateToJson(wd.getModificationDate());
		this.DocDate = Global.dateToJson(wd.getDocDate());
		// A freshly mapped order is marked successful with an empty error message.
		this.Success = true;
		this.ErrorMsg = "";
		this.ElectronicDeviceID = wd.getElectronicDeviceID();
	}
	/**
	 * The Boolean argument is never read, so any value, even null, gives the same result. That
	 * result has fixed guid strings for the user, business unit, cash register, document, and
	 * document type; zero amounts; null optional guids and texts; and both dates set to the
	 * current time. ElectronicDeviceID is not set.
	 */
	public OMorder(Boolean test ) {
		this.AmountWoTax = 0.0;
		this.CalcMethod = 0;
		this.ConfidentialCard = null;
		this.CustTaxNumber =null;
		this.CustTaxPayer = false;
		this.DiscountAmount = 0.0;
		this.DocNote = null;
		this.DocOrderNumberID = null;
		this.DocReadOnly = false;
		this.DstRowGuidDoc = null;
		this.ModifiRowGuidUser = "00000000-0000-0000-0000-000000000000";
		this.RoundNum = 0;
		this.RowGuidBusUnit = "00000000-0000-0000-0000-000000000000";
		this.RowGuidCashRegister = "00000000-0000-0000-0000-000000000000";
		this.RowGuidCustomer = null;
		this.RowGuidDoc = "00000000-0000-0000-0000-000000000000";
		this.RowGuidDocType = "00000000-0000-0000-0000-000000000000";
		this.RowGuidReasonRefund = null;
		this.RowGuidReceiver = null;
		this.SrcRowGuidDoc = null;
		this.Suspended = false;
		this.TotalWOTax = 0.0;
		this.TotalWTax = 0.0;		
		// Calendar.getInstance() is called once for each date. ModificationDate and DocDate can
		// therefore differ slightly if the clock moves between the two calls.
		this.ModificationDate = Global.dateToJson(Calendar.getInstance().getTime());
		this.DocDate = Global.dateToJson(Calendar.getInstance().getTime());
		this.Success = true;
		this.ErrorMsg = "";
	}

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * order.
	 */
	public ArrayList<OMpayment> getPayments() {
		return Payments;
	}

	public void setPayments(ArrayList<OMpayment> payments) {
		Payments = payments;
	}

	public OMtable getTable() {
		return Table;
	}

	public void setTable(OMtable table) {
		Table = table;
	}

	public String getModificationDate() {
		return ModificationDate;
	}

	public void setModificationDate(String modificationDate) {
		ModificationDate = modificationDate;
	}

	public String getDocDate() {
		return DocDate;
	}

	public void setDocDate(String docDate) {
		DocDate = docDate;
	}

	public double getAmountWoTax() {
		return AmountWoTax;
	}
	public void setAmountWoTax(double amountWoTax) {
		AmountWoTax = amountWoTax;
	}
	public short getCalcMethod() {
		return CalcMethod;
	}
	public void setCalcMethod(short calcMethod) {
		CalcMethod = calcMethod;
	}
	public String getConfidentialCard() {
		return ConfidentialCard;
	}
	public void setConfidentialCard(String confidentialCard) {
		ConfidentialCard = confidentialCard;
	}
	public String getCustTaxNumber() {
		return CustTaxNumber;
	}
	public void setCustTaxNumber(String custTaxNumber) {
		CustTaxNumber = custTaxNumber;
	}
	public boolean isCustTaxPayer() {
		return CustTaxPayer;
	}
	public void setCustTaxPayer(boolean custTaxPayer) {
		CustTaxPayer = custTaxPayer;
	}
	public double getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(double discountAmount) {
		DiscountAmount = discountAmount;
	}
	public String getDocNote() {
		return DocNote;
	}
	public void setDocNote(String docNote) {
		DocNote = docNote;
	}
	public String getDocOrderNumberID() {
		return DocOrderNumberID;
	}
	public void setDocOrderNumberID(String docOrderNumberID) {
		DocOrderNumberID = docOrderNumberID;
	}
	public boolean isDocReadOnly() {
		return DocReadOnly;
	}
	public void setDocReadOnly(boolean docReadOnly) {
		DocReadOnly = docReadOnly;
	}
	public String getDstRowGuidDoc() {
		return DstRowGuidDoc;
	}
	public void setDstRowGuidDoc(String dstRowGuidDoc) {
		DstRowGuidDoc = dstRowGuidDoc;
	}
	public String getModifiRowGuidUser() {
		return ModifiRowGuidUser;
	}
	public void setModifiRowGuidUser(String modifiRowGuidUser) {
		ModifiRowGuidUser = modifiRowGuidUser;
	}
	public short getRoundNum() {
		return RoundNum;
	}
	public void setRoundNum(short roundNum) {
		RoundNum = roundNum;
	}
	public String getRowGuidBusUnit() {
		return RowGuidBusUnit;
	}
	public void setRowGuidBusUnit(String rowGuidBusUnit) {
		RowGuidBusUnit = rowGuidBusUnit;
	}
	public String getRowGuidCashRegister() {
		return RowGuidCashRegister;
	}
	public void setRowGuidCashRegister(String rowGuidCashRegister) {
		RowGuidCashRegister = rowGuidCashRegister;
	}
	public String getRowGuidCustomer() {
		return RowGuidCustomer;
	}
	public void setRowGuidCustomer(String rowGuidCustomer) {
		RowGuidCustomer = rowGuidCustomer;
	}
	public String getRowGuidDoc() {
		return RowGuidDoc;
	}
	public void setRowGuidDoc(String rowGuidDoc) {
		RowGuidDoc = rowGuidDoc;
	}
	public String getRowGuidDocType() {
		return RowGuidDocType;
	}
	public void setRowGuidDocType(String rowGuidDocType) {
		RowGuidDocType = rowGuidDocType;
	}
	public String getRowGuidReasonRefund() {
		return RowGuidReasonRefund;
	}
	public void setRowGuidReasonRefund(String rowGuidReasonRefund) {
		RowGuidReasonRefund = rowGuidReasonRefund;
	}
	public String getRowGuidReceiver() {
		return RowGuidReceiver;
	}
	public void setRowGuidReceiver(String rowGuidReceiver) {
		RowGuidReceiver = rowGuidReceiver;
	}
	public String getSrcRowGuidDoc() {
		return SrcRowGuidDoc;
	}
	public void setSrcRowGuidDoc(String srcRowGuidDoc) {
		SrcRowGuidDoc = srcRowGuidDoc;
	}
	public boolean isSuspended() {
		return Suspended;
	}
	public void setSuspended(boolean suspended) {
		Suspended = suspended;
	}
	public double getTotalOffsetAmount() {
		return TotalOffsetAmount;
	}
	public void setTotalOffsetAmount(double totalOffsetAmount) {
		TotalOffsetAmount = totalOffsetAmount;
	}
	public double getTotalWOTax() {
		return TotalWOTax;
	}
	public void setTotalWOTax(double totalWOTax) {
		TotalWOTax = totalWOTax;
	}
	public double getTotalWTax() {
		return TotalWTax;
	}
	public void setTotalWTax(double totalWTax) {
		TotalWTax = totalWTax;
	}
	/**
	 * Like getPayments, this hands out the stored list directly, and setOrderPositions keeps the
	 * list it is given rather than copying it.
	 */
	public ArrayList<OMorderPos> getOrderPositions() {
		return OrderPositions;
	}
	public void setOrderPositions(ArrayList<OMorderPos> orderPositions) {
		OrderPositions = orderPositions;
	} 

}
