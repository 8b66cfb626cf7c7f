/*
 * Stand-in for the Facebook SDK's GameRequestContent: a game request to send to friends.
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class GameRequestContent extends ShareContent {
	public enum ActionType {
		SEND, ASKFOR, TURN
	}

	private GameRequestContent(Bundle parameters) {
		super(parameters);
	}

	public static class Builder {
		private final Bundle mParameters = new Bundle();

		public Builder setTitle(String title) {
			mParameters.putString("title", title);
			return this;
		}

		public Builder setMessage(String message) {
			mParameters.putString("message", message);
			return this;
		}

		public Builder setData(String data) {
			mParameters.putString("data", data);
			return this;
		}

		public Builder setObjectId(String objectId) {
			mParameters.putString("object_id", objectId);
			return this;
		}

		public Builder setTo(String to) {
			mParameters.putString("to", to);
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			// A null action type throws here when name() is called on it; the SDK's builder just
			// stores it as given.
			mParameters.putString("action_type", actionType.name());
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(mParameters);
		}
	}
}
