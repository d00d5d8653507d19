/*
 * Lists the folders directly inside external storage, each with its name, full path and an
 * optional thumbnail, and saves the tapped folder's path in private shared preferences before
 * finishing with RESULT_OK. onCreate walks the sorted storage listing and builds one item per
 * directory, using thumbnail to decode a downsampled picture from that folder's own sorted files;
 * the adapter then binds those items to rows.
 */
package com.eldavik.wallpaperslideshow;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders of external storage and keeps the one tapped as the slideshow's folder.
 */
public class SelectFolderActivity extends ListActivity {
    /**
     * Target shorter side in pixels; thumbnail divides an image's shorter side by this to choose a
     * sample size.
     */
    private static final int THUMBNAIL_SIZE = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_folder_activity);
        List<FolderListItem> items = new ArrayList<FolderListItem>();
        for (File folder : sortedFiles(Environment.getExternalStorageDirectory())) {
            // Plain files at the storage root are skipped, so only folders become rows.
            if (!folder.isDirectory()) continue;
            FolderListItem item = new FolderListItem();
            item.text1 = folder.getName();
            item.text2 = folder.getPath();
            item.image = thumbnail(folder);
            items.add(item);
        }
        setListAdapter(new ArrayAdapter<FolderListItem>(this, R.layout.select_folder_list_item, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Only a missing row is inflated and recycled rows are reused; every field is
                // rebound so no earlier item's text or image remains.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.select_folder_list_item, parent, false);
                }
                FolderListItem item = getItem(position);
                ((ImageView) view.findViewById(R.id.image)).setImageBitmap(item.image);
                ((TextView) view.findViewById(R.id.text1)).setText(item.text1);
                ((TextView) view.findViewById(R.id.text2)).setText(item.text2);
                return view;
            }
        });
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        FolderListItem item = (FolderListItem) list.getItemAtPosition(position);
        getSharedPreferences(getString(R.string.preferences_key), MODE_PRIVATE).edit()
                .putString(getString(R.string.preferences_folder_key), item.text2).apply();
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private static File[] sortedFiles(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a folder that can't be listed, which becomes an empty listing.
        if (files == null) return new File[0];
        // Files sort by path, so the rows and the thumbnail choice follow that order.
        Arrays.sort(files);
        return files;
    }

    /** A small copy of the first file in the folder that decodes as an image, or null. */
    private static Bitmap thumbnail(File folder) {
        for (File file : sortedFiles(folder)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions; a file that doesn't decode as an image
            // leaves them not positive and is passed over.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) continue;
            options.inJustDecodeBounds = false;
            // For example, 1000 by 800 gives 800 / 64 = 12, while 200 by 100 gives 100 / 64 = 1,
            // so small images are decoded at full size.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
            return BitmapFactory.decodeFile(file.getPath(), options);
        }
        return null;
    }
}
