/*
 * Serializable class with no fields or methods.
 */
package com.telvelin.accessories;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PlaceholderData implements Serializable {
}
