package com.ws.utilities.wbem.client;

import java.util.Locale;

/**
 * Locales for a WBEM client.
 */
public class LocaleHelper
{
	/** @return The Locale of the language tag, or null */
	public static Locale[] getLocaleArray(String tag)
	{
		return tag == null ? null : new Locale[] { Locale.forLanguageTag(tag) };
	}
}
