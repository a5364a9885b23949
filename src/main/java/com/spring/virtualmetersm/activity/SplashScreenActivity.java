/*
 * Entry screen that routes by the registered flag in the registration preferences, which counts as
 * false when unset. A registered device goes straight to MainActivity; otherwise the splash layout
 * is shown with a privacy-policy link, a version label and an OK button that opens
 * RegistrationActivity.
 */
package com.spring.virtualmetersm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.services.AppGetSharedPreference;

public class SplashScreenActivity extends BaseActivity {

    protected TextView policyUrl;
    TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppGetSharedPreference gsp = new AppGetSharedPreference(getApplicationContext(), "registration");
        Boolean registered = gsp.getSharedPref_ReportId_Bool("registered", false);

        // Finishing after starting MainActivity takes the splash screen off the back stack, so
        // Back does not return here; no layout is set on this path.
        if (registered) {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {

            setContentView(R.layout.splash_screen);
            policyUrl = findViewById(R.id.privacyUrl);
            policyUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with the policy URL from string resources lets the system choose
                    // an app that can open it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getString(R.string.policy_url)));
                    startActivity(i);
                }
            });

            //version code
            versionText = findViewById(R.id.textView12);

            String versionName = "1.5.1";
            versionText.setText(getResources().getString(R.string._version) + " " + versionName);

            final Button btn = findViewById(R.id.btnSplashOK);
            gsp.getSharedPref_ReportId_Bool("splashScreenshowed", false);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            // The width follows screen height, not width: a display 1920 pixels high gives
            // (int)(0.30 × 1920) = 576 pixels.
            int buttonWidth = (int) (0.30 * height);
            btn.setWidth(buttonWidth);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The splash activity is not finished here, so Back from registration returns
                    // to it.
                    Intent i = new Intent(SplashScreenActivity.this, RegistrationActivity.class);
                    startActivity(i);
                }
            });

        }

    }


}
