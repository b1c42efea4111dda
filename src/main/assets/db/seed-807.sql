-- First-run rows of country 807 (after seed.sql).
INSERT INTO SettingValue (RowGuidSettingValue, RowGuidSetting, SettValue, ModificationDate) VALUES
('235F05AC-8E32-523F-A072-A987C266449A', '2ED00249-8FD3-5A81-A798-C36C029E0E01', '807', 1767225600000);
INSERT INTO Currency (RowGuidCurrency, CurrencyID, CurrencyName, ModificationDate) VALUES
('C6EA917B-D1BC-5CF4-BA66-E70D2B8FAF95', '807', 'MKD', 1767225600000);
INSERT INTO TaxRate (RowGuidTaxRate, TaxRateID, TaxRateName, TaxType) VALUES
('77BF4F72-BEC9-53DF-8CC6-C1ADB660F60D', '1', 'Општа стапка', 0),
('8A69C3D0-D655-57E7-A81C-0F366F9C7B33', '2', 'Стапка 10%', 1),
('ECEBF72D-DBC8-55FB-9725-C157288DAE33', '3', 'Повластена стапка', 1);
INSERT INTO TaxRateValues (RowGuidTaxRateValues, RowGuidTaxRate, Rate, RateFactor, RateRevFactor, ModificationDate) VALUES
('B56E1A30-A0B7-5926-889F-231B87708567', '77BF4F72-BEC9-53DF-8CC6-C1ADB660F60D', 18, 0.18, 0.1525423729, 1767225600000),
('5BE938D4-C213-5E3A-92E2-90D278FA374D', '8A69C3D0-D655-57E7-A81C-0F366F9C7B33', 10, 0.1, 0.0909090909, 1767225600000),
('F19CE1F4-FFF8-50BF-894F-E62239BDEE49', 'ECEBF72D-DBC8-55FB-9725-C157288DAE33', 5, 0.05, 0.0476190476, 1767225600000);
INSERT INTO PaymentType (RowGuidPaymentType, PaymentTypeID, PaymentTypeName, PayType, Refund, SortOrder, DefaultPayment, RowGuidCurrency, Active, ModificationDate, RequiredCustomer) VALUES
('A8A9020C-20D0-5CB3-840A-0225B0745E0E', 'G', 'Готовина', 0, 1, 1, 1, 'C6EA917B-D1BC-5CF4-BA66-E70D2B8FAF95', 1, 1767225600000, 0),
('30BB8EBC-7C51-53C5-B6DB-BBCE251F0549', 'K', 'Картичка', 1, 0, 2, 0, 'C6EA917B-D1BC-5CF4-BA66-E70D2B8FAF95', 1, 1767225600000, 0);
INSERT INTO DocType (RowGuidDocType, DocTypeID, DocTypeName, DocTypeGroup, Active, CalcMethod, ModificationDate, PrintDocument) VALUES
('B58FDB9E-A31B-53CF-8F7D-936E7E5ACE55', 'BLA', 'Сметка', 0, 1, 0, 1767225600000, 1);
INSERT INTO ArticleUnit (RowGuidArticleUnit, UnitID, UnitName, ModificationDate) VALUES
('88DD144E-8BCD-5FD1-B0FD-E36821534D78', 'пар', 'парче', 1767225600000),
('740AD5AE-92FD-50E8-8EFD-81D645BAB810', 'кг', 'кг', 1767225600000);
INSERT INTO ArticleType (RowGuidArticleType, ArticleType, ArticleTypeName, ModificationDate) VALUES
('FFCC0254-EC64-5BA4-A5A2-71DB7402E125', 0, 'Стока', 1767225600000),
('DC509CA2-734C-51E7-BF72-4680EA302039', 1, 'Услуга', 1767225600000);
UPDATE ArticleGroup SET ArticleGroupName = 'Без група' WHERE RowGuidArticleGroup = '6c69b0be-5520-4a36-80e4-d98ab0014476';
INSERT INTO Reason (RowGuidReason, ReasonName, ReasonType, ModificationDate, exDCTypeID, ReasonMode) VALUES
('619E4413-84E4-E011-BECC-005056904834', 'Почетна состојба на каса', 0, 1767225600000, 0, 0),
('29C4A444-EB5B-533F-BE2B-A4A91FB04078', 'Грешка при внес', 1, 1767225600000, 0, 0);
INSERT INTO ArticlePriceList (RowGuidArticlePriceList, ArticlePriceListID, ArticlePriceListName, ModificationDate, DontUseDiscount, ValidMonday, ValidTuesday, ValidWednesday, ValidThursday, ValidFriday, ValidSaturday, ValidSunday) VALUES
('66CB62F8-62E2-5F2B-908F-44BD884E9950', '1', 'Основен ценовник', 1767225600000, 0, 1, 1, 1, 1, 1, 1, 1);
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('CBD8529E-66A8-546F-A0A9-21846BC15D69', '7680F514-DD57-52C0-A3E3-74766958BF19', 1, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('4CFF650F-D26F-5067-9C9F-7AD7CC960BC8', '7680F514-DD57-52C0-A3E3-74766958BF19', 2, 11, 'КОПИЈА [DocumentPrintCount]\n', 1767225600000),
('B0B8AF05-549C-5F25-97DD-83579EEA670F', '7680F514-DD57-52C0-A3E3-74766958BF19', 3, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('EE7B25B1-C9E5-588A-AD6D-89A3BDA9CBE6', '7680F514-DD57-52C0-A3E3-74766958BF19', 4, 0, '--------------------------------\n[bC]ВКУПНО: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('B34F8066-96B1-56D0-8EE1-64404843A62E', '7680F514-DD57-52C0-A3E3-74766958BF19', 5, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('92A65834-1AD4-563C-9D64-EA79AA2CE3C4', '7680F514-DD57-52C0-A3E3-74766958BF19', 6, 3, 'ДДВ [Rate]%: Основица [fnRValue[[TaxAmount]]] ДДВ [fnRValue[[BaseAmount]]]\n', 1767225600000),
('FA2B16AB-D13D-5EE1-ACBC-1656B85DD499', '7680F514-DD57-52C0-A3E3-74766958BF19', 7, 0, 'Касиер: [Seller]\n[BusUnitFooterText]\n', 1767225600000),
('2E9DF418-089C-5AFA-B445-99B95FB9C2D8', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 8, 8, '[cA][bC]Затворање на каса\n[lA][CashRegisterID] Z [CloseYear]-[CashRegisterCloseID]\n[fnDateFormat[dd.MM.yyyy HH:mm|[CloseDate]]] - [fnDateFormat[dd.MM.yyyy HH:mm|[ModificationDate]]]\n[FirstName] [LastName]\nСметки: [DocCount] ([DocNumberFrom]-[DocNumberTo])\n--------------------------------\n', 1767225600000),
('EF003C71-7B1A-5E38-90DC-2939674318DB', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 9, 7, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[SumPayAmount]]]],12]\n', 1767225600000),
('50D19FBA-D6C4-5727-A95E-BEA480C1B841', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 10, 20, 'ДДВ [Rate]%: [fnRValue[[TaxAmountSum]]] + [fnRValue[[BaseAmountSum]]] = [fnRValue[[BrutoSum]]]\n', 1767225600000),
('5132E51F-D7B2-5B01-8FE8-290E9128470A', 'D9BFCEE4-9703-569F-9114-8860FF0AA8BB', 11, 8, '--------------------------------\nПромет: [fnRValue[[TotalSumPayment]]]\nУплата: [fnRValue[[CashInAmount]]]\nИсплата: [fnRValue[[CashOutAmount]]]\nДепонирано: [fnRValue[[DepositAmountTRR]]]\nСостојба: [fnRValue[[CashCloseSaldo]]]\n', 1767225600000),
('74A8B199-FB81-5805-AA99-DCB53DFDC7CD', '32676052-EA46-5F62-A06C-7DD4ED85746D', 12, 91, '[cA][bC][cashInOutTitle]\n', 1767225600000),
('6DC9789D-6713-5126-9D57-D260C09CBAEC', '32676052-EA46-5F62-A06C-7DD4ED85746D', 13, 9, '[lA]Каса: [CashRegisterID] [CashRegisterName]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[ModificationDate]]]\n[PaymentTypeName]: [fnRValue[[CashAmount]]]\n[ReasonName] [CashDescription]\n[FirstName] [LastName]\n', 1767225600000),
('571046D9-31EB-590D-819B-9EF882626770', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 14, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n[Filter]\n', 1767225600000),
('17AE472F-6936-5594-A462-C8CE01CC3700', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 15, 31, '[fnSpace[[name]],18] [fnSpaceRight[[fnRQuantity[[quantity]]]],6] [fnSpaceRight[[fnRValue[[amount]]]],7]\n', 1767225600000),
('51DC221C-9654-5882-BA57-00EB3C4CBA53', 'B307C1FA-405B-5C51-AFA3-98B58A56CB01', 16, 32, '[bC]ВКУПНО: [Amount]\n', 1767225600000),
('1A50F399-F030-5795-99E5-F89CBA3820A0', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 17, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('6E0613E9-E617-5C07-B90D-9AE6C51DC3F0', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 18, 31, 'ДДВ [Rate]%: [fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('B7A806A9-8984-5565-94AE-55972D0DB618', '7EB504AE-6F38-5CC8-942C-AD051F47604B', 19, 32, '[bC]ВКУПНО: [Amount]\n', 1767225600000),
('1C9038CC-9ED6-571F-9AB0-88B9E17AEB74', '40655965-BF77-5567-A34A-EA8A4FCD765C', 20, 30, '[cA][bC][Analysis]\n[lA][dateFrom] - [dateTo]\n', 1767225600000),
('B61C7A1B-282E-5F61-8D47-BDF521391D39', '40655965-BF77-5567-A34A-EA8A4FCD765C', 21, 31, '[DocNumber] [LastName] [TaxNumber]\n[fnRValue[[BaseAmount]]] + [fnRValue[[TaxAmount]]] = [fnRValue[[TotalWTax]]]\n', 1767225600000),
('185E22A3-3A8C-53E5-9BA8-C206C21B93E9', '40655965-BF77-5567-A34A-EA8A4FCD765C', 22, 32, '[bC]ВКУПНО: [Amount]\n', 1767225600000);
-- The tax-payer form (PrintFormType 3) prints the receipt as the POS form does.
INSERT INTO PrintFormDesign (RowGuidPrintFormDesign, RowGuidPrintForm, SortOrder, DataSourceTypeID, PrintText, ModificationDate) VALUES
('AAF09395-872C-5A08-B50F-23964FDE53D8', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 23, 0, '[cA][bC][FirmLastName]\n[FirmAddress]\n[FirmPostalCodeID] [FirmPostalCodeName]\n[FirmTaxNumber]\n[lA]\n[DocTypeName] [BusUnitID]-[CashRegisterID]-[DocNumber]\n[fnDateFormat[dd.MM.yyyy HH:mm:ss|[DocDate]]]\n--------------------------------\n', 1767225600000),
('12A55858-99EF-5CCC-9CF7-2A8E88664469', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 24, 11, 'КОПИЈА [DocumentPrintCount]\n', 1767225600000),
('2DEA7976-5A0F-5C16-922A-DA4863175DC1', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 25, 1, '[ArticleTitle]\n[fnSpaceRight[[fnRQuantity[[Quantity]]] [UnitID]],12] x [fnSpaceRight[[fnRPrice[[PriceUnitWTax]]]],8] [fnSpaceRight[[fnRValue[[TotalWTax]]]],9]\n', 1767225600000),
('D598A177-0A68-5346-A909-210152F3F37C', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 26, 0, '--------------------------------\n[bC]ВКУПНО: [fnSpaceRight[[fnRValue[[TotalWTax]]]],20]\n', 1767225600000),
('43923652-74A4-5E77-9C9A-F8A84133B160', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 27, 5, '[fnSpace[[PaymentTypeName]],20][fnSpaceRight[[fnRValue[[PayAmount]]]],12]\n', 1767225600000),
('6478D75D-8EF6-58F0-ABAC-60236A8CE070', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 28, 3, 'ДДВ [Rate]%: Основица [fnRValue[[TaxAmount]]] ДДВ [fnRValue[[BaseAmount]]]\n', 1767225600000),
('5EE4F042-F911-5076-B64C-35CF503D6325', '030BE64D-85C9-5E46-8135-6A0CBBF1B12E', 29, 0, 'Касиер: [Seller]\n[BusUnitFooterText]\n', 1767225600000);
