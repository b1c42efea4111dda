/*
 * Shows an available update and downloads its APK on request. The Update either comes through
 * setUpdate before the view is created, or is fetched in onCreateView by GetUpdateInfo, decrypted
 * and parsed from JSON. showUpdate fills the text and reveals the download button, which starts
 * the inner DownloadUpdate task. That task builds the download URL from the Update's server
 * fields, copies the file to the cache directory and passes it to the package installer, with a
 * modal progress dialog in between.
 */
package si.bratalix.tronpos.update;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.license.AuthenticationHelper;
import si.bratalix.tronpos.license.Verification;
import si.bratalix.tronpos.update.dto.ChangeDescription;
import si.bratalix.tronpos.update.dto.Update;

/**
 * Shows an available update (version, date, changes) and downloads its APK from the server the
 * update names (ServerAddress + ServerPath, with ServerUserName/ServerPassword; ftp when the address
 * has no scheme), then hands it to the package installer. Opened without setUpdate, it asks the
 * licence server itself, for a licensed app only (as MainActivity.checkForUpdates does).
 */
public class UpdateFragment extends Fragment {
    /**
     * Null until setUpdate or the server answer fills it; showUpdate and DownloadUpdate both read
     * it.
     */
    private Update update;
    private TextView textInfo;
    private Button buttonDownload;
    private ProgressDialog progress;

    /**
     * Takes effect only if called before onCreateView, which decides between showing this Update
     * and asking the server.
     */
    public void setUpdate(Update update) {
        this.update = update;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        textInfo = view.findViewById(R.id.updateInfo);
        buttonDownload = view.findViewById(R.id.updateDownload);
        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new task. The cancel-proof progress dialog covers the screen
                // while one runs, which blocks further clicks.
                new DownloadUpdate().execute();
            }
        });

        // A given Update is shown at once, and no server request is made.
        if (update != null) {
            showUpdate();
        } else {
            // Opens a new DAO session to read the stored licence verification.
            Verification currentVerification = AuthenticationHelper.getCurrentVerification(Global.getDaoMaster(getActivity()).newSession(), getActivity());
            // Without a valid licence or a stored verification, nothing is fetched, and the button
            // stays as the layout defines it.
            if (Global.IsAuthenticated && currentVerification != null) {
                GetUpdateInfo getUpdateInfo = new GetUpdateInfo();
                getUpdateInfo.myResultMessageListener = new GetUpdateInfo.ResultMessageListner() {
                    @Override
                    public void onPublishResult(String result) {
                        // A null result (no answer, HTTP error or more than one line) skips
                        // decryption, and a failed decryption leaves jsonUpdate null, so neither
                        // case shows anything.
                        String jsonUpdate = result == null ? null : AuthenticationHelper.decryptVerification(result);
                        // The answer arrives later on the main thread. If the fragment has been
                        // detached by then, isAdded stops showUpdate from calling getString on a
                        // fragment with no activity.
                        if (jsonUpdate != null && isAdded()) {
                            update = new Gson().fromJson(jsonUpdate, Update.class);
                            // Gson returns null for an empty JSON text, and that case is skipped.
                            if (update != null)
                                showUpdate();
                        }
                    }
                };
                // Runs on the thread-pool executor, so the request doesn't wait behind other
                // AsyncTasks on the default serial executor.
                getUpdateInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Verification[]{currentVerification});
            }
        }
        return view;
    }

    private void showUpdate() {
        // The updateVersion string gets two arguments: the version the server offers and the
        // running app's version from Global.GetVersion.
        StringBuilder text = new StringBuilder(getString(R.string.updateVersion, update.getProductCurrentVersion(), Global.GetVersion()));
        if (update.getDateAdded() != null)
            text.append('\n').append(update.getDateAdded());
        // Each change is added as a blank line, its feature name and then its description on the
        // next line.
        if (update.getChangeDescription() != null)
            for (ChangeDescription change : update.getChangeDescription())
                text.append("\n\n").append(change.getFeatureName()).append('\n').append(change.getDescription());
        textInfo.setText(text);
        // The download button becomes visible only here, once an Update is known.
        buttonDownload.setVisibility(View.VISIBLE);
    }

    private class DownloadUpdate extends AsyncTask<Void, Void, File> {

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it, whether or
            // not the download worked.
            progress = new ProgressDialog(getActivity());
            progress.setMessage(getString(R.string.updateDownloading));
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected File doInBackground(Void... params) {
            try {
                String address = update.getServerAddress().contains("://") ? update.getServerAddress() : "ftp://" + update.getServerAddress();
                String user = update.getServerUserName() == null ? "" : update.getServerUserName();
                String password = update.getServerPassword() == null ? "" : update.getServerPassword();
                // Index just past "://", where the user info has to be put in.
                int host = address.indexOf("://") + 3;
                // The user and password are URL-encoded so that characters such as ":" or "@"
                // can't break the URL; URLEncoder turns a space into "+". With no user, the URL
                // carries no credentials.
                String userInfo = user.isEmpty() ? "" : URLEncoder.encode(user, "UTF-8") + ":" + URLEncoder.encode(password, "UTF-8") + "@";
                URL url = new URL(address.substring(0, host) + userInfo + address.substring(host).replaceAll("/+$", "")
                        + "/" + update.getServerPath().replaceAll("^/+", ""));

                URLConnection connection = url.openConnection();
                // The user info in the URL serves the ftp handler. For an HTTP(S) connection, the
                // same credentials also go as a Basic Authorization header, with NO_WRAP keeping
                // the header on one line.
                if (connection instanceof HttpURLConnection && !user.isEmpty())
                    connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
                // Writes to the external cache when there is one, else the internal cache. The
                // fixed name means each download overwrites the previous file.
                File file = new File(getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir(), "update.apk");
                InputStream in = connection.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop. A read of
                        // 0 would end it as well.
                        for (int n; (n = in.read(buffer)) > 0; )
                            out.write(buffer, 0, n);
                    } finally {
                        // The output is closed before the input, and each is closed even when
                        // copying throws.
                        out.close();
                    }
                } finally {
                    in.close();
                }
                // The file is handed on only after both streams are closed, so the installer sees
                // the complete APK.
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a malformed URL, a login refusal or a write error, yields
                // null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // The dialog is dismissed first, so it also goes away when installing fails.
            progress.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A null file makes Uri.fromFile throw, so a failed download ends in the catch and
                // its error toast.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // Needed because the installer is started as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.updateDownloadError), Toast.LENGTH_LONG).show();
            }
        }
    }
}
