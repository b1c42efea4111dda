-- Views the readers query (columns in the order of each reader's cursor indexes).
-- Dates are epoch milliseconds, as greenDAO stores them.
CREATE VIEW IF NOT EXISTS ViewBusUnitStock AS
SELECT bs.RowGuidBusUnit, s.RowGuidArticle, SUM(s.Stock) AS Stock
FROM ArticleStock s INNER JOIN BusUnitStore bs ON bs.RowGuidBUStore = s.RowGuidBUStore
GROUP BY bs.RowGuidBusUnit, s.RowGuidArticle;

CREATE VIEW IF NOT EXISTS ViewArticleWithPrice AS
SELECT a.RowGuidArticle, a.ArticleID, a.ArticleType, a.ArticleTitle, a.RowGuidTaxRate, a.ProvisionUnit, a.Active,
 a.RowGuidArticleGroup, a.RowGuidArticleUnit, a.SortID, a.ModifiRowGuidUser, a.ModificationDate, a.SearchAlias,
 a.RequestQuantity,
 (SELECT p.ArticlePicture FROM ArticlePicture p WHERE p.RowGuidArticle = a.RowGuidArticle ORDER BY p.ModificationDate DESC LIMIT 1) AS ArticlePicture,
 a.RequestQuantityOrPrice, a.CheckOnlineStock, a.PackageQuantity, a.NotForSale, a.RowGuidNote, a.RowGuidPaymentType,
 a.PaymentTypeAmount
FROM Article a;

CREATE VIEW IF NOT EXISTS ViewFirmPE AS
SELECT bu.RowGuidBusUnit, pe.RowGuidCustomer AS PERowGuidCustomer, f.RowGuidCustomer, bu.BusUnitName,
 pe.LastName AS PELastName, pe.FirstName AS PEFirstName, pe.Address AS PEAddress, pe.Phone1 AS PEPhone,
 pe.Email AS PEEMail, pe.TaxNumber AS PETaxNumber, pepc.PostalCodeID AS PEPostalCodeID, pepc.PostalCodeName AS PEPostalCodeName,
 f.LastName AS FirmLastName, f.FirstName AS FirmFirstName, f.Address AS FirmAddress, f.Phone1 AS FirmPhone,
 f.Email AS FirmEMail, f.TaxNumber AS FirmTaxNumber, f.PrimaryTransAccount AS FirmTransAccount, f.TaxPayer AS FirmTaxPayer,
 f.CustomerWWWAddress AS FirmWWWAddress, f.BicCode AS FirmBicCode, fpc.PostalCodeID AS FirmPostalCodeID,
 fpc.PostalCodeName AS FirmPostalCodeName, CAST(strftime('%s','now') AS INTEGER) * 1000 AS CurrentDate,
 bu.BusUnitLogo, bu.BusUnitFooterText, bu.BusUnitCity, f.BaseNumber AS FirmBaseNumber
FROM BusUnit bu
LEFT JOIN Customer f ON f.RowGuidCustomer = bu.RowGuidFirmCustomer
LEFT JOIN PostalCode fpc ON fpc.RowGuidPostalCode = f.RowGuidPostalCode
LEFT JOIN Customer pe ON pe.RowGuidCustomer = bu.RowGuidBusUnitCustomer
LEFT JOIN PostalCode pepc ON pepc.RowGuidPostalCode = pe.RowGuidPostalCode;

CREATE VIEW IF NOT EXISTS ViewPrintDocument AS
SELECT d.RowGuidDoc, d.RowGuidDocType, dt.DocTypeID, dt.DocTypeName, dt.DocTypeGroup, d.DocYear, d.DocNumber, d.DocDate,
 d.AmountWoTax AS TotalWOTaxWoDiscount, d.TotalWTax + d.DiscountAmount AS TotalWTaxWoDiscount, d.DiscountAmount,
 d.AmountWoTax - d.TotalWOTax AS DiscountAmountWoTax, d.TotalWOTax, d.TotalWTax, d.ConfidentialCard, d.DocNote,
 d.CustTaxNumber, d.RowGuidCustomer, d.RowGuidReceiver,
 TRIM(IFNULL(u.FirstName,'') || ' ' || IFNULL(u.LastName,'')) AS Seller,
 TRIM(IFNULL(u.FirstName,'') || ' ' || IFNULL(u.LastName,'')) AS PrintSellerName,
 cr.CashRegisterID, c.LastName, c.FirstName, c.Address, cpc.PostalCodeID, cpc.PostalCodeName, c.CustomerID,
 c.TaxNumber AS CustomerTaxNumber, c.Phone1 AS CustomerPhone1,
 r.LastName AS ReceiverLastName, r.FirstName AS ReceiverFirstName, r.Address AS ReceiverAddress,
 rpc.PostalCodeID AS PostalCodeReceiverPostalCodeID, rpc.PostalCodeName AS PostalCodeReceiverPostalCodeName,
 r.CustomerID AS ReceiverCustomerID, r.TaxNumber AS ReceiverTaxNumber, r.Phone1 AS ReceiverPhone1,
 fp.BusUnitName, fp.PELastName, fp.PEFirstName, fp.PEAddress, fp.PEPhone, fp.PEEMail, fp.PETaxNumber,
 fp.PEPostalCodeID, fp.PEPostalCodeName, fp.FirmLastName, fp.FirmFirstName, fp.FirmAddress, fp.FirmPhone,
 fp.FirmEMail, fp.FirmTaxNumber, fp.FirmTaxPayer, fp.FirmTransAccount, fp.FirmPostalCodeID, fp.FirmPostalCodeName,
 (SELECT COUNT(*) FROM DocumentPos p WHERE p.RowGuidDoc = d.RowGuidDoc) AS PosRows,
 (SELECT IFNULL(SUM(dp.PayAmount),0) FROM DocumentPayment dp INNER JOIN PaymentType pt ON pt.RowGuidPaymentType = dp.RowGuidPaymentType
  WHERE dp.RowGuidDoc = d.RowGuidDoc AND pt.PayType = 0) AS PayCashAmount,
 (SELECT IFNULL(SUM(dp.RefundAmount),0) FROM DocumentPayment dp WHERE dp.RowGuidDoc = d.RowGuidDoc) AS RefundAmount,
 u.UserTaxNumber AS TaxNumber, fp.CurrentDate, NULL AS DocBarCode,
 rd.DocDate AS RevDocDate, rd.DocYear AS RevDocYear, rd.DocNumber AS RevDocNumber, rcr.CashRegisterID AS RevCashRegisterID,
 0 AS DocumentPrintA4, fp.FirmWWWAddress, fp.FirmBicCode, IFNULL(d.BusUnitCity, fp.BusUnitCity) AS BusUnitCity,
 fp.BusUnitLogo, fp.BusUnitFooterText, re.ReasonName, d.CustTaxPayer, fi.InvoiceStatus AS Status,
 (SELECT l.ErrorList FROM FiskLog l WHERE l.RowGuidFiskInvoice = d.RowGuidDoc ORDER BY l.ModificationDate DESC LIMIT 1) AS StatusMessage,
 fi.InvoiceJIR AS FiskInvoiceJIR, fi.InvoiceProtCode AS FiskInvoiceProtCode, fbu.BusUnitID AS FiskBusUnitID,
 (SELECT COUNT(*) FROM DocumentPrint pr WHERE pr.RowGuidDoc = d.RowGuidDoc) AS DocumentPrintCount,
 fp.FirmBaseNumber AS BaseNumber, fi.QRCode, bu.BusUnitID, d.SrcBusUnitID, d.SrcCashRegisterID, d.SrcDocNumber,
 d.SrcDocDate, d.GastTableName, d.RowGuidCashRegister
FROM Document d
LEFT JOIN DocType dt ON dt.RowGuidDocType = d.RowGuidDocType
LEFT JOIN User u ON u.RowGuidUser = d.ModifiRowGuidUser
LEFT JOIN CashRegister cr ON cr.RowGuidCashRegister = d.RowGuidCashRegister
LEFT JOIN Customer c ON c.RowGuidCustomer = d.RowGuidCustomer
LEFT JOIN PostalCode cpc ON cpc.RowGuidPostalCode = c.RowGuidPostalCode
LEFT JOIN Customer r ON r.RowGuidCustomer = d.RowGuidReceiver
LEFT JOIN PostalCode rpc ON rpc.RowGuidPostalCode = r.RowGuidPostalCode
LEFT JOIN BusUnit bu ON bu.RowGuidBusUnit = d.RowGuidBusUnit
LEFT JOIN ViewFirmPE fp ON fp.RowGuidBusUnit = d.RowGuidBusUnit
LEFT JOIN Document rd ON rd.RowGuidDoc = d.SrcRowGuidDoc
LEFT JOIN CashRegister rcr ON rcr.RowGuidCashRegister = rd.RowGuidCashRegister
LEFT JOIN Reason re ON re.RowGuidReason = d.RowGuidReasonRefund
LEFT JOIN FiskInvoice fi ON fi.RowGuidFiskInvoice = d.RowGuidDoc
LEFT JOIN FiskBusUnit fbu ON fbu.RowGuidFiskBusUnit = fi.RowGuidFiskBusUnit;

CREATE VIEW IF NOT EXISTS ViewPrintDocumentPos AS
SELECT p.RowGuidDocPos, p.RowGuidDoc, p.PostionID, p.Quantity, au.UnitID, p.PriceUnitWOTax, p.PriceUnitWTax,
 p.DiscountPercent1, p.DiscountPercent2, p.DiscountAmount1, p.DiscountAmount2,
 p.DiscountAmount1 + p.DiscountAmount2 + IFNULL(p.DiscountAmountHead,0) AS DiscountAmount, p.Rate,
 IFNULL(p.RegularPriceUnitWTax, p.PriceUnitWTax) AS RegularPriceUnitWTax, IFNULL(p.OrgPriceUnitWTax, p.PriceUnitWTax) AS OrgPriceUnitWTax,
 (p.DiscountAmount1 + p.DiscountAmount2 + IFNULL(p.DiscountAmountHead,0)) * 100 / (100 + p.Rate) AS DiscountAmountWoTax,
 p.TaxAmount, p.TotalWOTax, p.TotalWTax, a.ArticleID, IFNULL(p.PosTitle, a.ArticleTitle) AS ArticleTitle, p.RowGuidTaxRate,
 p.RowGuidArticleUnitDoc, p.RowGuidArticle, 0 AS Checked, p.MediatorRowGuidUser,
 TRIM(IFNULL(s.FirstName,'') || ' ' || IFNULL(s.LastName,'')) AS Seller,
 TRIM(IFNULL(m.FirstName,'') || ' ' || IFNULL(m.LastName,'')) AS Mediator,
 IFNULL(a.ProvisionUnit,0) AS ProvisionUnit, IFNULL(a.ProvisionUnit,0) * p.Quantity AS ProvisionAmount,
 (SELECT l.ChangeText FROM DocumentPosLog l WHERE l.RowGuidDocPos = p.RowGuidDocPos AND l.ChangeType = 0 LIMIT 1) AS DocumentPosNote
FROM DocumentPos p
LEFT JOIN Article a ON a.RowGuidArticle = p.RowGuidArticle
LEFT JOIN ArticleUnit au ON au.RowGuidArticleUnit = p.RowGuidArticleUnitDoc
LEFT JOIN User s ON s.RowGuidUser = p.ModifiRowGuidUser
LEFT JOIN User m ON m.RowGuidUser = p.MediatorRowGuidUser;

CREATE VIEW IF NOT EXISTS ViewPrintDocumentPos_GroupByArticle AS
SELECT MIN(RowGuidDocPos) AS RowGuidDocPos, RowGuidDoc, MIN(PostionID) AS PostionID, SUM(Quantity) AS Quantity, UnitID,
 PriceUnitWOTax, PriceUnitWTax, DiscountPercent1, DiscountPercent2, SUM(DiscountAmount1) AS DiscountAmount1,
 SUM(DiscountAmount2) AS DiscountAmount2, SUM(DiscountAmount) AS DiscountAmount, Rate, RegularPriceUnitWTax,
 OrgPriceUnitWTax, SUM(DiscountAmountWoTax) AS DiscountAmountWoTax, SUM(TaxAmount) AS TaxAmount,
 SUM(TotalWOTax) AS TotalWOTax, SUM(TotalWTax) AS TotalWTax, ArticleID, ArticleTitle, RowGuidTaxRate,
 RowGuidArticleUnitDoc, RowGuidArticle, MAX(Checked) AS Checked, MediatorRowGuidUser, Seller, Mediator, ProvisionUnit,
 SUM(ProvisionAmount) AS ProvisionAmount, DocumentPosNote
FROM ViewPrintDocumentPos
GROUP BY RowGuidDoc, RowGuidArticle, ArticleTitle, RowGuidArticleUnitDoc, PriceUnitWTax, DiscountPercent1, DiscountPercent2, Rate;

-- DocumentTax keeps the tax of a rate in BaseAmount and the net in TaxAmount (DocumentService, OMbillFragment).
CREATE VIEW IF NOT EXISTS ViewPrintDocumentTax AS
SELECT t.RowGuidDocTax, t.RowGuidDoc, t.RowGuidTaxRate, t.Rate, t.BaseAmount, t.BaseAmount + t.TaxAmount AS Bruto,
 t.TaxAmount, tr.TaxRateID, tr.TaxRateName, IFNULL(fp.FirmTaxPayer,0) AS TaxPayer
FROM DocumentTax t
INNER JOIN Document d ON d.RowGuidDoc = t.RowGuidDoc
LEFT JOIN TaxRate tr ON tr.RowGuidTaxRate = t.RowGuidTaxRate
LEFT JOIN ViewFirmPE fp ON fp.RowGuidBusUnit = d.RowGuidBusUnit;

CREATE VIEW IF NOT EXISTS ViewPrintDocumentTaxSum AS
SELECT RowGuidDoc, SUM(BaseAmount) AS BaseAmountSum, SUM(Bruto) AS BrutoSum, SUM(TaxAmount) AS TaxAmountSum, MAX(TaxPayer) AS TaxPayer
FROM ViewPrintDocumentTax
GROUP BY RowGuidDoc;

CREATE VIEW IF NOT EXISTS ViewPrintDocumentPayment AS
SELECT dp.RowGuidDoc, dp.RowGuidGiftCard, dp.PayAmount - dp.RefundAmount AS PayAmountWORefund, dp.PayAmount,
 pt.PaymentTypeName, pt.SortOrder, dp.CATTermEPF, dp.RowGuidPaymentType, dp.ModificationDate
FROM DocumentPayment dp
LEFT JOIN PaymentType pt ON pt.RowGuidPaymentType = dp.RowGuidPaymentType;

CREATE VIEW IF NOT EXISTS ViewPrintCash AS
SELECT ca.RowGuidCash, ca.RowGuidCashRegister, ca.RowGuidCashRegisterClose, ca.RowGuidDoc, ca.RowGuidPaymentType, ca.CashType,
 ca.CashAmountIn, ca.CashAmountOut, ca.CashSaldo, ca.RowGuidUser, ca.ModificationDate, ca.RowGuidReason, ca.CashDescription,
 ca.RowGuidCustomer, ca.ControlSaldo, ca.PayCallUpNumber, ca.CashID, ca.RowGuidTaxFreeType, cr.CashRegisterID,
 cr.CashRegisterName, ca.CashAmountIn + ca.CashAmountOut AS CashAmount, u.LastName, u.FirstName, re.ReasonName,
 re.ReasonDescription, strftime('%Y', ca.ModificationDate / 1000, 'unixepoch', 'localtime') AS CashYear,
 CAST(strftime('%s','now') AS INTEGER) * 1000 AS CurrentDate, pt.PaymentTypeName, bu.BusUnitLogo, bu.RowGuidBusUnit
FROM Cash ca
LEFT JOIN CashRegister cr ON cr.RowGuidCashRegister = ca.RowGuidCashRegister
LEFT JOIN BusUnit bu ON bu.RowGuidBusUnit = cr.RowGuidBusUnit
LEFT JOIN User u ON u.RowGuidUser = ca.RowGuidUser
LEFT JOIN Reason re ON re.RowGuidReason = ca.RowGuidReason
LEFT JOIN PaymentType pt ON pt.RowGuidPaymentType = ca.RowGuidPaymentType;

CREATE VIEW IF NOT EXISTS ViewPrintCashRegisterCloseTaxSum AS
SELECT d.RowGuidCashRegisterClose, SUM(t.BaseAmount) AS BaseAmountSum, SUM(t.BaseAmount + t.TaxAmount) AS BrutoSum,
 SUM(t.TaxAmount) AS TaxAmountSum, tr.TaxRateID, tr.TaxRateName, t.Rate
FROM DocumentTax t
INNER JOIN Document d ON d.RowGuidDoc = t.RowGuidDoc
LEFT JOIN TaxRate tr ON tr.RowGuidTaxRate = t.RowGuidTaxRate
GROUP BY d.RowGuidCashRegisterClose, t.RowGuidTaxRate, t.Rate;

CREATE VIEW IF NOT EXISTS wCashRegisterCloseSumByPayment AS
SELECT d.RowGuidCashRegisterClose, dp.RowGuidPaymentType, pt.PaymentTypeID, pt.PaymentTypeName,
 SUM(dp.PayAmount - dp.RefundAmount) AS SumPayAmount
FROM DocumentPayment dp
INNER JOIN Document d ON d.RowGuidDoc = dp.RowGuidDoc
LEFT JOIN PaymentType pt ON pt.RowGuidPaymentType = dp.RowGuidPaymentType
GROUP BY d.RowGuidCashRegisterClose, dp.RowGuidPaymentType;

-- AnalysisByTax reads TaxAmount as the tax and BaseAmount as the net.
CREATE VIEW IF NOT EXISTS ViewAnalySaleByTax AS
SELECT d.RowGuidCashRegister, strftime('%Y-%m-%d %H:%M:%S', d.DocDate / 1000, 'unixepoch', 'localtime') AS DocDate,
 t.Rate, t.BaseAmount AS TaxAmount, t.TaxAmount AS BaseAmount, t.BaseAmount + t.TaxAmount AS TotalWTax,
 IFNULL(ds.DiscountWTax,0) * 100 / (100 + t.Rate) AS DiscountAmountWoTax,
 IFNULL(ds.DiscountWTax,0) - IFNULL(ds.DiscountWTax,0) * 100 / (100 + t.Rate) AS DiscountAmountTax,
 IFNULL(ds.DiscountWTax,0) AS DiscountAmountWTax
FROM DocumentTax t
INNER JOIN Document d ON d.RowGuidDoc = t.RowGuidDoc
LEFT JOIN (SELECT RowGuidDoc, RowGuidTaxRate, SUM(DiscountAmount) AS DiscountWTax FROM ViewPrintDocumentPos
 GROUP BY RowGuidDoc, RowGuidTaxRate) ds ON ds.RowGuidDoc = t.RowGuidDoc AND ds.RowGuidTaxRate = t.RowGuidTaxRate;

CREATE VIEW IF NOT EXISTS FiskDocument AS
SELECT d.RowGuidDoc, d.DocNumber, d.RowGuidBusUnit, bu.BusUnitID, cr.CashRegisterID, d.DocDate, d.TotalWTax,
 u.UserTaxNumber, d.ModificationDate, d.SrcBusUnitID, d.SrcCashRegisterID, d.SrcDocNumber, d.SrcDocDate,
 adv.SalesBookIssueDate, adv.SalesBookInvoiceNumber, adv.SalesBookSetNumber, adv.SalesBookSerialNumber,
 adv.SrcSalesBookIssueDate, adv.SrcSalesBookInvoiceNumber, adv.SrcSalesBookSetNumber, adv.SrcSalesBookSerialNumber,
 IFNULL(d.CustTaxNumber, c.TaxNumber) AS CustomerTaxNumber, adv.SellerTaxNumber
FROM Document d
LEFT JOIN BusUnit bu ON bu.RowGuidBusUnit = d.RowGuidBusUnit
LEFT JOIN CashRegister cr ON cr.RowGuidCashRegister = d.RowGuidCashRegister
LEFT JOIN User u ON u.RowGuidUser = d.ModifiRowGuidUser
LEFT JOIN Customer c ON c.RowGuidCustomer = d.RowGuidCustomer
LEFT JOIN DocumentAdv adv ON adv.RowGuidDoc = d.RowGuidDoc;

-- The invoices send BaseAmount as the taxable amount of a rate (VAT, Porez work out the tax) and, for a firm
-- outside VAT, add up TaxAmount as the exempt amount: both are the net.
CREATE VIEW IF NOT EXISTS FiskDocumentTax AS
SELECT t.RowGuidDoc, t.Rate, SUM(t.TaxAmount) AS BaseAmount, SUM(t.TaxAmount) AS TaxAmount, IFNULL(tr.TaxType,1) AS TaxType
FROM DocumentTax t
LEFT JOIN TaxRate tr ON tr.RowGuidTaxRate = t.RowGuidTaxRate
GROUP BY t.RowGuidDoc, t.Rate, tr.TaxType;

CREATE VIEW IF NOT EXISTS FiskDocumentPayment AS
SELECT dp.RowGuidDoc, pt.PaymentTypeID, pt.PaymentTypeName, SUM(dp.PayAmount - dp.RefundAmount) AS PayAmount
FROM DocumentPayment dp
LEFT JOIN PaymentType pt ON pt.RowGuidPaymentType = dp.RowGuidPaymentType
GROUP BY dp.RowGuidDoc, dp.RowGuidPaymentType;
