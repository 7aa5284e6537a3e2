// Stand-in for Play services' PlusShare on this machine (not served): builds the share intent for the
// Google+ app, as the real one does; it is for that app, which this host lacks.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

    private PlusShare() {
    }

    public static class Builder {

        private final Intent intent;

        public Builder(Activity launchingActivity) {
            intent = new Intent().setAction(Intent.ACTION_SEND);
            intent.setPackage("com.google.android.apps.plus");
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_URL", uri == null ? null : uri.toString());
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
