/*
 * Captures a driver's licence photo with the system camera, prepares it, sends it to an OCR
 * endpoint and passes the recognised fields to the enrolment screen. onCreate creates the photo
 * directory, registers the result launcher and then asks for camera permission. Granting the
 * permission launches the capture. The result callback decodes the saved file, applies its EXIF
 * rotation, scales it down, re-encodes it as a size-capped JPEG and posts it as a multipart
 * request together with a JSON description. A usable reply opens DriversLicenseEnrollActivity; a
 * failed reply or exception shows a one-button dialog that restarts the permission-and-capture
 * cycle. A cancelled capture or a decode error returns to the guide screen, and the photo
 * directory is emptied on every stop while sendFlag is false.
 */
package com.gh.goodman.moaman;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.common.MakeBitMap;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButton;
import com.gh.goodman.moaman.tab.model.NaverOCRModel;
import com.gh.goodman.moaman.tab.model.NaverOCRModelResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DriversLicenseCameraActivity extends AppCompatActivity {
    /**
     * Static handle to the latest instance, set in initView; onDestroy clears it only while it
     * still points at this instance, so a newer instance's handle is not wiped.
     */
    public static Activity activityCamera;

    /**
     * Must be registered during onCreate, before the activity starts, because AndroidX rejects
     * registration after that point.
     */
    private ActivityResultLauncher<Intent> someActivityResultLauncher;
    private Intent intent;
    /**
     * Holds both the raw camera shot and the compressed upload copy; deleteFile empties it.
     */
    private File dirFile = null;
    private String album_fileName;
    /**
     * Set just before the camera launches and read back in the result callback to find the photo,
     * since the result intent carries no image data when EXTRA_OUTPUT is given.
     */
    private String imageName;

    private ImageView imageSample;
    /**
     * While false, every onStop wipes the photo directory.
     */
    private boolean sendFlag = false;

    /**
     * Rotated and downscaled capture, shown in imageSample and used as the source of the upload
     * file.
     */
    private Bitmap resizedBitmap;

    private CustomDialogOneButton customDialogOneButton;

    private String NAVER_OCR_ADDRESS = "https://YOUR_OCR_GATEWAY_ID.apigw.ntruss.com";

    /**
     * Filled from the OCR fields of the same name; a field absent from the reply leaves the value
     * unchanged, and nothing resets these before a retry.
     */
    private String driverNumber = null; //면허증번호
    private String name = null; //이름
    private String birth = null; //생년월일
    private String address = null; //주소
    private String expirationDate = null; //면허증갱신만료일자
    private String driverPw = null; //암호일련번호

    @Override
    public void onBackPressed() {
        // Back always goes explicitly to the guide screen and finishes this one, rather than
        // popping to whatever lies below.
        intent = new Intent(DriversLicenseCameraActivity.this, DriversLicenseEnrollGuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drivers_license_camera);

        initView();

        // Must come before checkPermission, because an already granted permission calls
        // getImgFromCamera at once, and that uses someActivityResultLauncher.
        registerForActivityResult();

        checkPermission();
    }

    void initView(){
        activityCamera = DriversLicenseCameraActivity.this;
        imageSample = findViewById(R.id.image_sample);

        // From API 8 on, the app-specific external files directory is used; older versions fall
        // back to the shared external storage root.
        String newDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getPath();
        newDir += "/moacall";

        dirFile = new File(newDir);
        // mkdirs also creates missing parents; later runs reuse the existing directory.
        if(!dirFile.exists())
            dirFile.mkdirs();
    }

    /**
     * Requests CAMERA through TedPermission, which shows the rationale and denied texts; only a
     * grant continues to the camera, and a denial leaves the screen idle. failListener calls this
     * again to retry.
     */
    private void checkPermission() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                getImgFromCamera();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) { }

        };
        TedPermission.with(DriversLicenseCameraActivity.this)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage("운전면허등록 완료처리를 위해 카메라 권한이 필요합니다.")
                .setDeniedMessage("권한을 허용하지 않으면 완료처리 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Does nothing if no app handles ACTION_IMAGE_CAPTURE; otherwise the camera writes the
     * full-size photo into photoFile.
     */
    private void getImgFromCamera() {
        Intent intent4 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent4.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // The millisecond prefix keeps each capture distinct, giving names like
                // <millis>pic.jpg.
                imageName = System.currentTimeMillis() + "pic.jpg";
                photoFile = new File(dirFile, imageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri photoUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent4.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoUri = FileProvider.getUriForFile(this, "com.gh.goodman.moaman.fileprovider", photoFile);
                intent4.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                someActivityResultLauncher.launch(intent4);
            } else {
                intent4.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoUri = Uri.fromFile(photoFile);
                intent4.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                someActivityResultLauncher.launch(intent4);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(!sendFlag) {
            deleteFile();
        }
    }

    @Override
    protected void onDestroy() {
        if (activityCamera == this)
            activityCamera = null;
        super.onDestroy();
    }

    /**
     * Deletes every direct child of dirFile, both raw shots and compressed copies; File.delete
     * leaves non-empty subdirectories in place.
     */
    private void deleteFile() {
        if (dirFile.exists()) {
            File[] childFileList = dirFile.listFiles();
            for (int i = 0; i < childFileList.length; i++)
                childFileList[i].delete();
        }
    }

    /**
     * Encodes the bitmap as JPEG into a new timestamped file, starting at quality 100 and dropping
     * 5 per pass until the file is under 150 KB. It returns the path, or "" for a null bitmap or
     * any exception. Example: if quality 100 gives 400 KB, 95 gives 210 KB and 90 gives 140 KB,
     * the loop ends after the third pass with compressFlag already at 85.
     */
    private String getImageViewToFileResizing(Bitmap imageBitmap) {
        String fileName = "";
        if (imageBitmap != null) {
            File album_file = null;
            FileOutputStream outStream = null;

            int compressFlag = 100;
            int size = 0;
            int maxSize = 150 * 1024;

            try {
                album_fileName = System.currentTimeMillis()+ "_pic.jpg";
                album_file = new File(dirFile, album_fileName);

                // lower the JPEG quality until the file is below maxSize
                do {
                    // Each pass closes the previous stream and reopens the same file, which
                    // truncates it, so length() measures only the newest encoding.
                    if (outStream != null) {
                        outStream.close();
                    }
                    outStream = new FileOutputStream(album_file);
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, compressFlag, outStream);
                    size = (int) album_file.length();
                    compressFlag-=5;
                } while(size >= maxSize);

                outStream.flush();

                fileName = album_file.getPath();
            }
            catch (Exception e) {
                fileName = "";
            }
            finally {
                if(outStream != null) {
                    try {
                        outStream.close();
                    }
                    catch(Exception e){}
                }
            }
        }
        return fileName;
    }

    /**
     * Halves both sides together until neither exceeds 2100 px. Example: 4032x3024 becomes
     * 2016x1512 after one pass. The int truncation can shift the ratio slightly, for example 4033
     * becomes 2016. Images already within the limit still go through createScaledBitmap at their
     * own size.
     */
    private Bitmap reScaleBitmap(Bitmap input){
        int w = input.getWidth();
        int h = input.getHeight();

        while(w > 2100 || h > 2100) {
            w *= 0.5;
            h *= 0.5;
        }
        return Bitmap.createScaledBitmap(input, w, h, true);
    }

    /**
     * Same name as the AndroidX method, but the two-argument call inside is the framework
     * registration; its callback handles the outcome of each capture.
     */
    private void registerForActivityResult() {
        someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any result other than RESULT_OK, such as backing out of the camera, takes the
                // else branch back to the guide screen.
                if (result.getResultCode() == RESULT_OK) {
                    try {
                        // Shows the app's progress dialog; the network callbacks, the IOException
                        // handler and the cancel branch each dismiss it.
                        MyApp.CustomDialog(DriversLicenseCameraActivity.this);

                        Bitmap bitmap = MakeBitMap.SafeDecodeBitmapFile(dirFile.getPath()+ "/" + imageName);
                        String filePath = dirFile.getPath()+ "/" + imageName;
                        ExifInterface ei = new ExifInterface(filePath);
                        // A missing orientation tag defaults to normal, so no rotation is applied.
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Bitmap rotatedBitmap = Util.rotate(bitmap, exifOrientationToDegrees(orientation));

                        // A null bitmap is turned into an IOException so it reaches the catch that
                        // returns to the guide screen.
                        if (rotatedBitmap != null) {
                            resizedBitmap = reScaleBitmap(rotatedBitmap);
                        } else {
                            throw new IOException("Captured image could not be decoded");
                        }
                        imageSample.setImageBitmap(resizedBitmap);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                        // The lenient Gson both serialises the request description and tolerates
                        // loosely formed JSON in the reply.
                        Gson gson = new GsonBuilder()
                                .setLenient()
                                .create();

                        // The upload sends the size-capped JPEG copy, not the raw camera file.
                        String imgFile = getImageViewToFileResizing(resizedBitmap);
                        File file = new File(imgFile);
                        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                        List<NaverOCRModel.Images> iamges = new ArrayList<>();
                        iamges.add(new NaverOCRModel.Images("jpg", "test"));

                        // The request description goes out as JSON in its own part next to the
                        // image; its arguments are fixed constants.
                        NaverOCRModel naverOCRModel = new NaverOCRModel("V1", "CheckLocation", 0, "ko", iamges);

                        String naverOCRJson = gson.toJson(naverOCRModel);

                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), naverOCRJson);
                        // The image part uses form field "file" and keeps the file's own name.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

                        // A new Retrofit client is built for each capture, with the logging HTTP
                        // client and the lenient Gson converter.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(NAVER_OCR_ADDRESS)
                                .client(RetrofitLog.getLogClient())
                                .addConverterFactory(GsonConverterFactory.create(gson))
                                .build();
                        RestAPI restAPI = retrofit.create(RestAPI.class);

                        // Asynchronous; on Android, Retrofit delivers these callbacks on the main
                        // thread, so they can touch views and dialogs directly.
                        restAPI.naverOCRUploadImage(requestBody, body).enqueue(new Callback<NaverOCRModelResponse>() {
                            @Override
                            public void onResponse(Call<NaverOCRModelResponse> call, Response<NaverOCRModelResponse> response) {
                                try {
                                    NaverOCRModelResponse naverOCRModelResponse = response.body();

                                    // Only the first image of the reply is inspected. A null body,
                                    // which Retrofit gives for non-2xx replies, or inferResult
                                    // "FAILURE" leads to the failure dialog. An empty images list
                                    // throws and lands in the catch.
                                    if (naverOCRModelResponse != null && !((NaverOCRModelResponse.Image)naverOCRModelResponse.getImages().get(0)).getInferResult().equals("FAILURE")) {
                                        // Names are matched exactly and unknown names are ignored;
                                        // if a name repeats, its last value wins.
                                        for (int i = 0; i < ((NaverOCRModelResponse.Image)naverOCRModelResponse.getImages().get(0)).getFields().size(); i++) {
                                            switch (((NaverOCRModelResponse.Image)naverOCRModelResponse.getImages().get(0)).getFields().get(i).getName()) {
                                                case "driverNumber":
                                                    driverNumber = ((NaverOCRModelResponse.Image) naverOCRModelResponse.getImages().get(0)).getFields().get(i).getInferText();
                                                    break;
                                                case "name":
                                                    name = ((NaverOCRModelResponse.Image) naverOCRModelResponse.getImages().get(0)).getFields().get(i).getInferText();
                                                    break;
                                                case "birth":
                                                    birth = ((NaverOCRModelResponse.Image) naverOCRModelResponse.getImages().get(0)).getFields().get(i).getInferText();
                                                    break;
                                                case "address":
                                                    address = ((NaverOCRModelResponse.Image) naverOCRModelResponse.getImages().get(0)).getFields().get(i).getInferText();
                                                    break;
                                                case "expirationDate":
                                                    expirationDate = ((NaverOCRModelResponse.Image) naverOCRModelResponse.getImages().get(0)).getFields().get(i).getInferText();
                                                    break;
                                                case "driverPw":
                                                    driverPw = ((NaverOCRModelResponse.Image) naverOCRModelResponse.getImages().get(0)).getFields().get(i).getInferText();
                                                    break;
                                            }
                                        }

                                        // Spaces are removed from each recognised value, and
                                        // expirationDate also loses its dots, so "1 2. 3 4"
                                        // becomes "1234".
                                        if (driverNumber != null)
                                            driverNumber = driverNumber.replace(" ", "");
                                        if (name != null)
                                            name = name.replace(" ", "");
                                        if (birth != null)
                                            birth = birth.replace(" ", "");
                                        if (expirationDate != null) {
                                            expirationDate = expirationDate.replace(" ", "");
                                            expirationDate = expirationDate.replace(".", "");
                                        }
                                        if (driverPw != null)
                                            driverPw = driverPw.replace(" ", "");

                                        // Values travel as string extras under the same keys; a
                                        // field that was never recognised arrives as null.
                                        intent = new Intent(DriversLicenseCameraActivity.this, DriversLicenseEnrollActivity.class);
                                        intent.putExtra("driverNumber", driverNumber);
                                        intent.putExtra("name", name);
                                        intent.putExtra("birth", birth);
                                        intent.putExtra("expirationDate", expirationDate);
                                        intent.putExtra("driverPw", driverPw);
                                        startActivity(intent);

                                        // Finishing here means back from the enrolment screen does
                                        // not return to this capture screen.
                                        finish();
                                    }
                                    else { // 면허증 인식이 되지 않는 경우시
                                        // The dialog cannot be cancelled, so the user must press
                                        // its button, and failListener then restarts the capture.
                                        customDialogOneButton = new CustomDialogOneButton(DriversLicenseCameraActivity.this, "사진 인식 실패", "카메라를 세로로 두고 찍어주세요.", "확인", failListener);
                                        customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        customDialogOneButton.setCancelable(false);
                                        customDialogOneButton.show();
                                    }

                                    MyApp.CustomDialogDismiss();
                                }
                                catch (Exception e) {
                                    customDialogOneButton = new CustomDialogOneButton(DriversLicenseCameraActivity.this, "사진 인식 실패", "화면 포커스를 맞추어 사진을 찍어주세요.", "확인", failListener);
                                    customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    customDialogOneButton.setCancelable(false);
                                    customDialogOneButton.show();
                                    MyApp.CustomDialogDismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<NaverOCRModelResponse> call, Throwable t) {
                                // A dialog shown on a finishing activity has no valid window, so
                                // it is skipped then; the progress dialog is still dismissed.
                                if (!isFinishing()) {
                                    customDialogOneButton = new CustomDialogOneButton(DriversLicenseCameraActivity.this, "사진 인식 실패", "빛이 반사되지 않도록 사진을 찍어주세요.", "확인", failListener);
                                    customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    customDialogOneButton.setCancelable(false);
                                    customDialogOneButton.show();
                                }
                                MyApp.CustomDialogDismiss();
                            }
                        });
                    } catch (IOException e) {
                        MyApp.CustomDialogDismiss();
                        intent = new Intent(DriversLicenseCameraActivity.this, DriversLicenseEnrollGuideActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else {
                    MyApp.CustomDialogDismiss();
                    intent = new Intent(DriversLicenseCameraActivity.this, DriversLicenseEnrollGuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    /**
     * Only the three pure rotation tags map to degrees; normal, flipped, transposed and unknown
     * values all give 0.
     */
    private int exifOrientationToDegrees(int exifOrientation) {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Shared by all three failure dialogs. It closes the dialog and re-runs the permission check,
     * which, if the permission is still granted, launches the camera again with a new imageName.
     */
    private View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialogOneButton.dismiss();
            checkPermission();
        }
    };
}
