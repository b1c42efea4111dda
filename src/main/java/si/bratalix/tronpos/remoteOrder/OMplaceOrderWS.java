/*
 * Sends every suspended work document to the remote order server as JSON and cancels each one
 * locally once the server reports success. doInBackground reads its attempt count from its first
 * argument. Each attempt re-queries the suspended documents and builds an OMorder from each
 * document's positions, its first linked table and its payments, then posts it. Any failure
 * abandons that pass, waits three seconds and starts a new pass. The field error carries the last
 * failure text from the background thread to onPostExecute. onPostExecute then chains another run,
 * refreshes the open table or bill fragment, or shows a dialog that offers a retry.
 */
package si.bratalix.tronpos.remoteOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.GastTableDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentDao;
import si.bratalix.tronpos.WorkDocumentPayment;
import si.bratalix.tronpos.WorkDocumentPaymentDao;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.WorkDocumentPosDao;
import si.bratalix.tronpos.WorkDocumentPosGast;
import si.bratalix.tronpos.WorkDocumentPosGastDao;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.remoteOrder.Dto.OMorder;
import si.bratalix.tronpos.remoteOrder.Dto.OMorderPos;
import si.bratalix.tronpos.remoteOrder.Dto.OMpayment;
import si.bratalix.tronpos.remoteOrder.Dto.OMtable;
import si.bratalix.tronpos.services.DocumentService;

/**
 * The String parameter is the attempt count as text, and the String result is "Ok" on success or
 * null once every attempt has failed.
 */
public class OMplaceOrderWS extends AsyncTask<String, Void, String> {

    private DaoSession session;
    private Context context;
    /**
     * Empty means no failure; it is reset at the start of each attempt and read in onPostExecute
     * to pick the success or error branch.
     */
    private String error = "";
    private int tryCount;

    public OMplaceOrderWS(DaoSession session, Context context) {
        this.session = session;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... tries) {

        Boolean retVal;
        String rowGuidDoc;
        OMorder order;
        OMorderPos omorderPos;
        OMtable omTable;
        List<WorkDocument> wdl;
        List<WorkDocumentPos> posl;
        ArrayList<OMorderPos> posListNew;
        WorkDocumentPosGast wdpg;
        GastTable gastTable;
        List<WorkDocumentPayment> posPayments;
        ArrayList<OMpayment> paymentsNew;
        boolean tableSet;

        // tries[0] must parse as an int, or a NumberFormatException is thrown; zero or a negative
        // count runs no attempt and returns null.
        tryCount = Integer.parseInt(tries[0]);

        for (int attempt = 0; attempt < tryCount; attempt++) {

            retVal = true;
            error = "";

            // Queried afresh on every attempt, oldest DocDate first, so a retry pass works from
            // whatever is still suspended at that moment.
            wdl = session.getWorkDocumentDao().queryBuilder()
                    .where(WorkDocumentDao.Properties.Suspended.eq(true))
                    .orderAsc(WorkDocumentDao.Properties.DocDate).list();

            for (WorkDocument wd : wdl) {

                omTable = null;

                // Only the first position that has a gastro record supplies the order's table;
                // later positions contribute just their notes.
                tableSet = false;

                rowGuidDoc = wd.getRowGuidDoc();

                posl = session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();

                posListNew = new ArrayList<>();

                for (WorkDocumentPos wdp : posl) {
                    omorderPos = new OMorderPos(wdp);

                    // unique() expects at most one gastro record per position.
                    wdpg = session.getWorkDocumentPosGastDao().queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidDocPos.eq(wdp.getRowGuidDocPos())).unique();

                    if (wdpg != null) {
                        omorderPos.setNote(wdpg.getGastPosNote());

                        if (!tableSet) {

                            tableSet = true;

                            gastTable = session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(wdpg.getRowGuidGastTable())).unique();

                            //check if we have fixed price list
                            if (gastTable != null && Global.OMcacheTableList != null) {
                                // A matching entry in the in-memory table cache overrides the
                                // stored price list, so the price list held there is the one sent
                                // with the order.
                                for (GastTable gastTableCached : Global.OMcacheTableList) {
                                    if (gastTableCached.getRowGuidGastTable().equals(gastTable.getRowGuidGastTable())) {
                                        gastTable.setRowGuidArticlePriceList(gastTableCached.getRowGuidArticlePriceList());
                                        break;
                                    }
                                }
                            }

                            if (gastTable != null) {
                                omTable = new OMtable(gastTable);
                            } else {
                                // The table no longer exists, so the dangling link record is
                                // removed and the order goes out with a null table; tableSet stays
                                // true, so no later position retries the lookup.
                                session.getWorkDocumentPosGastDao().delete(wdpg);
                            }
                        }
                    }

                    posListNew.add(omorderPos);
                }

                //payments
                paymentsNew = new ArrayList<>();
                posPayments = session.getWorkDocumentPaymentDao().queryBuilder().where(WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();
                // When there are no payments, the order still carries an empty list rather than
                // null.
                if (posPayments != null && posPayments.size() > 0) {
                    for (WorkDocumentPayment wdPayment : posPayments) {
                        paymentsNew.add(new OMpayment(wdPayment));
                    }
                }

                order = new OMorder(wd);
                order.setOrderPositions(posListNew);
                order.setTable(omTable);
                order.setPayments(paymentsNew);

                try {
                    BasicHttpParams httpParameters = new BasicHttpParams();

                    // Waits up to 5 s for a pooled connection, 8 s to connect and 8 s between
                    // reads; a timeout lands in the outer catch as a failure.
                    ConnManagerParams.setTimeout(httpParameters, 5000);
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 8000);

                    HttpClient httpClient = new DefaultHttpClient(httpParameters);

                    HttpPost request = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/PlaceOrder");

                    request.setHeader("content-type", "application/json");
                    request.setHeader("Authorization", Global.getB64Auth());

                    Gson gson = new Gson();

                    // The regex matches a backslash followed by a slash, and the replacement
                    // writes a plain slash, so every escaped slash in the JSON is sent unescaped.
                    String orderJson = gson.toJson(order).replaceAll("\\\\/", "\\/");

                    StringEntity entity = new StringEntity(orderJson, "UTF-8");

                    request.setEntity(entity);

                    String jsonResponse;
                    try {
                        HttpResponse response = httpClient.execute(request);

                        HttpEntity resp_entity = response.getEntity();

                        jsonResponse = EntityUtils.toString(resp_entity, "UTF-8");
                    } finally {
                        // A new client is created for each document and its connections are
                        // released here even when execute throws.
                        httpClient.getConnectionManager().shutdown();
                    }

                    OMorder ret = null;
                    try {
                        // A body that does not parse as an OMorder leaves ret null, and the raw
                        // body then becomes the error text.
                        ret = gson.fromJson(jsonResponse, OMorder.class);
                    } catch (Exception e) {
                    }

                    if (ret != null && ret.isSuccess()) {

                        // A document is cancelled only after the server confirms it.
                        DocumentService.CancelDocument(wd.getRowGuidDoc(), session);
                    } else {
                        error = ret != null ? ret.getErrorMsg() : jsonResponse;
                        retVal = false;
                        // Stops sending the remaining documents in this pass; they are picked up
                        // by the next pass's query.
                        break;
                    }

                } catch (Exception e) {
                    error = e.toString();
                    retVal = false;
                    break;
                }

            }

            // True only if every document in the pass succeeded, which includes the case of no
            // suspended documents at all.
            if (retVal)
                return "Ok";
            else {
                try {
                    // This pause also follows the last failed attempt, just before null is
                    // returned.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Success requires both a non-null result and no recorded error.
        if (result != null && error.isEmpty()) {
            // When the loop flag is set, it is cleared and a fresh eight-attempt run starts, which
            // re-queries suspended documents; the screen refresh is skipped in that case.
            if (Global.OMplaceOrderLoop) {
                Global.OMplaceOrderLoop = false;
                Global.OMplaceOrderWS = new OMplaceOrderWS(session, context);
                Global.OMplaceOrderWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "8");
            } else {
                try {
                    ((Activity) context).getFragmentManager().executePendingTransactions();

                    Fragment fragment = ((Activity) context).getFragmentManager().findFragmentByTag("OMmain");

                    if (fragment != null)
                        ((OMtableFragment)fragment).loadTables();
                    else {
                        fragment = ((Activity) context).getFragmentManager().findFragmentByTag("OMBillFragment");

                        if (fragment != null)
                            ((OMbillFragment)fragment).getOrder();
                    }
                } catch (Exception ignore) {
                }
            }
        } else {
            // The dialog cannot be cancelled from outside; the message is shown only when an error
            // text exists.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.OMerrorOrderFailed));
            if (!error.isEmpty())
                builder.setMessage(error);

            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(context.getString(R.string.OMretryOrder), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Retry replaces the global task with a new run of four attempts.
                    Global.OMplaceOrderWS = new OMplaceOrderWS(session, context);
                    Global.OMplaceOrderWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "4");
                    dialog.cancel();
                }
            });

            builder.show();
        }

    }
}
