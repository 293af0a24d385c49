// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	private final Builder builder;

	private ShareLinkContent(Builder builder) {
		this.builder = builder;
	}

	public String getContentTitle() {
		return builder.contentTitle;
	}

	public String getContentDescription() {
		return builder.contentDescription;
	}

	public Uri getContentUrl() {
		return builder.contentUrl;
	}

	public Uri getImageUrl() {
		return builder.imageUrl;
	}

	public static final class Builder {
		private String contentTitle;
		private String contentDescription;
		private Uri contentUrl;
		private Uri imageUrl;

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

		public Builder setImageUrl(Uri imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
