/*
 * Checks UIUtils' phone helpers under Robolectric. isMobilePhone accepts only 11 plain digits with
 * an accepted prefix, and the watcher from createPhoneTextWatcher rewrites a field's text into
 * 3-4-4 groups separated by spaces.
 */
package com.norvanor.bethune.utils;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

    @Test
    public void onlyElevenDigitChineseMobileNumbersAreMobilePhones() {
        assertTrue(UIUtils.isMobilePhone("13812345678"));
        assertTrue(UIUtils.isMobilePhone("19912345678"));
        // This has the same length as the valid numbers, so it is rejected for its 12 prefix, not
        // its length.
        assertFalse(UIUtils.isMobilePhone("12812345678"));
        assertFalse(UIUtils.isMobilePhone("1381234567"));
        assertFalse(UIUtils.isMobilePhone("138123456789"));
        // The spaced form the watcher below produces is rejected, so text read from a watched
        // field fails unless its spaces are removed.
        assertFalse(UIUtils.isMobilePhone("138 1234 5678"));
    }

    @Test
    public void phoneFieldGroupsDigitsThreeFourFour() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        phone.addTextChangedListener(UIUtils.createPhoneTextWatcher(phone));

        // Setting the text fires the watcher, which rewrites the field itself: 13812345678 becomes
        // 138 1234 5678.
        phone.setText("13812345678");

        assertEquals("138 1234 5678", phone.getText().toString());
    }
}
