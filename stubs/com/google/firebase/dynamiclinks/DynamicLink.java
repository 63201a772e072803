/*
 * Stand-in for a Firebase dynamic link and its builders (not served). The long link is the domain
 * prefix followed by the documented URL parameters of the parts set, in the order they were set:
 * link; apn, afl, amv (Android); ibi, isi, imv (iOS); st, sd (social preview). With no shortening
 * server here, the short link's code is derived from the long link.
 */
package com.google.firebase.dynamiclinks;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicLink {
    private final Uri mUri;

    DynamicLink(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public static class Builder {
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private String mDomainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            mParams.put("link", link.toString());
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            mDomainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            mParams.putAll(parameters.mParams);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            mParams.putAll(parameters.mParams);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            mParams.putAll(parameters.mParams);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = Uri.parse(mDomainUriPrefix + "/").buildUpon();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
            return new DynamicLink(uri.build());
        }

        /**
         * The suffix is ignored and no server is asked: the code is the long link's hash taken as
         * unsigned 32 bits in base 36, so a hash of -1 becomes 4294967295 and the short link ends
         * in /1z141z3, and the task has already succeeded. The SDK instead sends the long link to
         * the shortening service and uses the suffix to choose a short or unguessable path.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            String code = Long.toString(buildDynamicLink().getUri().toString().hashCode() & 0xffffffffL, 36);
            return Tasks.forResult(new ShortDynamicLink(Uri.parse(mDomainUriPrefix + "/" + code)));
        }
    }

    public static class AndroidParameters {
        final Map<String, String> mParams;

        AndroidParameters(Map<String, String> params) {
            mParams = params;
        }

        public static class Builder {
            private final Map<String, String> mParams = new LinkedHashMap<>();

            /** For this app's own package, as Firebase takes it from the running application. */
            public Builder() {
                this(ActivityThread.currentApplication().getPackageName());
            }

            public Builder(String packageName) {
                mParams.put("apn", packageName);
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                mParams.put("afl", fallbackUrl.toString());
                return this;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                mParams.put("amv", String.valueOf(minimumVersion));
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(mParams);
            }
        }
    }

    public static class IosParameters {
        final Map<String, String> mParams;

        IosParameters(Map<String, String> params) {
            mParams = params;
        }

        public static class Builder {
            private final Map<String, String> mParams = new LinkedHashMap<>();

            public Builder(String bundleId) {
                mParams.put("ibi", bundleId);
            }

            public Builder setAppStoreId(String appStoreId) {
                mParams.put("isi", appStoreId);
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                mParams.put("imv", minimumVersion);
                return this;
            }

            public IosParameters build() {
                return new IosParameters(mParams);
            }
        }
    }

    public static class SocialMetaTagParameters {
        final Map<String, String> mParams;

        SocialMetaTagParameters(Map<String, String> params) {
            mParams = params;
        }

        public static class Builder {
            private final Map<String, String> mParams = new LinkedHashMap<>();

            public Builder setTitle(String title) {
                mParams.put("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                mParams.put("sd", description);
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(mParams);
            }
        }
    }
}
