package com.ws.utilities;

import java.util.ResourceBundle;

/**
 * The strings of a resource bundle.
 */
public class Resources
{
	/** The Bundle */
	private final ResourceBundle mBundle;

	public Resources(String bundleName)
	{
		mBundle = ResourceBundle.getBundle(bundleName);
	}

	public String loadString(String key)
	{
		return mBundle.getString(key);
	}
}
