/*
 * Checks the mother's picture list: with no pictures it shows the empty hint, and after one upload
 * it lists one row labelled with that picture's type. The upload goes straight through the upload
 * API, and the screen is then opened anew to load the new state.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {

    @Test
    public void theMothersUploadedPicturesAreListed() throws Exception {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(motherId);
        ImageListActivity empty = open(new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class));
        // No pictures exist yet, so the empty hint is visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty_hint).getVisibility());

        // Writes a PNG into a temp file, whose bytes become the request body.
        File png = ArchiveTestSupport.png(File.createTempFile("check", ".png"));
        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);
        params.put("comment", "胎心监护单");
        // Blocks until the upload response arrives, so the screen opened next can list the
        // picture.
        RestClientFactory.createUploadApi().uploadBodyCheckImage(motherId,
                RequestBody.create(MediaType.parse("image/png"), Files.readAllBytes(png.toPath())), params).toBlocking().first();
        ImageListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class));
        // Once a picture exists, the hint is gone.
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty_hint).getVisibility());
        StickyListHeadersListView images = (StickyListHeadersListView) list.findViewById(R.id.slh_lv_images);
        assertEquals(1, images.getAdapter().getCount());
        View row = images.getAdapter().getView(0, null, images.getWrappedList());
        // The row shows a type name, which differs from the comment text sent with the upload.
        assertEquals("胎心监护", ((TextView) row.findViewById(R.id.tv_image_type)).getText().toString());
    }
}
