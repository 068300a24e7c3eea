/*
 * Looks up resource ids by name and type in the application's own package, resolving names at
 * runtime rather than through R fields. It also holds the Application that setApplication stores,
 * which SdkUtils.readProperty later reads.
 */
package com.nordetia.sdk.util;

import android.app.Application;
import android.content.Context;

public final class ResourceUtils {

	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	public static int getIdRes(Context context, String resName) {

		return ResourceUtils.getResourceId(context, "id", resName);
	}

	public static int getStringRes(Context context, String resName) {

		return ResourceUtils.getResourceId(context, "string", resName);
	}

	public static int getLayoutRes(Context context, String resName) {

		return ResourceUtils.getResourceId(context, "layout", resName);
	}

	/**
	 * A null context, or a blank type or name, throws IllegalArgumentException. An unknown name
	 * yields 0 from getIdentifier; for example, getStringRes(ctx, "network_not_available") returns
	 * 0 if no such string exists.
	 */
	private static int getResourceId(Context context, String resType,
			String resName) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		if (resType == null || resType.trim().length() == 0) {
			throw new IllegalArgumentException();
		}
		if (resName == null || resName.trim().length() == 0) {
			throw new IllegalArgumentException();
		}

		return context.getResources().getIdentifier(
				resName,
				resType,
				context.getApplicationContext().getPackageName());

	}
}
