/*
 * Stand-in for the Facebook SDK's AppInviteContent: an invitation to the app, by its app link.
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent extends ShareContent {
	private AppInviteContent(Bundle parameters) {
		super(parameters);
	}

	public static class Builder {
		private final Bundle mParameters = new Bundle();

		public Builder setApplinkUrl(String applinkUrl) {
			mParameters.putString("app_link_url", applinkUrl);
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			mParameters.putString("preview_image_url", previewImageUrl);
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(mParameters);
		}
	}
}
