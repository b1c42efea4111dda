/*
 * Builds the about dialog: a line with the app version, a close button, four image buttons that
 * each hand a fixed web or mailto address to whatever app handles ACTION_VIEW, and a line on the
 * certificate's validity. The version and certificate data are read from static fields of Global
 * when the view is created, so the dialog shows them as they stood at that moment. The instance is
 * retained across configuration changes, and its window is widened in onStart.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import si.bratalix.tronpos.content.Global;

public class AboutDialog extends DialogFragment{

    public AboutDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the fragment keeps it alive across configuration changes such as rotation;
        // onDestroyView checks this flag before clearing the dismiss message.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this comes before the
        // layout is inflated into the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.about_dialog, container);

        TextView first = (TextView) view.findViewById(R.id.firstLine);
        // The about_first string resource takes the version from Global as its format argument.
        first.setText(getString(R.string.about_first, Global.GetVersion()));

        Button button = (Button) view.findViewById(R.id.dialogButtonCancel);
        ImageButton fbBtn = (ImageButton) view.findViewById(R.id.aboutFB);
        ImageButton instaBtn = (ImageButton) view.findViewById(R.id.aboutInsta);
        ImageButton mailBtn = (ImageButton) view.findViewById(R.id.aboutMail);
        ImageButton tofficeImg = (ImageButton) view.findViewById(R.id.aboutToffice);
        fbBtn.setOnClickListener(view1 -> goToFB(view1));
        instaBtn.setOnClickListener(view1 -> goToInsta(view1));
        mailBtn.setOnClickListener(view1 -> goToMail(view1));
        tofficeImg.setOnClickListener(view1 -> goToToffice(view1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvCertValidDate = (TextView) view.findViewById(R.id.tvCertValid);
        // Formats as two-digit day, two-digit month and four-digit year separated by dots, using
        // the device's default locale.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
        // There are three cases: no known date shows msg3 in dark red; a day count below one, for
        // example zero, shows msg2 with the date in dark red; one or more days shows msg1 with the
        // date in the default text color.
        if (Global.FursCertValidDate == null) {
            tvCertValidDate.setText(getString(R.string.fursCertValidMsg3));
            tvCertValidDate.setTextColor(getResources().getColor(R.color.dark_red));
        } else if (Global.FursCertValidDays < 1l){ //already expired
            tvCertValidDate.setText(getString(R.string.fursCertValidMsg2, dateFormatter.format(Global.FursCertValidDate)));
            tvCertValidDate.setTextColor(getResources().getColor(R.color.dark_red));
        } else {
            tvCertValidDate.setText(getString(R.string.fursCertValidMsg1, dateFormatter.format(Global.FursCertValidDate)));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Keep the retained dialog from being dismissed when its view is destroyed
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    private void goToFB(View view) {
        Uri webpage = Uri.parse("https://www.facebook.com/example.page");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(webIntent);
    }

    private void goToInsta(View view) {
        Uri webpage = Uri.parse("https://www.instagram.com/example.page/");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(webIntent);
    }

    private void goToMail(View view) {
        Uri webpage = Uri.parse("mailto:support@vendor.example");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            // A device without a mail handler throws ActivityNotFoundException; it is caught, so
            // the tap then has no effect.
            startActivity(webIntent);
        } catch (ActivityNotFoundException e) {
            // no app on the device handles mailto links
        }
    }

    private void goToToffice(View view) {
        Uri webpage = Uri.parse("https://office.vendor.example/");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(webIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        //full width, height wraps the content
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
