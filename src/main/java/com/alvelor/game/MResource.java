package com.alvelor.game;

import android.content.Context;

/**
 * Finds the app's resources by type and name, so the code needs no generated R class.
 */
public class MResource {

	/**
	 * Returns 0 when the app has no resource of that type and name.
	 */
	public static int getIdByName(Context context, String className, String name) {
		// className is the resource type, such as "drawable" or "string".
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
