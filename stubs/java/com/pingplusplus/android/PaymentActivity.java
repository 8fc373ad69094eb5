// Stand-in for the Ping++ SDK's payment screen (com.pingplusplus.android.PaymentActivity, not served by
// any registry). The app reaches it through the manifest alias <package>.wxapi.WXPayEntryActivity with the
// charge JSON in the extra "com.pingplusplus.android.PaymentActivity.CHARGE". No Alipay or WeChat client
// is here to take the charge, so it never pays: it ends at once with RESULT_OK and pay_result "cancel",
// the answer Ping++ gives when the user leaves without paying.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
