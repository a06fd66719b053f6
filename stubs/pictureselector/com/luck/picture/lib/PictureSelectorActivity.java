/*
 * Reads the options PictureSelectionModel put in the intent, starts one system pick, and in
 * onActivityResult builds LocalMedia through copy and media, which uses crop, decode and save. At
 * most maxSelectNum picks are kept, or 9 when unset, and an IOException on any of them drops the
 * whole selection. An empty selection ends as RESULT_CANCELED. Otherwise the ArrayList goes under
 * EXTRA_RESULT_SELECTION for obtainMultipleResult. A recreated activity returns early, so it does
 * not start a second pick.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the PictureSelector stand-in: starts Android's gallery (ACTION_GET_CONTENT) or camera
 * (ACTION_IMAGE_CAPTURE, answered with its "data" bitmap) and ends with the picked files as
 * LocalMedia. Picked content (but a file: URI) is copied to a folder of its own under the cache
 * folder, under its own name; images are cropped to the aspect ratio and size asked and compressed
 * to JPEG copies in a new folder there.
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent options = getIntent();
        Intent pick;
        if (options.getBooleanExtra("camera", false)) {
            // No EXTRA_OUTPUT is given, so Android's camera answers with only a small bitmap in
            // "data", and the saved JPEG is that size. The library's own camera has the photo
            // written at full size through EXTRA_OUTPUT.
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            if (options.getIntExtra("mimeType", PictureMimeType.ofImage()) == PictureMimeType.ofAll()) {
                pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                pick.setType("image/*");
            }
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.getIntExtra("maxSelectNum", 9) > 1);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        try {
            if (resultCode == RESULT_OK && data != null) {
                if (getIntent().getBooleanExtra("camera", false)) {
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo != null) {
                        File file = new File(newFolder(), "IMG_" + System.currentTimeMillis() + ".jpg");
                        save(photo, file, 90);
                        result.add(media(file));
                    }
                } else {
                    List<Uri> uris = new ArrayList<>();
                    ClipData clip = data.getClipData();
                    for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                    if (uris.isEmpty() && data.getData() != null) {
                        uris.add(data.getData());
                    }
                    int max = getIntent().getIntExtra("maxSelectNum", 9);
                    for (int i = 0; i < uris.size() && i < max; i++) {
                        result.add(media(copy(uris.get(i))));
                    }
                }
            }
        } catch (IOException e) {
            result.clear();
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        }
        finish();
    }

    private File newFolder() {
        File folder = new File(getCacheDir(), "picture/" + System.nanoTime());
        folder.mkdirs();
        return folder;
    }

    /** A file picked from the device, as a file of its own name; file: URIs are used in place. */
    private File copy(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            String type = getContentResolver().getType(uri);
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            name = "PICK_" + System.currentTimeMillis() + "." + (extension != null ? extension
                    : type != null ? type.substring(type.indexOf('/') + 1) : "jpg");
        }
        File file = new File(newFolder(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private LocalMedia media(File file) throws IOException {
        String name = file.getName();
        if (!name.toLowerCase().matches(".*\\.(jpe?g|png|bmp|webp|gif)")) {
            return new LocalMedia(file.getPath(), null, null);
        }
        String base = name.substring(0, name.lastIndexOf('.'));
        File folder = newFolder();
        Intent options = getIntent();
        File source = file;
        String cutPath = null;
        String compressPath = null;
        if (options.getBooleanExtra("enableCrop", false)) {
            source = new File(folder, "cut_" + base + ".jpg");
            save(crop(file, options), source, 90);
            cutPath = source.getPath();
        }
        if (options.getBooleanExtra("compress", false)) {
            if (source.length() <= options.getIntExtra("minimumCompressSize", 100) * 1024L) {
                compressPath = source.getPath();
            } else {
                File compressed = new File(folder, "compress_" + base + ".jpg");
                save(decode(source, 1280, 1280), compressed, 60);
                compressPath = compressed.getPath();
            }
        }
        return new LocalMedia(file.getPath(), cutPath, compressPath);
    }

    /** The middle of the image at the asked aspect ratio, scaled down to fit the asked size. */
    private static Bitmap crop(File file, Intent options) throws IOException {
        int width = options.getIntExtra("cropW", 0);
        int height = options.getIntExtra("cropH", 0);
        int aspectX = options.getIntExtra("aspectX", 0);
        int aspectY = options.getIntExtra("aspectY", 0);
        Bitmap bitmap = decode(file, width, height);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) {
                w = Math.max(1, h * aspectX / aspectY);
            } else {
                h = Math.max(1, w * aspectY / aspectX);
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        if (width > 0 && height > 0 && (w > width || h > height)) {
            float scale = Math.min(width * 1f / w, height * 1f / h);
            cut = Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return cut;
    }

    /** Decodes the image, halving it while it stays at least maxWidth x maxHeight. */
    private static Bitmap decode(File file, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        opts.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0 && opts.outWidth / (opts.inSampleSize * 2) >= maxWidth
                && opts.outHeight / (opts.inSampleSize * 2) >= maxHeight) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
