/*
 * Stores one finished document with its tax row, plus a tax row of another document, in a fresh
 * database. It queues the document in SyncUP and checks what a local sync server receives once
 * MainActivity's schedulers send it. Two tests trigger the sync-up by hand, as finishing a
 * document does. The third turns auto-sync on with both delays at 1 and lets the schedulers sync
 * both ways by themselves. The schedulers are static Global fields with their own threads, so
 * setUp clears them and tearDown shuts them down before stopping the server.
 */
package si.bratalix.tronpos.sync;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Map;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.Document;
import si.bratalix.tronpos.DocumentTax;
import si.bratalix.tronpos.SyncUP;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
import standin.sync.SyncStandIn;

/** Sync up of a finished document and the scheduled sync, through the schedulers MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class SyncUpTest {
    /**
     * The queued document's key, which also stands in the DocumentTax query for the row being
     * sent.
     */
    private static final String DOC = "0D0C0000-2222-4C1A-9E0B-000000000001";
    private SyncStandIn server;
    private DaoSession s;

    @Before
    public void setUp() throws Exception {
        Global.SyncUPScheduler = null;
        Global.SyncDownScheduler = null;
        server = new SyncStandIn(0, "ana", "geslo", "KEY_HERE");
        server.addContextTable("Document", "Document", 1, null);
        // DocumentTax is sent in the Document context, picked by a query in which #Key# takes the
        // queued document's key, so only that document's tax rows go up.
        server.addContextTable("Document", "DocumentTax", 2, "SELECT RowGuidDocTax FROM DocumentTax WHERE RowGuidDoc = '#Key#'");
        s = PosApp.install(705);
        DatabaseHelpers.setKeyValue(s, "SyncAddress", server.url());
        DatabaseHelpers.setKeyValue(s, "SyncUsername", "ana");
        DatabaseHelpers.setKeyValue(s, "SyncPassword", "geslo");
        Date now = new Date(1700000000000L);
        // Values checked later: document number 7 and TotalWTax 12.2.
        s.getDocumentDao().insert(new Document(DOC, "DT", "BU", "CR", 2023, 7, now, 0, 10, 12.2, (short) 0, (short) 2, null, null, null,
                false, null, null, null, null, null, "CRC", "U", now, 10, null, null, null, null, null, null, null, null, null, null, null));
        s.getDocumentTaxDao().insert(new DocumentTax("T1", DOC, "TR22", 22, 10, 2.2, now));
        // A tax row of another document, which the query must leave out.
        s.getDocumentTaxDao().insert(new DocumentTax("T2", "OTHER", "TR22", 22, 5, 1.1, now));
        // as DocumentService.DocumentFinish queues a finished document
        DatabaseHelpers.syncUPInsertRecord("Document", DOC, 0, "");
    }

    @After
    public void tearDown() {
        if (Global.SyncUPScheduler != null) Global.SyncUPScheduler.shutdown();
        if (Global.SyncDownScheduler != null) Global.SyncDownScheduler.shutdown();
        server.stop();
    }

    private SyncUP queued() {
        s.clear();
        // unique() expects exactly one SyncUP row, and setUp queues only one.
        return s.getSyncUPDao().queryBuilder().unique();
    }

    @Test
    public void afterDocumentFinishItsRowsAreSentAndTheReturnedStatusRecorded() {
        // Written before startMain, so the setting is already stored when MainActivity starts.
        DatabaseHelpers.setKeyValue(s, "SyncUpAfterDocumentFinish", "true");
        PosApp.firstRun(s, "");
        PosApp.startMain();
        // as DocumentService.DocumentFinish does after queuing
        Global.SyncUPScheduler.syncUP();

        // Status 1 marks success; a try count of 1 shows the row went through on its first
        // attempt.
        Await.until(() -> queued().getStatus() == 1);
        assertEquals(1, queued().getTryCount());
        // Each received entry holds the table at index 0 and the key at index 1.
        List<String[]> sent = server.received();
        assertEquals(1, sent.size());
        assertEquals("Document", sent.get(0)[0]);
        assertEquals(DOC, sent.get(0)[1]);
        List<Map<String, Object>> docs = server.rows("Document");
        assertEquals(1, docs.size());
        assertEquals("7", docs.get(0).get("DocNumber"));
        // Real values go out with five decimals: 12.2 arrives as "12.20000".
        assertEquals("12.20000", docs.get(0).get("TotalWTax"));
        List<Map<String, Object>> taxes = server.rows("DocumentTax");
        assertEquals("only the document's own tax rows", 1, taxes.size());
        assertEquals("T1", taxes.get(0).get("RowGuidDocTax"));
    }

    @Test
    public void realValuesAreSentWithAllTheirDigits() {
        Document d = s.getDocumentDao().load(DOC);
        d.setTotalWTax(12345.67);
        s.getDocumentDao().update(d);
        DatabaseHelpers.setKeyValue(s, "SyncUpAfterDocumentFinish", "true");
        PosApp.firstRun(s, "");
        PosApp.startMain();
        Global.SyncUPScheduler.syncUP();

        Await.until(() -> queued().getStatus() == 1);
        // 12345.67 arrives as "12345.67000", with no digit dropped.
        assertEquals("12345.67000", server.rows("Document").get(0).get("TotalWTax"));
    }

    @Test
    public void schedulersSyncDownAndUpOnTheirOwnWhenAutoSyncIsOn() {
        server.addTable("Currency", 1, false);
        server.putRow("Currency", Map.of("RowGuidCurrency", "C1", "CurrencyID", "EUR", "CurrencyName", "Euro", "ModificationDate", new Date()));
        // With auto-sync on and both delays set to 1, the schedulers run both directions without a
        // manual trigger.
        DatabaseHelpers.setKeyValue(s, "SyncAutoSync", "true");
        DatabaseHelpers.setKeyValue(s, "SyncDelayDown", "1");
        DatabaseHelpers.setKeyValue(s, "SyncDelayUp", "1");
        PosApp.firstRun(s, "");
        PosApp.startMain();

        // Waits for both directions: the queued document marked sent, and the server's currency
        // stored locally.
        Await.until(() -> queued().getStatus() == 1 && s.getCurrencyDao().load("C1") != null);
        assertEquals("Euro", s.getCurrencyDao().load("C1").getCurrencyName());
    }
}
