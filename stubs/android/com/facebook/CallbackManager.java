/*
 * Stand-in for the Facebook SDK's CallbackManager: keeps each registered callback under the
 * request code of its kind's screen (login, share, game request, app invite) and hands it that
 * screen's answer, which the app passes on from onActivityResult: RESULT_OK calls onSuccess with
 * the result read from the answer (onError when the answer lacks it), any other code onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {
	// Reads a kind's result from the answer of its screen
	public interface ResultReader<RESULT> {
		RESULT read(Intent data) throws FacebookException;
	}

	private static final class Registration<RESULT> {
		final FacebookCallback<RESULT> callback;
		final ResultReader<RESULT> reader;

		Registration(FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
			this.callback = callback;
			this.reader = reader;
		}

		void deliver(int resultCode, Intent data) {
			if (resultCode != Activity.RESULT_OK) {
				callback.onCancel();
				return;
			}
			RESULT result;
			try {
				result = reader.read(data);
			} catch (FacebookException e) {
				callback.onError(e);
				return;
			}
			callback.onSuccess(result);
		}
	}

	private final Map<Integer, Registration<?>> mRegistrations = new HashMap<Integer, Registration<?>>();

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
		mRegistrations.put(requestCode, new Registration<RESULT>(callback, reader));
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Registration<?> registration = mRegistrations.get(requestCode);
		if (registration == null)
			return false;
		registration.deliver(resultCode, data);
		return true;
	}
}
