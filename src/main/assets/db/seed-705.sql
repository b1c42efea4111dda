-- First-run rows of country 705 (after seed.sql).
INSERT INTO SettingValue (RowGuidSettingValue, RowGuidSetting, SettValue, ModificationDate) VALUES
('235F05AC-8E32-523F-A072-A987C266449A', '2ED00249-8FD3-5A81-A798-C36C029E0E01', '705', 1767225600000);
INSERT INTO Currency (RowGuidCurrency, CurrencyID, CurrencyName, ModificationDate) VALUES
('5AF647A9-5A0C-5E1E-8C0A-925D7BE63240', '978', 'EUR', 1767225600000);
INSERT INTO TaxRate (RowGuidTaxRate, TaxRateID, TaxRateName, TaxType) VALUES
('CF1FF2E8-C987-5DCD-BBCB-377BA365DDB1', '1', 'Splošna stopnja', 0),
('A4D317AC-46C6-59D4-974E-7D0CB638466F', '2', 'Znižana stopnja', 1),
('7A196A02-7B2A-5DAC-8118-EEC256A0DEC3', '3', 'Posebna znižana stopnja', 1);
INSERT INTO TaxRateValues (RowGuidTaxRateValues, RowGuidTaxRate, Rate, RateFactor, RateRevFactor, ModificationDate) VALUES
('19243A8E-00F8-5CD4-ADC4-CBD23E70167F', 'CF1FF2E8-C987-5DCD-BBCB-377BA365DDB1', 22, 0.22, 0.1803278689, 1767225600000),
('0437ABBA-F0FC-5482-808B-A024CD3B2523', 'A4D317AC-46C6-59D4-974E-7D0CB638466F', 9.5, 0.095, 0.0867579909, 1767225600000),
('EFED2B58-087B-50D9-A88E-CDEE514C2EC2', '7A196A02-7B2A-5DAC-8118-EEC256A0DEC3', 5, 0.05, 0.0476190476, 1767225600000);
INSERT INTO PaymentType (RowGuidPaymentType, PaymentTypeID, PaymentTypeName, PayType, Refund, SortOrder, DefaultPayment, RowGuidCurrency, Active, ModificationDate, RequiredCustomer) VALUES
('CD20563F-FEEE-596B-8567-D510C6655550', 'G', 'Gotovina', 0, 1, 1, 1, '5AF647A9-5A0C-5E1E-8C0A-925D7BE63240', 1, 1767225600000, 0),
('02EB8F18-7DC7-576A-99A9-DE3CAA366CE0', 'K', 'Kartica', 1, 0, 2, 0, '5AF647A9-5A0C-5E1E-8C0A-925D7BE63240', 1, 1767225600000, 0);
INSERT INTO DocType (RowGuidDocType, DocTypeID, DocTypeName, DocTypeGroup, Active, CalcMethod, ModificationDate, PrintDocument) VALUES
('C9CD6B07-7C28-5D33-B1D6-3D8368571D25', 'BLA', 'Račun', 0, 1, 0, 1767225600000, 1);
INSERT INTO ArticleUnit (RowGuidArticleUnit, UnitID, UnitName, ModificationDate) VALUES
('6AE7EDA0-0898-5EF2-A71B-2835AE170E88', 'kos', 'kos', 1767225600000),
('8A8A51C3-2214-5D87-BFE0-3E76FC7C0A1D', 'kg', 'kg', 1767225600000);
INSERT INTO ArticleType (RowGuidArticleType, ArticleType, ArticleTypeName, ModificationDate) VALUES
('723C4F59-440F-5B60-A611-B1B7E0087B68', 0, 'Blago', 1767225600000),
('471AB4EC-9C2B-55C4-A124-553CF3833DDA', 1, 'Storitev', 1767225600000);
UPDATE ArticleGroup SET ArticleGroupName = 'Brez skupine' WHERE RowGuidArticleGroup = '6c69b0be-5520-4a36-80e4-d98ab0014476';
INSERT INTO Reason (RowGuidReason, ReasonName, ReasonType, ModificationDate, exDCTypeID, ReasonMode) VALUES
('619E4413-84E4-E011-BECC-005056904834', 'Začetno stanje blagajne', 0, 1767225600000, 0, 0),
('F0E12487-81CD-519B-A2FB-071809EEF58F', 'Napaka pri vnosu', 1, 1767225600000, 0, 0);
INSERT INTO ArticlePriceList (RowGuidArticlePriceList, ArticlePriceListID, ArticlePriceListName, ModificationDate, DontUseDiscount, ValidMonday, ValidTuesday, ValidWednesday, ValidThursday, ValidFriday, ValidSaturday, ValidSunday) VALUES
('66CB62F8-62E2-5F2B-908F-44BD884E9950', '1', 'Osnovni cenik', 1767225600000, 0, 1, 1, 1, 1, 1, 1, 1);
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('7B58F881-CF9C-5E07-AEC4-BBD0368C6E9F', '7680F514-DD57-52C0-A3E3-74766958BF19', 1, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('28FE5964-6361-5868-ABC0-BEB74BF97681', '7680F514-DD57-52C0-A3E3-74766958BF19', 2, 11, 'KOPIJA [DocumentPrintCount]\n', 1767225600000),
('38A8CE90-15B7-520A-B27F-FDD7DFCC2328', '7680F514-DD57-52C0-A3E3-74766958BF19', 3, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('330D557E-B81D-53DA-BA63-2967B96C75C4', '7680F514-DD57-52C0-A3E3-74766958BF19', 4, 0, '--------------------------------\n[bC]SKUPAJ: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('D9C823DD-34DC-533E-8A33-F8C01E9E162F', '7680F514-DD57-52C0-A3E3-74766958BF19', 5, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('6EDCFB33-AD5E-579C-8DE4-CBFA5B592A24', '7680F514-DD57-52C0-A3E3-74766958BF19', 6, 3, 'DDV [Rate]%: Osnova [fnRValue[[TaxAmount]]] DDV [fnRValue[[BaseAmount]]]\n', 1767225600000),
('9680E125-5E0D-538A-A00E-9A7875F8ACDD', '7680F514-DD57-52C0-A3E3-74766958BF19', 7, 0, 'Izdal: [Seller]\n[fnZeroText[[FiskInvoiceProtCode]|ZOI: [FiskInvoiceProtCode]\n|]][fnZeroText[[FiskInvoiceJIR]|EOR: [FiskInvoiceJIR]\n|]][QRcode1][BusUnitFooterText]\n', 1767225600000),
('DDE3F2A8-F585-5BFC-A757-73DCA5D2B01B', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 8, 8, '[cA][bC]Zaključek blagajne\n[lA][CashRegisterID] Z [CloseYear]-[CashRegisterCloseID]\n[fnDateFormat[dd.MM.yyyy HH:mm|[CloseDate]]] - [fnDateFormat[dd.MM.yyyy HH:mm|[ModificationDate]]]\n[FirstName] [LastName]\nRačuni: [DocCount] ([DocNumberFrom]-[DocNumberTo])\n--------------------------------\n', 1767225600000),
('799DBB8D-E9CD-5290-9B2E-F14C240EFF9B', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 9, 7, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[SumPayAmount]]]],12]\n', 1767225600000),
('1E9FC266-2E4D-58C1-B479-2A4AFBF5A80E', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 10, 20, 'DDV [Rate]%: [fnRValue[[TaxAmountSum]]] + [fnRValue[[BaseAmountSum]]] = [fnRValue[[BrutoSum]]]\n', 1767225600000),
('1095A68D-40A5-50ED-84E9-3CD50A3776BF', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 11, 8, '--------------------------------\nPromet: [fnRValue[[TotalSumPayment]]]\nPolog: [fnRValue[[CashInAmount]]]\nDvig: [fnRValue[[CashOutAmount]]]\nOdvod: [fnRValue[[DepositAmountTRR]]]\nStanje: [fnRValue[[CashCloseSaldo]]]\n', 1767225600000),
('7C8B435B-0E79-5764-BD87-534D77604DCC', '32676052-EA46-5F62-A06C-7DD4ED85746D', 12, 91, '[cA][bC][cashInOutTitle]\n', 1767225600000),
('6128C3F5-BAD9-592E-8F4D-E5C2DA73127C', '32676052-EA46-5F62-A06C-7DD4ED85746D', 13, 9, '[lA]Blagajna: [CashRegisterID] [CashRegisterName]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[ModificationDate]]]\n[PaymentTypeName]: [fnRValue[[CashAmount]]]\n[ReasonName] [CashDescription]\n[FirstName] [LastName]\n', 1767225600000),
('AD5AF906-AD7E-5460-9E4A-B85F21B5CC6D', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 14, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n[Filter]\n', 1767225600000),
('EF9E9C68-E350-5F9A-ACEB-CF36133376A2', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 15, 31, '[fnSpace[[name]],18] [fnSpaceRight[[fnRQuantity[[quantity]]]],6] [fnSpaceRight[[fnRValue[[amount]]]],7]\n', 1767225600000),
('F639A0E6-448D-5667-97F6-0A07202545B0', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 16, 32, '[bC]SKUPAJ: [Amount]\n', 1767225600000),
('F9DFCAF0-048A-5F38-BE12-A38477D48471', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 17, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('3748BDDD-4DEC-552F-BFE3-1E7149ABBAF9', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 18, 31, 'DDV [Rate]%: [fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('26B5F28B-90FC-537D-B10D-DC519CDB1ACC', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 19, 32, '[bC]SKUPAJ: [Amount]\n', 1767225600000),
('9107FEAF-2B49-50AA-B6EC-5C1F2AFD9B50', '40655965-BF77-5567-A34A-EA8A4FCD765C', 20, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('8ECBA554-B997-594F-AE3B-D5236100D156', '40655965-BF77-5567-A34A-EA8A4FCD765C', 21, 31, '[DocNumber] [LastName] [TaxNumber]\n[fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('4562004B-759C-5389-B2F4-D63205CC074E', '40655965-BF77-5567-A34A-EA8A4FCD765C', 22, 32, '[bC]SKUPAJ: [Amount]\n', 1767225600000);
-- The tax-payer form (PrintFormType 3) prints the receipt as the POS form does.
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('288F6288-047E-55FD-A8F5-6A537D582366', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 23, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('B0F68DAF-F718-5036-8DAD-1C1177EE4C7A', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 24, 11, 'KOPIJA [DocumentPrintCount]\n', 1767225600000),
('D93DD047-7021-5A5D-84A8-4713DB209360', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 25, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('17C4BE58-DFE5-512C-B1B1-081C10E16448', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 26, 0, '--------------------------------\n[bC]SKUPAJ: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('2A0B9565-1B2D-5717-BC8B-6B0E094C14AF', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 27, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('D49664DF-120E-59D2-8410-EAB723D62266', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 28, 3, 'DDV [Rate]%: Osnova [fnRValue[[TaxAmount]]] DDV [fnRValue[[BaseAmount]]]\n', 1767225600000),
('A804985E-6129-5626-9275-610B3C2D1C33', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 29, 0, 'Izdal: [Seller]\n[fnZeroText[[FiskInvoiceProtCode]|ZOI: [FiskInvoiceProtCode]\n|]][fnZeroText[[FiskInvoiceJIR]|EOR: [FiskInvoiceJIR]\n|]][QRcode1][BusUnitFooterText]\n', 1767225600000);
