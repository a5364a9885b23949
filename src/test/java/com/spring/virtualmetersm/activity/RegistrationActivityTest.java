/*
 * Checks the key validation on the registration screen. Each case types a key, clicks the register
 * button and compares the latest alert dialog's message with an expected string resource.
 */
package com.spring.virtualmetersm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Built as a field, so JUnit's new instance per test method gives each test a freshly set up
     * activity.
     */
    private final RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

    /**
     * Returns the message of whatever dialog is newest after the click, so it relies on each click
     * opening a dialog.
     */
    private CharSequence submit(String key) {
        ((EditText) activity.findViewById(R.id.editText1)).setText(key);
        activity.regButton.performClick();
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage();
    }

    @Test
    public void eachWrongKeyShowsItsMessage() {
        // Each pair is a key and the message it must show; for example ABC-123-456789 has two
        // dashes and gets the single-dash message, and AB1-123456789 is expected to show
        // numberNotAllowedServiceName.
        Object[][] cases = {
                {"", R.string.KeyEmpty},
                {"AB_C-123456789", R.string.specialCharValidation},
                {"ABC123456789", R.string.most_contain_single_dash},
                {"ABC-123-456789", R.string.most_contain_single_dash},
                {"ABC-", R.string.KeyAndDegitValied},
                {"A-123456789", R.string.KeyAndDegitValied},
                {"AB.-123456789", R.string.KeyDotAndDashValidation},
                {"AB.CD-123456789", R.string.KeyDotAndDashValidation},
                {"A.B.C-123456789", R.string.most_contain_single_dot},
                {"AB1-123456789", R.string.numberNotAllowedServiceName},
                {"ABC-12345678X", R.string.only_nine_digit},
                {"ABC.-123456789", R.string.LastDotValied},
        };
        for (Object[] c : cases) {
            // The key itself is the assertion message, so a failure names the case that broke.
            assertEquals((String) c[0], activity.getString((Integer) c[1]), submit((String) c[0]).toString());
        }
    }

    @Test
    public void typedKeyIsUpperCasedAndWrongCheckDigitShowsEmptyMessage() {
        ((EditText) activity.findViewById(R.id.editText1)).setText("abc-123456789");
        // Lower-case input is expected to be upper-cased as soon as the text is set, before any
        // click.
        assertEquals("ABC-123456789", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
        // ABC-123456789 passes every format rule listed above, yet it is expected to produce a
        // dialog with an empty message.
        assertEquals("", submit("ABC-123456789").toString());
    }

    @Test
    public void noNetworkShowsNoInternetDialog() {
        TestSupport.offline();
        // With no network, a different key is expected to get past validation and show the
        // no-internet message instead.
        assertEquals(activity.getString(R.string.noInternet_onRegistrationPage), submit("ABC-123456782").toString());
    }
}
