package com.telvelin.network;

import android.graphics.Bitmap;

/**
 * Only name and value can be read back, and both start as null.
 */
public class NamedValue {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        // The label is not stored.
    }

    public void setImage(Bitmap image) {
        // The image is not stored.
    }

    public void setId(String id) {
        // The id is not stored.
    }

}
