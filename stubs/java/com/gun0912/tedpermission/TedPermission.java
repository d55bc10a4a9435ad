// Replacement for TedPermission: answers at once when all permissions are granted, else asks through TedPermissionActivity.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private CharSequence deniedTitle;
        private CharSequence deniedMessage;
        private String[] permissions;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Rationale text is dropped, so no rationale dialog comes before the system request as in
         * TedPermission.
         */
        public Builder setRationaleTitle(int rationaleTitle) {
            return this;
        }

        public Builder setRationaleMessage(int rationaleMessage) {
            return this;
        }

        public Builder setDeniedTitle(CharSequence deniedTitle) {
            this.deniedTitle = deniedTitle;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        /**
         * Ignored here, so the denied dialog offers no button that opens the app settings.
         */
        public Builder setGotoSettingButtonText(CharSequence gotoSettingButtonText) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            boolean allGranted = true;
            for (String permission : permissions) {
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                listener.onPermissionGranted();
                return;
            }
            TedPermissionActivity.listener = listener;
            Intent intent = new Intent(context, TedPermissionActivity.class);
            intent.putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, permissions);
            intent.putExtra(TedPermissionActivity.EXTRA_DENIED_TITLE, deniedTitle);
            intent.putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, deniedMessage);
            context.startActivity(intent);
        }
    }
}
