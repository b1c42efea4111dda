-- First-run rows of country 688 (after seed.sql).
INSERT INTO SettingValue (RowGuidSettingValue, RowGuidSetting, SettValue, ModificationDate) VALUES
('235F05AC-8E32-523F-A072-A987C266449A', '2ED00249-8FD3-5A81-A798-C36C029E0E01', '688', 1767225600000);
INSERT INTO Currency (RowGuidCurrency, CurrencyID, CurrencyName, ModificationDate) VALUES
('7131DCDE-623A-5773-992F-F8C477D587B7', '941', 'RSD', 1767225600000);
INSERT INTO TaxRate (RowGuidTaxRate, TaxRateID, TaxRateName, TaxType) VALUES
('5781D18F-B6DF-550A-B210-C4BF5D74C3D3', '1', 'Opšta stopa', 0),
('AA0E3756-3165-5759-AD15-EF724B4A3030', '2', 'Posebna stopa', 1);
INSERT INTO TaxRateValues (RowGuidTaxRateValues, RowGuidTaxRate, Rate, RateFactor, RateRevFactor, ModificationDate) VALUES
('CF01CFED-EC31-5474-8EDF-AE6001FC60C8', '5781D18F-B6DF-550A-B210-C4BF5D74C3D3', 20, 0.2, 0.1666666667, 1767225600000),
('4613F452-60CB-584D-AEDB-E02047DDAD3B', 'AA0E3756-3165-5759-AD15-EF724B4A3030', 10, 0.1, 0.0909090909, 1767225600000);
INSERT INTO PaymentType (RowGuidPaymentType, PaymentTypeID, PaymentTypeName, PayType, Refund, SortOrder, DefaultPayment, RowGuidCurrency, Active, ModificationDate, RequiredCustomer) VALUES
('6F74F428-FC05-5654-8FB0-02A14A535189', 'G', 'Gotovina', 0, 1, 1, 1, '7131DCDE-623A-5773-992F-F8C477D587B7', 1, 1767225600000, 0),
('E33673A5-B14F-521D-B33E-AF55BA600707', 'K', 'Platna kartica', 1, 0, 2, 0, '7131DCDE-623A-5773-992F-F8C477D587B7', 1, 1767225600000, 0);
INSERT INTO DocType (RowGuidDocType, DocTypeID, DocTypeName, DocTypeGroup, Active, CalcMethod, ModificationDate, PrintDocument) VALUES
('959209D3-1118-5AFA-9223-48010D64EB8D', 'BLA', 'Račun', 0, 1, 0, 1767225600000, 1);
INSERT INTO ArticleUnit (RowGuidArticleUnit, UnitID, UnitName, ModificationDate) VALUES
('FE337E30-677A-5D87-A477-23A680AD5F85', 'kom', 'kom', 1767225600000),
('C2710A5C-B030-50F8-A1E2-54546A4567A3', 'kg', 'kg', 1767225600000);
INSERT INTO ArticleType (RowGuidArticleType, ArticleType, ArticleTypeName, ModificationDate) VALUES
('194E6698-1334-5BCE-9A10-5BCE741A6FE3', 0, 'Roba', 1767225600000),
('AF45AF7E-9730-54BD-9F3A-31A662336890', 1, 'Usluga', 1767225600000);
UPDATE ArticleGroup SET ArticleGroupName = 'Bez grupe' WHERE RowGuidArticleGroup = '6c69b0be-5520-4a36-80e4-d98ab0014476';
INSERT INTO Reason (RowGuidReason, ReasonName, ReasonType, ModificationDate, exDCTypeID, ReasonMode) VALUES
('619E4413-84E4-E011-BECC-005056904834', 'Početno stanje kase', 0, 1767225600000, 0, 0),
('005D32A6-A539-57E2-A9F7-F65A0E3576B4', 'Greška pri unosu', 1, 1767225600000, 0, 0);
INSERT INTO ArticlePriceList (RowGuidArticlePriceList, ArticlePriceListID, ArticlePriceListName, ModificationDate, DontUseDiscount, ValidMonday, ValidTuesday, ValidWednesday, ValidThursday, ValidFriday, ValidSaturday, ValidSunday) VALUES
('66CB62F8-62E2-5F2B-908F-44BD884E9950', '1', 'Osnovni cenovnik', 1767225600000, 0, 1, 1, 1, 1, 1, 1, 1);
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('D885F099-8197-558B-9FA1-2B645C012B8C', '7680F514-DD57-52C0-A3E3-74766958BF19', 1, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('01C66920-A084-536F-A29D-B56122D3E3BB', '7680F514-DD57-52C0-A3E3-74766958BF19', 2, 11, 'KOPIJA [DocumentPrintCount]\n', 1767225600000),
('0E0EAC27-8DB9-5BB5-93B9-F20A8824BE81', '7680F514-DD57-52C0-A3E3-74766958BF19', 3, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('7DED0FFF-F0FA-5490-999E-11970EFA8470', '7680F514-DD57-52C0-A3E3-74766958BF19', 4, 0, '--------------------------------\n[bC]UKUPNO: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('00151C41-3FC6-556B-A2CD-1E391CD85F56', '7680F514-DD57-52C0-A3E3-74766958BF19', 5, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('EAEAB556-354F-5344-A420-DAC4BF164D94', '7680F514-DD57-52C0-A3E3-74766958BF19', 6, 3, 'PDV [Rate]%: Osnovica [fnRValue[[TaxAmount]]] PDV [fnRValue[[BaseAmount]]]\n', 1767225600000),
('25F7150D-1E1D-52F6-A31C-AECD1FA5357B', '7680F514-DD57-52C0-A3E3-74766958BF19', 7, 0, 'Kasir: [Seller]\n[BusUnitFooterText]\n', 1767225600000),
('2DC022EC-21C2-5157-9A4F-7DB7AEF39BDE', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 8, 8, '[cA][bC]Zaključak kase\n[lA][CashRegisterID] Z [CloseYear]-[CashRegisterCloseID]\n[fnDateFormat[dd.MM.yyyy HH:mm|[CloseDate]]] - [fnDateFormat[dd.MM.yyyy HH:mm|[ModificationDate]]]\n[FirstName] [LastName]\nRačuni: [DocCount] ([DocNumberFrom]-[DocNumberTo])\n--------------------------------\n', 1767225600000),
('36ACE2A9-91C9-591D-83CF-3665BBFDB6B0', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 9, 7, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[SumPayAmount]]]],12]\n', 1767225600000),
('56397B70-2755-5502-BC2F-CEA869744306', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 10, 20, 'PDV [Rate]%: [fnRValue[[TaxAmountSum]]] + [fnRValue[[BaseAmountSum]]] = [fnRValue[[BrutoSum]]]\n', 1767225600000),
('2C720A5D-6B4A-5F6F-BD1B-2D97893ADAAB', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 11, 8, '--------------------------------\nPromet: [fnRValue[[TotalSumPayment]]]\nUplata: [fnRValue[[CashInAmount]]]\nIsplata: [fnRValue[[CashOutAmount]]]\nPolog: [fnRValue[[DepositAmountTRR]]]\nStanje: [fnRValue[[CashCloseSaldo]]]\n', 1767225600000),
('81064B94-707C-5461-A88F-7A1B7F27AFF2', '32676052-EA46-5F62-A06C-7DD4ED85746D', 12, 91, '[cA][bC][cashInOutTitle]\n', 1767225600000),
('0E569FB8-74B9-5F13-9F99-88A447263925', '32676052-EA46-5F62-A06C-7DD4ED85746D', 13, 9, '[lA]Kasa: [CashRegisterID] [CashRegisterName]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[ModificationDate]]]\n[PaymentTypeName]: [fnRValue[[CashAmount]]]\n[ReasonName] [CashDescription]\n[FirstName] [LastName]\n', 1767225600000),
('7B1114EB-7328-5793-9C6B-7B65F28B53AB', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 14, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n[Filter]\n', 1767225600000),
('8DFA1028-C9F0-527E-98BA-61E7B430DC4E', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 15, 31, '[fnSpace[[name]],18] [fnSpaceRight[[fnRQuantity[[quantity]]]],6] [fnSpaceRight[[fnRValue[[amount]]]],7]\n', 1767225600000),
('3910BE69-8B7E-511B-966F-4FFDC2CEBBB8', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 16, 32, '[bC]UKUPNO: [Amount]\n', 1767225600000),
('DDE789AA-453F-5D46-822B-956E7318880B', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 17, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('EF6003E1-C130-503B-B031-9339E6E2625A', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 18, 31, 'PDV [Rate]%: [fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('327B922B-AA3C-5707-8389-A381DA914FA9', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 19, 32, '[bC]UKUPNO: [Amount]\n', 1767225600000),
('6D9037C3-2F05-5D83-8BBA-1CB9D401620B', '40655965-BF77-5567-A34A-EA8A4FCD765C', 20, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('7685F6A6-505A-5435-BB01-AF5365215ED3', '40655965-BF77-5567-A34A-EA8A4FCD765C', 21, 31, '[DocNumber] [LastName] [TaxNumber]\n[fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('D1ADEE2C-1717-53FA-8EB0-866A4A1835EF', '40655965-BF77-5567-A34A-EA8A4FCD765C', 22, 32, '[bC]UKUPNO: [Amount]\n', 1767225600000);
-- The tax-payer form (PrintFormType 3) prints the receipt as the POS form does.
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('93FF90D1-6E9E-56E8-84C8-CE3704F6D7DC', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 23, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('C5239226-65DD-5171-8793-D2CD12DA81C6', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 24, 11, 'KOPIJA [DocumentPrintCount]\n', 1767225600000),
('EF871426-ED8E-5BFE-A09A-B1810040DE2A', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 25, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('37C51627-1F45-547D-B1FA-58D59C1741DC', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 26, 0, '--------------------------------\n[bC]UKUPNO: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('18C9EDC0-119E-570E-9AF8-778AD47AE148', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 27, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('DC03C910-F503-56AF-AFAE-AFC53DB936F1', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 28, 3, 'PDV [Rate]%: Osnovica [fnRValue[[TaxAmount]]] PDV [fnRValue[[BaseAmount]]]\n', 1767225600000),
('DF0792D2-AFE3-5A54-960D-A725296AB922', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 29, 0, 'Kasir: [Seller]\n[BusUnitFooterText]\n', 1767225600000);
