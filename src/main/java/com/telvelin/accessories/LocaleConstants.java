/*
 * Holds a shared reference to the US locale.
 */
package com.telvelin.accessories;

import java.util.Locale;

public class LocaleConstants {

	public static final Locale US = Locale.US;

}
