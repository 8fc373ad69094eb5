package com.norvanor.bethune.ui.user;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.norvanor.bethune.R;
import com.norvanor.bethune.TestNorvanorApplication;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests share: a phone number no other test uses, the last code the stand-in server
 * printed for a phone, an account made through the app's own api (logged out again, or kept logged in
 * with its family list loaded as the archive screens load it), and a tap on a toolbar menu item.
 */
public final class AccountsTestSupport {

    private static final AtomicInteger counter = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));

    private AccountsTestSupport() {
    }

    public static String freshPhone() {
        return "139" + String.format("%08d", counter.incrementAndGet());
    }

    public static String lastCode(String phone) {
        String mark = "code for " + phone + ": ";
        String code = null;
        for (String line : TestNorvanorApplication.server.log()) {
            int at = line.indexOf(mark);
            if (at >= 0) {
                code = line.substring(at + mark.length()).trim();
            }
        }
        return code;
    }

    public static void requestCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        RestClientFactory.getApi().requestSmsCode(params).toBlocking().first();
    }

    public static void registerAccount(String phone, String password) {
        requestCode(phone);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("smsVerifyCode", lastCode(phone));
        RestClientFactory.getApi().register(params).toBlocking().first();
        UserManager.getInstance().clearUserData();
    }

    /** A new account, logged in as LoginActivity leaves it, with its family members in the archive list. */
    public static String loginNewAccount() {
        UserManager.getInstance().clearUserData();
        String phone = freshPhone();
        registerAccount(phone, "secret1");
        Map<String, String> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", "secret1");
        UserManager.saveUser(RestClientFactory.getApi().login(login).toBlocking().first().getData());
        reloadFamily();
        return phone;
    }

    /** A new account whose doctor is 101; answers its user id. */
    public static int loginWithDoctor() {
        loginNewAccount();
        UserManager.saveUser(RestClientFactory.getApi().chooseDoctor(101L).toBlocking().first().getData());
        return UserManager.getInstance().getUserId();
    }

    /** An order of the package, paid as the payment service would through the stand-in's own markPaid. */
    public static void paidOrder(String channel, int packageType) {
        Map<String, Object> order = new HashMap<>();
        order.put("channel", channel);
        order.put("userPayPackageType", packageType);
        RestClientFactory.getClient().postVIPOrder(order).toBlocking().first();
        TestNorvanorApplication.server.markPaid(UserManager.getInstance().getUser().getId());
    }

    public static void reloadFamily() {
        ArchiveUserGlobalInfo.updatePersonList(RestClientFactory.getApi().getFamilyInfo().toBlocking().first().getData());
    }

    public static void clickMenu(Activity screen, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) screen.findViewById(R.id.rs_toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
