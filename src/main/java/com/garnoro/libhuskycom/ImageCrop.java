/*
 * Lets script code pick a gallery image or take a photo, optionally crop it to a 400x400 square,
 * save it as a JPEG, and report the saved path back through NativeCallback. openPhoto and
 * openCamera store the request in static fields and start an activity with a request code.
 * onActivityResult dispatches by that code, either starting the crop activity or saving the image.
 * All request state, including the callback id and the Uri of the last capture or crop output, is
 * static, so a later request overwrites an earlier one that has not finished.
 */
package com.garnoro.libhuskycom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCrop extends SDKBase {
    private static String TAG = "com.garnoro.nativeapi.ImageCrop";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * NONE equals Activity.RESULT_CANCELED (0), the result code onActivityResult treats as
     * cancelled.
     */
    public static final int NONE = 0;
    /**
     * Request codes for the camera, gallery pick and crop activities; onActivityResult tells their
     * results apart by these values.
     */
    public static final int PHOTOHRAPH = 101;// 拍照
    public static final int PHOTOZOOM = 102; // 缩放
    public static final int PHOTORESOULT = 103;// 结果
    private static int currentapiVersion= android.os.Build.VERSION.SDK_INT;
    private static String mDirName = "";
    /**
     * The saved JPEG goes to mDstDirName/mFileName. The directory must already exist, because
     * saveImgData does not create it.
     */
    private static String mDstDirName = "";     // 目录名
    private static String mFileName = "";       // 文件名
    private static String mTempName = "";
    /**
     * A value of 1 sends the picked or captured image to the crop activity first; any other value
     * saves it directly.
     */
    private static int mCrop = 0;
    /**
     * Callback id that receives the saved path; it is emptied once the callback fires.
     */
    private static String mCBName = "";

    /**
     * Uri of the camera output file, replaced by the crop output file once startPhotoZoom runs.
     */
    private static Uri imgUri = null;

    public static void openPhoto(String cbID, String dirName, String fileName, int crop){
        mDirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CropImage";
        mDstDirName = dirName;
        mFileName = fileName;
        mTempName = "temp.jpg";
        mCrop= crop;
        mCBName = cbID;
        // 直接调用上传图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        // ACTION_PICK returns the chosen image's Uri as the result Intent's data, which the
        // PHOTOZOOM branch reads.
        getActivity().startActivityForResult(intent, PHOTOZOOM);
    }

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getActivity().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    /**
     * The camera writes to CropImage/temp.jpg. imgUri is kept because a capture with EXTRA_OUTPUT
     * returns no data Uri.
     */
    public static void openCamera(String cbID, String dirName, String fileName, int crop){
        mDirName = Environment.getExternalStorageDirectory() + "/CropImage";
        mDstDirName = dirName;
        mFileName = fileName;
        mTempName = "temp.jpg";
        mCrop= crop;
        mCBName = cbID;

        // CropImage under the external storage root is created if it is missing, so the camera has
        // a place to write temp.jpg.
        File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CropImage/" + mTempName);
        if (!out.getParentFile().exists()){
            out.getParentFile().mkdirs();
        }

        // 直接调用拍照
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imgUri = getUriForFile(getActivity(), out);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        getActivity().startActivityForResult(openCameraIntent, PHOTOHRAPH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop ends here with no callback, and mCBName stays set
        // until the next request replaces it.
        if(resultCode == NONE) {
            return;
        }

        // 拍照
        if (requestCode == PHOTOHRAPH) {
            if(mCrop == 1) {
                startPhotoZoom(imgUri);
            }
            else if (saveImgData(imgUri)) {
                callbackJavaScript(mDstDirName + "/" + mFileName);
            }
        }

        if (requestCode == PHOTOZOOM) {
            // 读取相册缩放图片
            Uri newUri = data.getData();
            if(mCrop == 1) {
                startPhotoZoom(newUri);
            }
            else if (saveImgData(newUri)) {
                callbackJavaScript(mDstDirName + "/" + mFileName);
            }
        }


        // The crop activity wrote to the file behind imgUri set in startPhotoZoom, so the image is
        // read back from there rather than from data.
        if (requestCode == PHOTORESOULT) {
            // 裁切完成返回
            if (saveImgData(imgUri)) {
                callbackJavaScript(mDstDirName + "/" + mFileName);
            }
        }

    }

    /**
     * Returns whether the JPEG was written. It is not when the image cannot be read or decoded,
     * or when the destination directory does not exist.
     */
    public boolean saveImgData(Uri uri) {
        Bitmap bitmap = decodeUriAsBitmap(uri);//decode bitmap
        if (bitmap == null) {
            return false;
        }
        String result = mDstDirName + "/" + mFileName;
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            //指定输出流
            fos = new FileOutputStream(result);
            //压缩
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);// 把数据写入文件

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    //关闭输出流
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    public void startPhotoZoom(Uri uri) {
        //裁剪图片的意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //临时添加一个解析数据的权限，方便程序执行
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX  aspectY 是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // return-data false asks the cropper to write its result to EXTRA_OUTPUT instead of
        // returning a bitmap inside the Intent.
        intent.putExtra("return-data", false);

        // The crop output is named mFileName inside CropImage, separate from the final copy that
        // saveImgData writes under mDstDirName.
        File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CropImage/" + mFileName);
        if (!out.getParentFile().exists()){
            out.getParentFile().mkdirs();
        }
        // Replaces the camera Uri, so from here until the next openCamera call imgUri refers to
        // the crop output file.
        imgUri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

        getActivity().startActivityForResult(intent, PHOTORESOULT);
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream. A missing or unreadable Uri gives null, as does
        // data that decodeStream cannot decode.
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static void callbackJavaScript(String img) {
        // The callback fires only while an id is pending and then clears it, so each request
        // reports its path at most once.
        if(mCBName.length() > 0){
            NativeCallback.callbackJavaScript(mCBName, img);
            mCBName = "";
        }
    }
}
