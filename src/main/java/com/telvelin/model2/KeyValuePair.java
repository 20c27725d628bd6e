/*
 * Pairs a string key name with a string value through plain getters and setters that assign
 * without checks.
 */
package com.telvelin.model2;

public class KeyValuePair {

    private String keyName;

    private String keyValue;

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String englishName) {
        keyValue = englishName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String localName) {
        keyName = localName;
    }
}
