package si.bratalix.tronpos.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File chooser over the external storage for mode "FileOpen", the only mode the callers use: lists
 * folders and files and returns the path of the file tapped; folders open when tapped, ".." goes
 * up. Default_File_Name is the name a save mode would offer; opening a file does not use it.
 */
public class SimpleFileDialog {

    public interface SimpleFileDialogListener {
        void onChosenDir(String chosenDir);
    }

    public String Default_File_Name = "";

    private Context context;
    private SimpleFileDialogListener listener;

    public SimpleFileDialog(Context context, String mode, SimpleFileDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void chooseFile_or_Dir() {
        showDir(Environment.getExternalStorageDirectory());
    }

    private void showDir(final File dir) {
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<File> targets = new ArrayList<>();
        if (dir.getParentFile() != null) {
            names.add("..");
            targets.add(dir.getParentFile());
        }
        File[] entries = dir.listFiles();
        if (entries == null)
            entries = new File[0];
        Arrays.sort(entries);
        for (int pass = 0; pass < 2; pass++) {
            for (File f : entries) {
                if (pass == 0 && f.isDirectory()) {
                    names.add(f.getName() + "/");
                    targets.add(f);
                } else if (pass == 1 && f.isFile()) {
                    names.add(f.getName());
                    targets.add(f);
                }
            }
        }

        new AlertDialog.Builder(context)
                .setTitle(dir.getAbsolutePath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File target = targets.get(which);
                        if (target.isDirectory())
                            showDir(target);
                        else
                            listener.onChosenDir(target.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
