/*
 * Checks that a picture uploaded for the mother comes back through the archive's image list and
 * opens full size in the viewer. The test uploads a 40 by 30 PNG with a type and a remark, builds
 * ImageListActivity for the chosen person and taps the first row's image. It then builds the
 * viewer from the intent that tap started. The viewer's loading finishes later, so the test polls
 * until its progress bar is gone before checking the bitmap and the remark.
 */
package com.norvanor.bethune.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.ImageListActivity;
import com.norvanor.bethune.ui.user.AccountsTestSupport;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowSingleLargeImageActivityTest {

    @Test
    public void aTappedPictureOfTheListIsShownLargeFromTheServer() throws Exception {
        AccountsTestSupport.loginNewAccount();
        long motherId = ArchiveUserGlobalInfo.findMotherInfo().getPersonId();
        // The image list works on the chosen person, so the mother's id has to be set before the
        // list is built.
        ArchiveUserGlobalInfo.setChoosedPersonId(motherId);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG keeps the exact 40 by 30 size, and the viewer's bitmap is compared against that size
        // at the end.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("comment", "B超单");
        RestClientFactory.createUploadApi().uploadBodyCheckImage(motherId,
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()), params).toBlocking().first();

        // the mother's pictures, as the archive lists them; a tap on the first one
        Application app = RuntimeEnvironment.getApplication();
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, new Intent(app, ImageListActivity.class)).setup().get();
        // Runs the list's queued main-thread work so its rows are filled before the adapter is
        // asked for row 0.
        shadowOf(Looper.getMainLooper()).idle();
        StickyListHeadersListView rows = (StickyListHeadersListView) list.findViewById(R.id.slh_lv_images);
        // Row 0 is made straight from the adapter rather than found on screen, so the tap does not
        // depend on the list having been laid out.
        rows.getAdapter().getView(0, null, rows.getWrappedList()).findViewById(R.id.iv_item).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ShowSingleLargeImageActivity viewer = Robolectric.buildActivity(ShowSingleLargeImageActivity.class, intent).setup().get();

        // Up to 500 rounds of 10 ms, about five seconds, each draining the main looper so that
        // work posted by the load can hide the bar; the assert below fails if the bar never goes.
        for (int i = 0; i < 500 && viewer.pbLoading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, viewer.pbLoading.getVisibility());
        Bitmap shown = ((BitmapDrawable) viewer.zoomImageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        // The remark sent as the upload's comment parameter must reappear under the picture.
        assertEquals("B超单", viewer.tvRemark.getText().toString());
    }
}
