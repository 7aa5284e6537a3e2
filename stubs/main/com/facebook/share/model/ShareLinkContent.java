// Stand-in for the Facebook SDK's ShareLinkContent on this machine: a link to share, with its title
// and description.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Builder gathers a link, a title and a description; build() passes the link to ShareContent and
 * keeps the other two exactly as set, with no checks.
 */
public final class ShareLinkContent extends ShareContent {

    private final String contentTitle;
    private final String contentDescription;

    private ShareLinkContent(Builder builder) {
        super(builder.contentUrl);
        this.contentTitle = builder.contentTitle;
        this.contentDescription = builder.contentDescription;
    }

    public static final class Builder {

        private Uri contentUrl;
        private String contentTitle;
        private String contentDescription;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
