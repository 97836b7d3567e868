/*
 * Lets native callers get a square picture from the camera or the gallery, delivered as two JPEG
 * files of different widths. A pick call stores the listener and sizes in static fields, asks for
 * runtime permissions when needed, then launches the camera or gallery. Results return through
 * MainActivity's activity and permission callbacks, registered in the static initializer. A camera
 * or gallery result goes to the system crop activity, and the crop output is scaled, saved and
 * reported to the listener. One pick runs at a time: pickListener doubles as the busy flag and is
 * cleared whenever the listener is invoked.
 */
package com.pellalix.nativeaccess;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.pellalix.IActivityListener;
import com.pellalix.MainActivity;
import com.pellalix.utility.Debugger;
import com.pellalix.utility.Scheduler;

import java.io.File;
import java.io.FileOutputStream;

public final class ImagePicker {
    static {
        // Runs once when the class is first used, which is before any pick launches an activity,
        // so the results and permission replies MainActivity passes to its listeners reach this
        // class.
        MainActivity.ListenActivityEvents(new IActivityListener() {
            @Override
            public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                ImagePicker.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * Ends the current pick: pickListener is cleared before the callback is posted, so onPick may
     * start a new pick at once. Null paths mean failure or cancellation; with no pending pick
     * nothing is called.
     */
    private static void InvokeListener(final String big, final String small) {
        assert pickListener != null;
        final ImagePickListener listener = pickListener;
        pickListener = null;

        if (listener != null) {
            Scheduler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPick(big, small);
                }
            });
        }
    }

    private static void cropImage(Uri uri) {
        try {
            // If no app handles this action, startActivityForResult throws, the catch below runs
            // and the pick ends with null paths.
            Intent imgIntent = new Intent("com.android.camera.action.CROP");
            imgIntent.setType("image/*");
            final Activity mainActivity = MainActivity.Get();
            mkDir();
            // The crop output goes to the same file on every call, and onCropImage later reads it
            // by this stored path.
            cropImagePath = FileUtil.externalCacheDir() + "camera/" + "imagepicker" + ".jpg";
            Uri cropImageUri = Uri.fromFile(new File(cropImagePath));
            imgIntent.setDataAndType(uri, "image/*");
            imgIntent.putExtra("crop", "true");
            // A 1:1 aspect with outputX and outputY both set to imagePickSize asks for a square,
            // e.g. 256 x 256 for a size of 256.
            imgIntent.putExtra("aspectX", 1);
            imgIntent.putExtra("aspectY", 1);
            imgIntent.putExtra("outputX", imagePickSize);
            imgIntent.putExtra("outputY", imagePickSize);
            imgIntent.putExtra("scale", true);
            // With return-data false the bitmap stays out of the result Intent and is written to
            // the EXTRA_OUTPUT file instead.
            imgIntent.putExtra("return-data", false);
            imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
            imgIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            imgIntent.putExtra("noFaceDetection", true);
            mainActivity.startActivityForResult(imgIntent, ImagePicker.ACTIVITY_REQ_CROP_PHOTO);

        } catch (Exception e) {
            Log.e("ImagePicker", "cropImage:" + e.getMessage());
            InvokeListener(null, null);
        }
    }

    private static void mkDir() {
        // mkdirs also creates missing parents, including the cache folder itself.
        File file = new File(FileUtil.externalCacheDir() + "camera/");
        if (!file.exists())
            file.mkdirs();
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i("ImagePicker", "onActivityResult, requestCode= " + requestCode + ",resultCode=" + resultCode);
        try {
            // Request codes not listed fall through, so results for other features of the activity
            // are ignored here.
            switch (requestCode) {
                case ACTIVITY_REQ_PHOTO:
                    onPickFromPhoto(resultCode, data);
                    break;
                case ACTIVITY_REQ_CAMERA:
                    onPickFromCamera(resultCode, data);
                    break;
                case ACTIVITY_REQ_CROP_PHOTO:
                    onCropImage(resultCode, data);
                    break;
            }
        } catch (Exception e) {
            // Any exception from a handler, such as a failed scale or save, ends the pick with
            // null paths so the caller is not left waiting.
            e.printStackTrace();
            InvokeListener(null, null);
        }
    }

    private static void onCropImage(int resultCode, Intent data) throws Exception {
        if (Activity.RESULT_OK == resultCode) {
            // decodeFile returns null when the file is missing or unreadable; scaleAndSaveImage
            // then throws and onActivityResult reports failure.
            Bitmap cropImage = BitmapFactory.decodeFile(cropImagePath);
            String dirPath = FileUtil.externalCacheDir();
            String bigImagePath = dirPath + "avatar_big" + ".jpg";
            String smallImagePath = dirPath + "avatar_small" + ".jpg";
            // Both outputs are scaled from the same cropped bitmap, once to the big width and once
            // to the small width.
            scaleAndSaveImage(cropImage, ImagePicker.imagePickSize, bigImagePath);
            scaleAndSaveImage(cropImage, ImagePicker.imageScaleSize, smallImagePath);
            InvokeListener(bigImagePath, smallImagePath);
            // The camera folder holds only the capture and the crop file; the avatar files live
            // one level up and are kept.
            FileUtil.delDirectory(dirPath + "camera/");
        } else {
            Log.e("ImagePicker", "ACTIVITY_REQ_CROP_PHOTO failed with code: " + resultCode);
            InvokeListener(null, null);
        }
    }

    private static void onPickFromCamera(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            //使用拍照时生成的uri，而不是从intent.getData获取
            cropImage(ImagePicker.cameraUri);
        } else {
            Log.e("ImagePicker", "ACTIVITY_REQ_CAMERA not completion: " + resultCode);
            InvokeListener(null, null);
        }
    }

    private static void onPickFromPhoto(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // The gallery result carries the chosen picture's Uri in the Intent data.
            Uri uri = data.getData();
            cropImage(uri);
        } else {
            Log.e("ImagePicker", "ACTIVITY_REQ_PHOTO not completion: " + resultCode);
            InvokeListener(null, null);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // granted starts true, so an empty grantResults array goes on to the pick.
        boolean granted = true;
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                // i walks permissions in step with grantResults so the log names each denied
                // permission.
                int i = 0;
                for (int a : grantResults) {
                    if (a != PackageManager.PERMISSION_GRANTED) {
                        Log.e("ImagePicker", "onRequestPermissionsResult Dont Granted in CAMERA_PERMISSION_REQUEST " +
                                "permission=" + permissions[i]);
                        granted = false;
                    }
                    i++;
                }
                // The sizes and listener saved by pickFromCamera are reused, since the permission
                // reply carries none of them.
                if (granted)
                    pickFromCameraInternal(ImagePicker.imagePickSize, ImagePicker.imageScaleSize, pickListener);
                else {
                    Toast.makeText(MainActivity.Get(), "Please open permission", Toast.LENGTH_SHORT).show();
                    InvokeListener(null, null);
                }
                break;
            case PHOTO_PICK_PERMISSION_REQUEST:
                int ac = 0;
                for (int a : grantResults) {
                    if (a != PackageManager.PERMISSION_GRANTED) {
                        Log.e("ImagePicker", "onRequestPermissionsResult Dont Granted in PHOTO_PICK_PERMISSION_REQUEST " +
                                "permission=" + permissions[ac]);
                        granted = false;
                    }
                    ac++;
                }

                if (granted)
                    ImagePicker.pickFromPhotoInternal();
                else {
                    Toast.makeText(MainActivity.Get(), "Please open permission", Toast.LENGTH_SHORT).show();
                    InvokeListener(null, null);
                }
                break;
        }
    }

    public static void pickFromCamera(final int imagePickSize, final int imageScaleSize, final ImagePickListener listener) {
        assert listener != null;
        // A pick is still pending: the new caller gets null paths, posted to the main thread, and
        // the running pick is left alone.
        if (ImagePicker.pickListener != null) {
            Scheduler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPick(null, null);
                }
            });
            return;
        }

        // Stored before the permission check because the reply arrives later in
        // onRequestPermissionsResult, which needs these values.
        ImagePicker.pickListener = listener;
        ImagePicker.imagePickSize = imagePickSize;
        ImagePicker.imageScaleSize = imageScaleSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 安卓 6.0 (API 23) 版本代码
            final Activity mainActivity = MainActivity.Get();
            try {
                Debugger.LogI("ContextCompat has checkSelfPermission");
                // Reflection checks that the support ContextCompat with checkSelfPermission is
                // present; if any lookup throws, the catch skips the check and opens the camera
                // directly.
                Class<?> cls = Class.forName("android.support.v4.content.ContextCompat");
                cls.getDeclaredConstructor();
                cls.getDeclaredMethod("checkSelfPermission", Context.class, String.class);
                int hasCameraPermission = ContextCompat.checkSelfPermission(mainActivity,
                        Manifest.permission.CAMERA);
                int hasWritePermission = ContextCompat.checkSelfPermission(mainActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasReadPermission = ContextCompat.checkSelfPermission(mainActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // The camera and both storage permissions are needed; if any is missing all three
                // are requested and the pick resumes in onRequestPermissionsResult under
                // CAMERA_PERMISSION_REQUEST.
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED
                        || hasWritePermission != PackageManager.PERMISSION_GRANTED
                        || hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.CAMERA
                            ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ,Manifest.permission.READ_EXTERNAL_STORAGE,}, CAMERA_PERMISSION_REQUEST);
                    return;
                }
                ImagePicker.pickFromCameraInternal(ImagePicker.imagePickSize, ImagePicker.imageScaleSize, ImagePicker.pickListener);
            } catch (Exception e) {
                Debugger.LogI("ContextCompat Does not have checkSelfPermission");
                ImagePicker.pickFromCameraInternal(ImagePicker.imagePickSize, ImagePicker.imageScaleSize, ImagePicker.pickListener);
            }
        } else {
            Debugger.LogI("222222222 Build version sdk_INI = " + android.os.Build.VERSION.SDK_INT);
            ImagePicker.pickFromCameraInternal(ImagePicker.imagePickSize, ImagePicker.imageScaleSize, ImagePicker.pickListener);
        }
    }

    private static void pickFromCameraInternal(int imagePickSize, int imageScaleSize, ImagePickListener listener) {
        final Activity mainActivity = MainActivity.Get();
        try {
            // On API 24 and above a new VmPolicy replaces the current one before a file Uri is
            // handed to the camera app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
            mkDir();
            String dirPath = FileUtil.externalCacheDir() + "camera/";
            // A timestamped name gives each capture its own file; cameraUri keeps it for
            // onPickFromCamera, which does not read the result Intent.
            String filePath = dirPath + System.currentTimeMillis() + ".jpg";
            cameraUri = Uri.fromFile(new File(filePath));

            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            mainActivity.startActivityForResult(intentFromCapture,ACTIVITY_REQ_CAMERA);
        } catch (Exception e) {
            Log.e("ImagePicker", e.getMessage());
            InvokeListener(null, null);
        }
    }

    public static void pickFromPhoto(final int bigSize, final int smallSize, final ImagePickListener listener) {
        assert listener != null;
        // Unlike pickFromCamera, the busy reply is delivered at once on the calling thread.
        if (ImagePicker.pickListener != null) {
            listener.onPick(null, null);
            return;
        }
        ImagePicker.pickListener = listener;
        ImagePicker.imagePickSize = bigSize;
        ImagePicker.imageScaleSize = smallSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Activity mainActivity = MainActivity.Get();
            try {
                Debugger.LogI("ContextCompat has checkSelfPermission");
                Class<?> cls = Class.forName("android.support.v4.content.ContextCompat");
                cls.getDeclaredConstructor();
                cls.getDeclaredMethod("checkSelfPermission", Context.class, String.class);
                int hasWritePermission = ContextCompat.checkSelfPermission(mainActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasReadPermission = ContextCompat.checkSelfPermission(mainActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // The gallery needs only the two storage permissions; when one is missing the
                // request is sent and onRequestPermissionsResult resumes under
                // PHOTO_PICK_PERMISSION_REQUEST.
                if (hasWritePermission != PackageManager.PERMISSION_GRANTED || hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mainActivity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,}, PHOTO_PICK_PERMISSION_REQUEST);

                } else {
                    pickFromPhotoInternal();
                }
            } catch (Exception e) {
                Debugger.LogI("ContextCompat Does not have checkSelfPermission");
                pickFromPhotoInternal();
            }
        } else {
            pickFromPhotoInternal();
        }
    }

    private static void pickFromPhotoInternal() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
            final Activity mainActivity = MainActivity.Get();
            // ACTION_PICK on the external images collection lets the user choose a gallery
            // picture; the answer arrives under ACTIVITY_REQ_PHOTO.
            Intent imgIntent = new Intent(Intent.ACTION_PICK, null);
            imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mainActivity.startActivityForResult(imgIntent, ImagePicker.ACTIVITY_REQ_PHOTO);
        } catch (Exception e) {
            Log.e("ImagePicker ERROR", e.getMessage());
            InvokeListener(null, null);
        }
    }

    private static void scaleAndSaveImage(Bitmap bitmap, int scaledSize, String path) throws Exception {
        // The ratio comes from the width alone and is applied to both axes, keeping proportions,
        // e.g. a 600 x 600 crop scaled to 150 uses 0.25 and gives 150 x 150.
        float ratio = (float) scaledSize / bitmap.getWidth();
        Matrix m = new Matrix();
        m.postScale(ratio, ratio);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        File file = new File(path);
        // Creates the cache folder if needed; an existing file is overwritten by the stream.
        file.getParentFile().mkdirs();
        file.createNewFile();

        FileOutputStream out = new FileOutputStream(file);
        // JPEG quality 80 out of 100.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.flush();
        out.close();
    }

    /**
     * Non-null while a pick is in progress; it is both the callback and the busy flag.
     */
    private static ImagePickListener pickListener;
    /**
     * Side length of the crop and of the big file; imageScaleSize is the width of the small file.
     */
    private static int imagePickSize;
    private static int imageScaleSize;
    /**
     * Target file of the current camera capture, set before the camera is launched.
     */
    private static Uri cameraUri;
    private static String cropImagePath;
    /**
     * Request codes matched in onActivityResult; another activity request using one of these
     * values would be routed here.
     */
    private static final int ACTIVITY_REQ_PHOTO = 181;
    private static final int ACTIVITY_REQ_CAMERA = 182;
    private static final int ACTIVITY_REQ_CROP_PHOTO = 183;
    /**
     * Permission request codes matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 191;
    private static final int PHOTO_PICK_PERMISSION_REQUEST = 192;

}
