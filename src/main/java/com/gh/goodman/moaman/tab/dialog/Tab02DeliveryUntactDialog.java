/*
 * Lets the courier attach a proof photo for a contactless delivery, taken with the camera or
 * picked from the gallery, and then send it. Camera pictures are written into a "moacall" folder
 * under external storage. Results come back to baseActivity with request code 1002 (camera) or
 * 1003 (gallery). setImage shows a bitmap and reveals the send button, which stays hidden until
 * then. Send sets sendFlag and calls sendImage on the context cast to Tab02Delivery. On any other
 * exit, the close button or onStop deletes the files in the folder.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.tab.Tab02Delivery;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.List;

public class Tab02DeliveryUntactDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Activity baseActivity;

    /**
     * Folder for camera output; created in onCreate and emptied by deleteFile.
     */
    File dirFile = null;
    /**
     * Name of the last camera file, set in getImgFromCamera as the current millis followed by
     * "pic.jpg", e.g. 12345pic.jpg.
     */
    public String fileName;

    /**
     * Set only by the send button; while it is false, onStop deletes the folder's files.
     */
    private boolean sendFlag = false;

    private RelativeLayout btn_send;
    private ImageView img_pic;

    /**
     * context must be a Tab02Delivery because btn_send casts it. activity is the one that receives
     * the camera and gallery results.
     */
    public Tab02DeliveryUntactDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.baseActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dlg_untact_pic);
        setCancelable(true);

        String logDir;
        // On API 8 and above the folder is app-specific, under getExternalFilesDir; older devices
        // use the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            logDir = baseActivity.getExternalFilesDir(null).getAbsolutePath() + "/moacall";
        } else {
            logDir = Environment.getExternalStorageDirectory().getPath() + "/moacall";
        }
        dirFile = new File(logDir);
        // mkdirs also creates missing parent folders; its boolean result is not checked.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        initLayout();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Also runs after dismiss from the close button, where deleteFile was already called. It
        // is skipped after send so the photo survives for sendImage.
        if(!sendFlag)
            deleteFile();
    }

    private void initLayout() {
        //top
        findViewById(R.id.btn_close).setOnClickListener(this);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        //bottom
        img_pic = findViewById(R.id.img_pic);
        img_pic.setOnClickListener(this);

        // Send stays hidden until setImage supplies a picture.
        btn_send.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                deleteFile();
                dismiss();
                break;
            case R.id.img_pic:
                checkPermission();

                break;
            case R.id.btn_send:
                // The flag is set before dismiss so that the onStop triggered by dismissing does
                // not delete the photo.
                sendFlag = true;
                ((Tab02Delivery) context).sendImage();
                dismiss();
                break;
        }
    }

    /**
     * Camera permission is requested before either choice, including the gallery. A grant shows
     * the camera/gallery chooser; a denial closes this dialog.
     */
    private void checkPermission() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("비대면 사진등록");

                //팝업 리스트 항목
                CharSequence info[] = new CharSequence[]{"- 카메라", "- 갤러리"};

                builder.setItems(info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item index 0 is the camera and 1 the gallery; any value other than 1
                        // goes to the camera.
                        if (which == 1) //갤러리
                            getImgFromGallery();
                        else // 카메라 (which == 0)
                            getImgFromCamera();
                    }
                });

                builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                dismiss();
            }
        };

        TedPermission.with(context)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage("비대면 완료처리를 위해 카메라 권한이 필요합니다.")
                .setDeniedMessage("권한을 허용하지 않으면 완료처리 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    private void getImgFromGallery() {
        //갤러리로 이동
        Intent intent = new Intent();

        // GET_CONTENT is replaced with OPEN_DOCUMENT since Kitkat
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        // Both branches restrict the picker to image MIME types.
        intent.setType("image/*");
        // Request code 1003 marks gallery results in the activity's onActivityResult.
        baseActivity.startActivityForResult(intent, 1003);
    }

    private void getImgFromCamera() {
        //카메라로 이동
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is launched only if some activity can handle image capture; otherwise the tap
        // does nothing.
        if (takePictureIntent.resolveActivity(baseActivity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Stored in the field so the caller can locate the file after capture.
                fileName = System.currentTimeMillis() + "pic.jpg";
                photoFile = new File(dirFile, fileName);

            } catch (FileUriExposedException e) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for the app; the camera
                // app writes the full-size image to this content URI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context, "com.gh.goodman.moaman.fileprovider", photoFile));
                baseActivity.startActivityForResult(takePictureIntent, 1002);
            }
        }
    }

    private void deleteFile() {
        // Deletes each entry directly inside the folder and keeps the folder itself.
        if (dirFile.exists()) {

            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++)
                files[i].delete();
        }
    }

    /**
     * Valid only after onCreate, since img_pic and btn_send are bound in initLayout.
     */
    public void setImage(Bitmap bitmap) {
        img_pic.setImageBitmap(bitmap);
        btn_send.setVisibility(View.VISIBLE);
    }
}
