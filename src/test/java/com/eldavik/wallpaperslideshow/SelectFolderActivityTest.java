/*
 * Robolectric tests that create folders under external storage, launch the activity through the
 * package's launch intent, and check the listed rows and the folder kept after a tap. Each helper
 * folder also holds a text file, so thumbnail has to skip a non-image before it reaches a picture.
 */
package com.eldavik.wallpaperslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectFolderActivityTest {
    private final File storage = Environment.getExternalStorageDirectory();

    private SelectFolderActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the launcher entry is not this activity, since both tests start it that
        // way.
        assertEquals(SelectFolderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectFolderActivity.class, intent).setup().get();
    }

    private File folder(String name) throws Exception {
        File folder = new File(storage, name);
        folder.mkdir();
        new File(folder, "a.txt").createNewFile();
        return folder;
    }

    @Test
    public void listsFoldersWithThumbnails() throws Exception {
        File pictures = folder("pictures");
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "b.png"))) {
            // A 200 by 100 PNG gives a shorter side of 100, so thumbnail decodes it at sample size
            // 1.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File notes = folder("notes");
        // A plain file at the root that must be left out, which is why the expected count is two.
        new File(storage, "readme.txt").createNewFile();

        ListView list = launch().getListView();
        assertEquals(2, list.getCount());
        FolderListItem first = (FolderListItem) list.getItemAtPosition(0);
        // notes sorts ahead of pictures, so it is at position 0, and it holds only a.txt, hence no
        // image.
        assertEquals("notes", first.text1);
        assertEquals(notes.getPath(), first.text2);
        assertNull(first.image);
        assertNotNull(((FolderListItem) list.getItemAtPosition(1)).image);
        // Passing a null row makes the adapter inflate and bind a fresh view.
        TextView path = list.getAdapter().getView(1, null, list).findViewById(R.id.text2);
        assertEquals(pictures.getPath(), path.getText().toString());
    }

    @Test
    public void tappingAFolderKeepsIt() throws Exception {
        File folder = folder("camera");
        SelectFolderActivity activity = launch();
        ListView list = activity.getListView();
        list.performItemClick(null, 0, 0);

        // apply updates the in-memory preferences at once, so reading right after the click
        // already sees the path.
        String kept = activity.getSharedPreferences(activity.getString(R.string.preferences_key), Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.preferences_folder_key), null);
        assertEquals(folder.getPath(), kept);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
