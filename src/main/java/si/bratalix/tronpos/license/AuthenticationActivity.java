package si.bratalix.tronpos.license;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

/**
 * Where a start that is not licensed lands: shows why (extra "error" from the licence check), leads
 * to LicenseActivity, or on into MainActivity unlicensed (demo mode). It changes no licence state.
 */
public class AuthenticationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Global.orientation);
        setContentView(R.layout.activity_authentication);

        String error = getIntent().getStringExtra("error");
        TextView textError = findViewById(R.id.authenticationError);
        textError.setText(error == null || error.isEmpty() ? getString(R.string.authenticationNoLicence) : error);

        findViewById(R.id.authenticationLicence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthenticationActivity.this, LicenseActivity.class));
            }
        });
        findViewById(R.id.authenticationContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthenticationActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
