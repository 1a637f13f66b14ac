// Stand-in for TedPermission 2.x (com.gun0912.tedpermission.TedPermission), which no registry serves.
// Own code written from the app's callers: only the builder members they call.
// check() looks each permission up with the platform; all granted -> onPermissionGranted() at once.
// Otherwise it asks the system for the missing ones (from an Activity), then, posted on the main
// looper, looks them up again and reports onPermissionGranted() or onPermissionDenied(still denied)
// with the denied message shown as a Toast.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    static final int REQUEST_CODE = 2000;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];
        private CharSequence deniedMessage;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        // The rationale (title and message) is accepted but not shown by this stand-in.
        public Builder setRationaleTitle(CharSequence title) {
            return this;
        }

        public Builder setRationaleMessage(CharSequence message) {
            return this;
        }

        public Builder setDeniedMessage(CharSequence message) {
            this.deniedMessage = message;
            return this;
        }

        public void check() {
            List<String> missing = denied();
            if (missing.isEmpty()) {
                if (listener != null) listener.onPermissionGranted();
                return;
            }
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    List<String> still = denied();
                    if (still.isEmpty()) {
                        if (listener != null) listener.onPermissionGranted();
                        return;
                    }
                    if (deniedMessage != null) Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
                    if (listener != null) listener.onPermissionDenied(still);
                }
            });
        }

        private List<String> denied() {
            List<String> out = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) out.add(p);
            }
            return out;
        }
    }
}
