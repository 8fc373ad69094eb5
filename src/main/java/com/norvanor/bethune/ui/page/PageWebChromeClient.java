/*
 * Web chrome client that answers a page's file inputs by opening a system chooser for images on
 * behalf of PageViewActivity. Everything else is left to HybridgeWebChromeClient, which is given
 * the action list and the progress bar.
 */
package com.norvanor.bethune.ui.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.melvero.hybridge.HybridgeWebChromeClient;
import com.melvero.hybridge.JsAction;
import com.tencent.smtt.sdk.ValueCallback;

public class PageWebChromeClient extends HybridgeWebChromeClient {

	protected String tag = "PageWebChromeClient";

    private final PageViewActivity activity;

	@SuppressLint("DefaultLocale")
	public PageWebChromeClient(JsAction[] jsActions, final PageViewActivity activity, ProgressBar progress) {
		super(jsActions, progress);
		this.activity = activity;
	}

    @Override
    public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        activity.uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // request code 1 is handled in PageViewActivity.onActivityResult
        activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
    }

}
