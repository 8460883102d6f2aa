/*
 * Starts the system picker for images in external storage.
 */
package com.norvarel.qu.open.upload.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Lets the user pick an image; the pick comes to the activity's onActivityResult.
 */
public class AlbumUtils {

    public static void doOpenAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image's content URI arrives as the data of the result Intent, under
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
