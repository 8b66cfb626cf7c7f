/*
 * Returns an IWeiboPlatform chosen by matching a type string, ignoring case, against the simple
 * class names of the Sina and Tencent platform classes, from one lazily created shared factory.
 */
package com.alvelor.base;

import com.alvelor.weibo.SinaWeiboPlatform;
import com.alvelor.weibo.TecentWeiboPlatform;

public class WeiboPlatformFactory
{
	private static WeiboPlatformFactory s_weiboPlatformFactory = null;
	
	private WeiboPlatformFactory()
	{
		
	}
	
	public static WeiboPlatformFactory getSingleton()
	{
		if (s_weiboPlatformFactory == null)
		{
			s_weiboPlatformFactory = new WeiboPlatformFactory();
		}
		
		return s_weiboPlatformFactory;
	}
		
	public IWeiboPlatform createSdkPlatform(String strType) {
		// A null strType throws NullPointerException here.
		if(strType.equalsIgnoreCase(SinaWeiboPlatform.class.getSimpleName())) {
			return new SinaWeiboPlatform();
		} else if (strType.equalsIgnoreCase(TecentWeiboPlatform.class.getSimpleName())) {
			return new TecentWeiboPlatform();
		}
		else {
			// Any other name, including an empty one, falls back to the Sina platform.
			return new SinaWeiboPlatform();
		}
	}
}
