/*
 * Stand-in for the Facebook SDK's ShareLinkContent: a link to share, with its title, description
 * and picture.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
	private ShareLinkContent(Bundle parameters) {
		super(parameters);
	}

	public static class Builder {
		private final Bundle mParameters = new Bundle();

		public Builder setContentTitle(String title) {
			mParameters.putString("title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			mParameters.putString("description", description);
			return this;
		}

		/**
		 * A null Uri throws here on toString(), and so does one passed to setImageUrl; the SDK's
		 * builder stores the Uri as given.
		 */
		public Builder setContentUrl(Uri url) {
			mParameters.putString("link", url.toString());
			return this;
		}

		public Builder setImageUrl(Uri url) {
			mParameters.putString("picture", url.toString());
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(mParameters);
		}
	}
}
