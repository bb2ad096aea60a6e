/*
 * Reads every picture path into a list whose index doubles as the row position and shows the paths
 * in the platform's multiple-choice row layout. Any paths the caller passes back in are ticked
 * before the user sees the list. The done button turns the ticked positions into Uris and finishes
 * with RESULT_OK.
 */
package com.flipmakers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the media store's pictures, newest first, and returns the ticked ones as "image_uris",
 * each a Uri of the picture's file path.
 */
public class ImagePickerActivity extends Activity {

    private ListView listView;
    /**
     * The paths are filled once in onCreate and never reordered, so position i of the ListView is
     * always imagePaths.get(i); both the ticking loop and the done handler rely on that.
     */
    private List<String> imagePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_picker);

        // Only the DATA column is requested, so column 0 in the loop below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }

        listView = (ListView) findViewById(R.id.imageList);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, imagePaths));
        // The pictures picked before come ticked.
        ArrayList<Uri> picked = getIntent().getParcelableArrayListExtra("image_uris");
        // The null check sits in the loop condition, so with no extra nothing is ticked. A row
        // matches when Uri.parse of its path equals a passed Uri, which holds for Uris this
        // activity built the same way earlier.
        for (int i = 0; picked != null && i < imagePaths.size(); i++) {
            listView.setItemChecked(i, picked.contains(Uri.parse(imagePaths.get(i))));
        }

        findViewById(R.id.pickDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                // Positions never ticked read as false from the sparse array, so only ticked rows
                // are added, and they are added in list order.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (checked.get(i)) {
                        uris.add(Uri.parse(imagePaths.get(i)));
                    }
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", uris));
                finish();
            }
        });
    }
}
