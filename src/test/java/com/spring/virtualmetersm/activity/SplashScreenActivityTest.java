/*
 * Tests the splash screen's two routes. When unregistered, it shows the version and a policy link,
 * and its OK button leads to the registration screen. When registered, it starts MainActivity and
 * finishes at once.
 */
package com.spring.virtualmetersm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.services.AppGetSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void unregisteredShowsPolicyVersionAndOpensRegistration() {
        // setup() runs the lifecycle through resume, so the views are laid out and can be clicked.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        TextView policy = splash.findViewById(R.id.privacyUrl);
        assertEquals("Version 1.5.1", ((TextView) splash.findViewById(R.id.textView12)).getText().toString());
        Button button = splash.findViewById(R.id.btnSplashOK);
        assertTrue(button.getText().length() > 0);

        policy.performClick();
        // getNextStartedActivity takes started intents in order, so the policy click's view intent
        // must be read before the button is clicked.
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(splash.getString(R.string.policy_url), view.getDataString());

        button.performClick();
        Intent registration = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        // The captured intent builds the registration screen, which confirms the button leads to a
        // screen with the key field and button showing.
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        assertTrue(screen.findViewById(R.id.editText1).isShown());
        assertTrue(screen.findViewById(R.id.regBtn).isShown());
    }

    @Test
    public void registeredGoesToMainActivity() {
        new AppGetSharedPreference(RuntimeEnvironment.getApplication(), "registration")
                .saveSharedPref_ReportId_Bool("registered", true);

        // Only create() runs, because the redirect is expected inside onCreate, with the splash
        // finishing itself there.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
