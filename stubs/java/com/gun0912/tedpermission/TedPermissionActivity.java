// Replacement for TedPermission: a translucent screen that requests the permissions and reports the answer.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_TITLE = "denied_title";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    private static final int REQUEST_CODE = 10;

    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            finish();
            return;
        }
        listener.onPermissionDenied(denied);
        // Only a Close button is offered, whereas TedPermission's denied dialog also has one that
        // opens the app settings.
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getCharSequenceExtra(EXTRA_DENIED_TITLE))
                .setMessage(getIntent().getCharSequenceExtra(EXTRA_DENIED_MESSAGE))
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
