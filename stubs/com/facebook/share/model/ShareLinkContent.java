/*
 * Stand-in for the Facebook SDK (served only as AARs that this build cannot use; sign-in is not
 * rebuilt here): 
 * the link that a share carries.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	private final Builder builder;

	private ShareLinkContent(Builder builder) {
		// Holds the builder itself, so setters called after build() still change this content; the
		// SDK copies the values.
		this.builder = builder;
	}

	public Uri getContentUrl() {
		return builder.contentUrl;
	}

	public String getContentTitle() {
		return builder.contentTitle;
	}

	public String getContentDescription() {
		return builder.contentDescription;
	}

	public Uri getImageUrl() {
		return builder.imageUrl;
	}

	public static final class Builder {
		private Uri contentUrl;
		private String contentTitle;
		private String contentDescription;
		private Uri imageUrl;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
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
