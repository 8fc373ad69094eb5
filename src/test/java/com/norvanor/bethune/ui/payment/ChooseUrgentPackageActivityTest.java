/*
 * Walks the urgent-card purchase from the Me tab through the cards screen, the package list, the
 * payment result and the success screen, then returns to the cards screen to see the bought card
 * listed. Payment goes through PaymentTestSupport: payUnpaid returns the charge intent after a
 * cancelled payment, and paid replays that same charge as a successful result, so the two calls
 * must run in that order on the same screen. Granted cards are read both from the server summary
 * and from the UserSummary kept in CacheUtils.
 */
package com.norvanor.bethune.ui.payment;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.norvanor.bethune.ui.user.MyEmergencyCardActivity;
import com.norvanor.bethune.ui.user.UserProfileFragmentTest;
import com.norvanor.bethune.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseUrgentPackageActivityTest {

    /** "Me" tab, urgent cards, "buy", the first package (one card): unpaid grants nothing; paid grants the card, which the cards screen then lists. */
    @Test
    public void aPaidUrgentPackageGrantsItsCards() {
        AccountsTestSupport.loginNewAccount();
        MainActivity main = UserProfileFragmentTest.openMeTab();
        main.findViewById(R.id.user_selector_emergency).performClick();
        // The controller is kept, not just the activity, so the cards screen can be paused and
        // resumed later to reload its list.
        ActivityController<MyEmergencyCardActivity> cardsScreen = Robolectric.buildActivity(MyEmergencyCardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MyEmergencyCardActivity cards = cardsScreen.get();
        // A new account holds no cards, so the empty-state block shows before buying.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_no_card).getVisibility());
        cards.findViewById(R.id.btn_buy).performClick();
        Intent toPackages = shadowOf(cards).getNextStartedActivity();
        ChooseUrgentPackageActivity packages = Robolectric.buildActivity(ChooseUrgentPackageActivity.class, toPackages).setup().get();

        Intent charge = PaymentTestSupport.payUnpaid(packages);
        // Read straight from the server API, so zero here means the cancelled payment granted
        // nothing on the server.
        assertEquals(0, PaymentTestSupport.summary().getLeftUrgentCard());

        PaymentTestSupport.paid(packages, charge);
        Intent toSuccess = shadowOf(packages).getNextStartedActivity();
        assertEquals(ChargeSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        ChargeSuccessActivity success = Robolectric.buildActivity(ChargeSuccessActivity.class, toSuccess).setup().get();
        // a volume key on the success screen leaves it where it is
        shadowOf(success).clearNextStartedActivities();
        // Starts queued while the success screen set up were cleared just above, so the null check
        // sees only what this key press and the idle loop start.
        success.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(success).getNextStartedActivity());
        // The cached summary, not a new server call, must show the card, so the success flow has
        // to refresh the cache by this point.
        UserSummary summary = CacheUtils.uniqueInstance().get(UserSummary.class);
        assertEquals(1, summary.getLeftUrgentCard());
        // back on the cards screen
        cardsScreen.pause().resume();
        assertEquals(View.GONE, cards.findViewById(R.id.ll_no_card).getVisibility());
        assertEquals(1, ((ListView) cards.findViewById(R.id.lv_cards)).getAdapter().getCount());
    }
}
