-- First-run rows of country 191 (after seed.sql).
INSERT INTO SettingValue (RowGuidSettingValue, RowGuidSetting, SettValue, ModificationDate) VALUES
('235F05AC-8E32-523F-A072-A987C266449A', '2ED00249-8FD3-5A81-A798-C36C029E0E01', '191', 1767225600000);
INSERT INTO Currency (RowGuidCurrency, CurrencyID, CurrencyName, ModificationDate) VALUES
('5AF647A9-5A0C-5E1E-8C0A-925D7BE63240', '978', 'EUR', 1767225600000);
INSERT INTO TaxRate (RowGuidTaxRate, TaxRateID, TaxRateName, TaxType) VALUES
('6B0403F9-4659-518A-85CA-62F24026F1FC', '1', 'Opća stopa', 0),
('E1797185-BA3B-5759-B038-004FB5B0B797', '2', 'Snižena stopa', 1),
('45F4C267-94CE-51CE-8F6E-F3FF9401FA3C', '3', 'Snižena stopa 5%', 1);
INSERT INTO TaxRateValues (RowGuidTaxRateValues, RowGuidTaxRate, Rate, RateFactor, RateRevFactor, ModificationDate) VALUES
('913A437F-16B2-5DBA-ACE4-5F4ED9A602EF', '6B0403F9-4659-518A-85CA-62F24026F1FC', 25, 0.25, 0.2, 1767225600000),
('C913DF69-FBBB-56D6-99C1-64D08B3D89CF', 'E1797185-BA3B-5759-B038-004FB5B0B797', 13, 0.13, 0.1150442478, 1767225600000),
('07667DC0-6425-5D26-998B-BF695C48A892', '45F4C267-94CE-51CE-8F6E-F3FF9401FA3C', 5, 0.05, 0.0476190476, 1767225600000);
INSERT INTO PaymentType (RowGuidPaymentType, PaymentTypeID, PaymentTypeName, PayType, Refund, SortOrder, DefaultPayment, RowGuidCurrency, Active, ModificationDate, RequiredCustomer) VALUES
('925ED1BB-49A2-50DB-9B68-9941DA775836', 'G', 'Gotovina', 0, 1, 1, 1, '5AF647A9-5A0C-5E1E-8C0A-925D7BE63240', 1, 1767225600000, 0),
('EEA7859E-518C-59B6-A9FA-13EC71CE37BB', 'K', 'Kartice', 1, 0, 2, 0, '5AF647A9-5A0C-5E1E-8C0A-925D7BE63240', 1, 1767225600000, 0);
INSERT INTO DocType (RowGuidDocType, DocTypeID, DocTypeName, DocTypeGroup, Active, CalcMethod, ModificationDate, PrintDocument) VALUES
('6AB679E9-54A7-58CE-AD6C-03C8512A2F08', 'BLA', 'Račun', 0, 1, 0, 1767225600000, 1);
INSERT INTO ArticleUnit (RowGuidArticleUnit, UnitID, UnitName, ModificationDate) VALUES
('815E47AB-E598-5A03-BEED-C4517E6A3191', 'kom', 'kom', 1767225600000),
('7518AF79-36F9-5A01-ACCE-FC8D576EBB09', 'kg', 'kg', 1767225600000);
INSERT INTO ArticleType (RowGuidArticleType, ArticleType, ArticleTypeName, ModificationDate) VALUES
('93BE5B65-B877-5E68-816D-EB059600EF54', 0, 'Roba', 1767225600000),
('9436E854-B8CD-54DD-ADCD-E96024C2729A', 1, 'Usluga', 1767225600000);
UPDATE ArticleGroup SET ArticleGroupName = 'Bez grupe' WHERE RowGuidArticleGroup = '6c69b0be-5520-4a36-80e4-d98ab0014476';
INSERT INTO Reason (RowGuidReason, ReasonName, ReasonType, ModificationDate, exDCTypeID, ReasonMode) VALUES
('619E4413-84E4-E011-BECC-005056904834', 'Početno stanje blagajne', 0, 1767225600000, 0, 0),
('71BCD4F3-35C4-59EB-8FC8-7F4C2A40DB43', 'Pogreška pri unosu', 1, 1767225600000, 0, 0);
INSERT INTO ArticlePriceList (RowGuidArticlePriceList, ArticlePriceListID, ArticlePriceListName, ModificationDate, DontUseDiscount, ValidMonday, ValidTuesday, ValidWednesday, ValidThursday, ValidFriday, ValidSaturday, ValidSunday) VALUES
('66CB62F8-62E2-5F2B-908F-44BD884E9950', '1', 'Osnovni cjenik', 1767225600000, 0, 1, 1, 1, 1, 1, 1, 1);
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('FF969F14-5418-5C4C-944E-64DBB4B44BFB', '7680F514-DD57-52C0-A3E3-74766958BF19', 1, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('BEBDF44B-3E07-53C8-99CA-ED8B0C5590B0', '7680F514-DD57-52C0-A3E3-74766958BF19', 2, 11, 'KOPIJA [DocumentPrintCount]\n', 1767225600000),
('F6C34711-0EEF-5890-847C-E2F33814112D', '7680F514-DD57-52C0-A3E3-74766958BF19', 3, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('48FC3C95-054D-584A-AF1C-978FD9A17F95', '7680F514-DD57-52C0-A3E3-74766958BF19', 4, 0, '--------------------------------\n[bC]UKUPNO: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('C3AF0662-ED80-511C-8C0A-3A35DA2DECFA', '7680F514-DD57-52C0-A3E3-74766958BF19', 5, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('DB9E1CBC-DCF6-58F8-A5CC-543B9573BF2B', '7680F514-DD57-52C0-A3E3-74766958BF19', 6, 3, 'PDV [Rate]%: Osnovica [fnRValue[[TaxAmount]]] PDV [fnRValue[[BaseAmount]]]\n', 1767225600000),
('F7AE4EA9-F9EC-575D-907E-913F60059C59', '7680F514-DD57-52C0-A3E3-74766958BF19', 7, 0, 'Operater: [Seller]\n[fnZeroText[[FiskInvoiceProtCode]|ZKI: [FiskInvoiceProtCode]\n|]][fnZeroText[[FiskInvoiceJIR]|JIR: [FiskInvoiceJIR]\n|]][QRcodeHROcom][BusUnitFooterText]\n', 1767225600000),
('9DB89B42-9484-5894-B6FD-C9EEC9EAE0BB', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 8, 8, '[cA][bC]Zaključak blagajne\n[lA][CashRegisterID] Z [CloseYear]-[CashRegisterCloseID]\n[fnDateFormat[dd.MM.yyyy HH:mm|[CloseDate]]] - [fnDateFormat[dd.MM.yyyy HH:mm|[ModificationDate]]]\n[FirstName] [LastName]\nRačuni: [DocCount] ([DocNumberFrom]-[DocNumberTo])\n--------------------------------\n', 1767225600000),
('FC5E5317-5865-50A2-A025-D53448772D87', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 9, 7, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[SumPayAmount]]]],12]\n', 1767225600000),
('7C564489-12FE-56FD-8938-0D16492FCFCC', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 10, 20, 'PDV [Rate]%: [fnRValue[[TaxAmountSum]]] + [fnRValue[[BaseAmountSum]]] = [fnRValue[[BrutoSum]]]\n', 1767225600000),
('1B271C46-781A-5A16-B240-618E0EE4A99E', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 11, 8, '--------------------------------\nPromet: [fnRValue[[TotalSumPayment]]]\nUplata: [fnRValue[[CashInAmount]]]\nIsplata: [fnRValue[[CashOutAmount]]]\nPolog: [fnRValue[[DepositAmountTRR]]]\nStanje: [fnRValue[[CashCloseSaldo]]]\n', 1767225600000),
('6A29A28D-E810-596B-BE12-067A40AE7E3D', '32676052-EA46-5F62-A06C-7DD4ED85746D', 12, 91, '[cA][bC][cashInOutTitle]\n', 1767225600000),
('282800F7-C56E-5E1D-8641-90994F9DDF85', '32676052-EA46-5F62-A06C-7DD4ED85746D', 13, 9, '[lA]Blagajna: [CashRegisterID] [CashRegisterName]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[ModificationDate]]]\n[PaymentTypeName]: [fnRValue[[CashAmount]]]\n[ReasonName] [CashDescription]\n[FirstName] [LastName]\n', 1767225600000),
('DC4929F6-0E93-5BB9-8A76-03EF8F8066EE', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 14, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n[Filter]\n', 1767225600000),
('F38B0A07-C725-5CFA-8DBE-B368632793BC', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 15, 31, '[fnSpace[[name]],18] [fnSpaceRight[[fnRQuantity[[quantity]]]],6] [fnSpaceRight[[fnRValue[[amount]]]],7]\n', 1767225600000),
('6435A722-4887-587E-B96A-1D147A7FA3A5', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 16, 32, '[bC]UKUPNO: [Amount]\n', 1767225600000),
('70292B79-3788-5347-B1C1-08245E27FB70', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 17, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('D15890CF-7F68-58C3-B699-372C56EF1756', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 18, 31, 'PDV [Rate]%: [fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('AD64B466-8605-5B2C-AE5B-A980E85011CC', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 19, 32, '[bC]UKUPNO: [Amount]\n', 1767225600000),
('FFE4FA82-3B71-52DA-84D1-5063A294DEBC', '40655965-BF77-5567-A34A-EA8A4FCD765C', 20, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('53CA043E-FBAA-5E63-A63C-A1FEB5C92DC4', '40655965-BF77-5567-A34A-EA8A4FCD765C', 21, 31, '[DocNumber] [LastName] [TaxNumber]\n[fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('B1155F81-D11A-59D0-8D27-28D432257B4B', '40655965-BF77-5567-A34A-EA8A4FCD765C', 22, 32, '[bC]UKUPNO: [Amount]\n', 1767225600000);
-- The tax-payer form (PrintFormType 3) prints the receipt as the POS form does.
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('F5AB146D-A9FA-588F-9469-D4168B77BAD7', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 23, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('3C1EC1FB-39E4-5AF4-8BE0-B37F04F782B5', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 24, 11, 'KOPIJA [DocumentPrintCount]\n', 1767225600000),
('F9C97EE5-C095-5B28-9CBA-BFD6F8673194', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 25, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('46E3C412-B5A4-5FA6-AA7E-832AD82130A4', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 26, 0, '--------------------------------\n[bC]UKUPNO: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('ACFC68B3-B77D-53D6-99F6-36C54F96DE3C', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 27, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('CD1E4D3D-3D5B-5DEF-A9AB-FDBD7B85732B', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 28, 3, 'PDV [Rate]%: Osnovica [fnRValue[[TaxAmount]]] PDV [fnRValue[[BaseAmount]]]\n', 1767225600000),
('8ED2783A-ADDC-5C42-8B14-A737F12C7E94', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 29, 0, 'Operater: [Seller]\n[fnZeroText[[FiskInvoiceProtCode]|ZKI: [FiskInvoiceProtCode]\n|]][fnZeroText[[FiskInvoiceJIR]|JIR: [FiskInvoiceJIR]\n|]][QRcodeHROcom][BusUnitFooterText]\n', 1767225600000);
