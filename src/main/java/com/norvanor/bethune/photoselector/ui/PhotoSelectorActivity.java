/*
 * Lets the user pick pictures from the device's image store. onCreate loads each image path,
 * newest first, into a multiple-choice list, and a click listener unchecks any pick past the
 * limit. The done button gathers the checked rows into PhotoModel objects and finishes with
 * RESULT_OK. The paths list is filled once and backs both the adapter and the result, so row
 * positions map straight to paths.
 */
package com.norvanor.bethune.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.photoselector.model.PhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures on the device and lets the user check at most extra "key_max" of them; the
 * done button returns them as extra "photos" (a List of PhotoModel).
 */
public class PhotoSelectorActivity extends Activity {

    private final List<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        // Without the extra the limit is 1, and a limit of 0 unchecks every click.
        final int max = getIntent().getIntExtra("key_max", 1);
        // Only the DATA column, the file path, is read, ordered by date added descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        listView = (ListView) findViewById(R.id.lv_photos);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click has already checked the row, so with a max of 3 a fourth tick makes
                // the count 4 and that row is unchecked again.
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        ((Button) findViewById(R.id.btn_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoModel> photos = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Walks positions in list order, so photos come back newest first, not in the
                // order they were ticked.
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        photos.add(new PhotoModel(paths.get(i)));
                    }
                }
                Intent data = new Intent();
                // The cast picks the Serializable overload of putExtra, and PhotoModel is
                // Serializable, so the list can travel in the intent.
                data.putExtra("photos", (Serializable) photos);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
