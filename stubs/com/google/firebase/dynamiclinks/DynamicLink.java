// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Firebase Dynamic Links SDK, not served here): builds
// the long link <prefix>/?link=<deep link>&apn=<package>&amv=<version> and shortens it through FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public final class DynamicLink {

    public static final class AndroidParameters {
        String packageName;
        int minimumVersion;

        public static final class Builder {
            private final AndroidParameters parameters = new AndroidParameters();

            public Builder(String packageName) {
                parameters.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                parameters.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return parameters;
            }
        }
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            // Throws NullPointerException if setAndroidParameters was never called; Firebase
            // builds links without Android parameters.
            Uri longLink = Uri.parse(domainUriPrefix + "/").buildUpon()
                    .appendQueryParameter("link", link.toString())
                    .appendQueryParameter("apn", androidParameters.packageName)
                    .appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion)).build();
            return FirebaseDynamicLinks.getInstance().shorten(domainUriPrefix, longLink);
        }
    }
}
