/*
 * Manages two local images on external storage: the user's head photo (headphoto.png) and the
 * review photo (pingjia.png). loadImage prefers a head photo already saved on the device.
 * Otherwise it loads the remote URI through Universal Image Loader and, once loading finishes,
 * copies the loader's disk-cache file to headphoto.png, so later calls take the local branch.
 * seleterPhotoImage lets the user pick from the gallery (request code 1) or the camera (request
 * code 2). The host Activity's onActivityResult is then expected to call cropImageUri, which
 * writes a square crop to the head or review file. mType decides which set of paths is used, so
 * setType must be called before the dialog or the crop. The Context must be an Activity, because
 * both of those methods cast it.
 */
package com.xa.bwaround.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xa.bwaround.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 创建用户头像
 */
public class CreateUserPhoto {

    /**
     * Built once in the constructor. The default head drawable is shown while loading, on failure
     * and for an empty URI. RGB_565 uses 2 bytes per pixel instead of 4, so a 200x200 head image
     * takes 80,000 bytes rather than 160,000.
     */
    private DisplayImageOptions options;
    private Context mContext;
    /**
     * Null or empty selects the head-photo paths (CLIENTPHOTO...). Any other value selects the
     * review-photo paths (PINGJIAPHOTO...).
     */
    private String mType;//类型
    /**
     * Set to false just before a remote load so that the completion listener copies the cached
     * file. No shown code sets it back to true, so once false it stays false for this instance.
     */
    boolean isHasHeadPhoto = true;

    /**
     * Options are prepared here so that every loadImage call on this instance reuses the same
     * configuration.
     */
    public CreateUserPhoto(Context mContext) {
        this.mContext = mContext;
        createImageLoaderOptions();
    }

    /**
     * Must be called before seleterPhotoImage or cropImageUri to switch them to the review-photo
     * paths. Passing null or "" switches them back to the head-photo paths.
     */
    public void setType(String mType) {
        this.mType = mType;
    }

    private void createImageLoaderOptions(){
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.user_head_photo)
        .showImageOnFail(R.drawable.user_head_photo)
        .showImageForEmptyUri(R.drawable.user_head_photo)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }

    /**
     * 加载图片
     * @param imageLoader
     * @param imgView
     * @param uri
     */
    public void loadImage(final ImageLoader imageLoader,
            final ImageView imgView ,String uri){
        // The saved local headphoto.png takes precedence over the uri argument, so while that file
        // exists the remote image is not requested at all.
        File file = new File(Environment.getExternalStorageDirectory()+Constants.CLIENTPHOTO+"headphoto.png");
        if(file.exists()){//判断图片是否存在
            Log.e("info", "havePhoto--->");
            // decodeUriAsBitmap returns null if the file can't be opened, and setImageBitmap(null)
            // then leaves the view empty instead of showing the placeholder.
            Bitmap myBitmap =decodeUriAsBitmap(Uri.parse(Constants.CLIENTPHOTO_URI));
            imgView.setImageBitmap(myBitmap);
        }else {
            Log.e("info", "noPhoto--->");
            // A null or empty uri shows the default drawable directly, with no network request.
            if(TextUtils.isEmpty(uri)){
                imgView.setImageResource(R.drawable.user_head_photo);
            }else {
                isHasHeadPhoto = false;
                imageLoader.displayImage(uri, imgView, options, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if(!isHasHeadPhoto){
                            // The returned path is only logged. What matters is the side effect:
                            // headphoto.png now exists, so the next loadImage call decodes it
                            // locally.
                            String headString=getheadPhotoImagePath(imageUri,imageLoader);
                            Log.e("info", "headString--->"+headString);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取头像文件路径
     * @param imgUrl 头像地址
     * @param mImageLoader 图片加载器
     * @return
     */
    public String getheadPhotoImagePath(String imgUrl,ImageLoader mImageLoader){
        // Returns the absolute path of headphoto.png when a matching cache file exists. It returns
        // "" when no file with that name is found under CACHEPATH, or when the copy throws. An
        // existing headphoto.png is kept as is, and its path is still returned.
        String headPhotoPath = "";
        // The disk cache maps the URL to its cache file. Only that file's name is used below, to
        // locate the copy under CACHEPATH.
        String uriPath = mImageLoader.getDiscCache().get(imgUrl).getPath();
        Log.w("info", "uriPath--->"+uriPath);
        try {
            //uri路径下的图片
            File oldfile = new File(uriPath);
            //根据uri重命名为imageloader的模式
            File cacheFile  = new File(Environment.getExternalStorageDirectory()+Constants.CACHEPATH+oldfile.getName());
            Log.e("info", "oldfileName--->"+cacheFile.getName()+":"+cacheFile.getAbsolutePath());
            // If the loader's disk cache is configured outside CACHEPATH, this check fails and ""
            // is returned without copying anything.
            if (cacheFile.exists()) { //文件存在时
                File newfile  = new File(Environment.getExternalStorageDirectory()+Constants.CLIENTPHOTO);
                if (!newfile.exists()) { //文件夹不存在
                    newfile.mkdirs();//创建文件夹
                }
                // The path is assigned before the copy starts, so the catch block can delete a
                // partly written file.
                headPhotoPath = newfile+"/headphoto.png";//加载文件路径
                Log.i("info", "headPhotoPath--->"+headPhotoPath);
                File headFile  = new File(headPhotoPath);
                if (!headFile.exists()) { //文件不存在
                    InputStream is = new FileInputStream(cacheFile);
                    FileOutputStream fos = new FileOutputStream(headFile);
                    // Copies in 1024-byte chunks. read may return fewer bytes than that, and only
                    // the c bytes actually read are written. For example, a 2500-byte file is read
                    // as 1024, 1024 and 452 bytes, and length ends at 2500. length is kept only
                    // for logging.
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    int c;
                    while ((c = is.read(buffer)) != -1) {
                        length+=c;
                        Log.i("info", "length--->"+length);
                        fos.write(buffer, 0, c);
                    }
                    is.close();
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A copy that failed midway leaves no partial head photo, and no path is returned
            if (!"".equals(headPhotoPath)) {
                new File(headPhotoPath).delete();
                headPhotoPath = "";
            }
        }
        return headPhotoPath;
    }


    /**
     * Shows a two-item dialog. Index 0 opens the gallery and index 1 opens the camera. Each choice
     * starts an Activity for result on mContext, and the Activity's onActivityResult receives the
     * chosen image.
     */
    public void seleterPhotoImage(){
        final CharSequence[] items = {"相册","拍照"};//显示选项的项目用
        AlertDialog dlg = new AlertDialog.Builder(mContext).setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The target folder is created before either intent starts, so the camera
                        // has a directory to write temp.png into.
                        File file = new File(Environment.getExternalStorageDirectory()+ (TextUtils.isEmpty(mType) ? Constants.CLIENTPHOTO : Constants.PINGJIAPHOTO));//存放路径
                        if(!file.exists()){//判断文件夹是否存在
                            file.mkdirs();//创建文件夹
                        }
                        switch (which) {
                        case 0: //从媒体库选相册
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            ((Activity) mContext).startActivityForResult(intent, 1);
                            break;
                        case 1://拍照选
                            // EXTRA_OUTPUT makes the camera write the full photo to temp.png under
                            // external storage. The caller should therefore read that file instead
                            // of relying on the result Intent.
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //指定拍摄的照片保存位置
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                                            +(TextUtils.isEmpty(mType) ? Constants.CLIENTPHOTO_TEMP_URI : Constants.PINGJIAPHOTO_TEMP_URI))));
                            ((Activity) mContext).startActivityForResult(captureIntent, 2);
                            break;

                        default:
                            break;
                        }
                    }
                }).create();
          dlg.show();
    }

    /**
     * 使用系统api剪切图片 高分辨率
     * @param uri
     * @param outputX
     * @param outputY
     */
    public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Requests a square crop: aspect 1:1, scaled to outputX by outputY pixels. The result is
        // written to the file URI of headphoto.png or pingjia.png, depending on mType. With
        // return-data false, the cropped image arrives as that file rather than as a bitmap in the
        // result Intent. requestCode is passed through unchanged, so the caller can tell the crop
        // result apart from codes 1 and 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.parse(TextUtils.isEmpty(mType) ? Constants.CLIENTPHOTO_URI : Constants.PINGJIAPHOTO_URI));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }


    /**
     * 解析相册或拍照响应图片，根据uri返回一个bitmap,低分辨率
     * @param uri
     * @return
     */
    public Bitmap decodeUriAsBitmap(Uri uri){
          Bitmap bitmap = null;
          try {
               InputStream in = mContext.getContentResolver().openInputStream(uri);
               bitmap = BitmapFactory.decodeStream(in);
               in.close();
          } catch (IOException e) {
               e.printStackTrace();
               return null;
          }
          return bitmap;
     }

}
