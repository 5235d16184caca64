/* Stand-in for the native vision engine's scene (stubs/): one frame's bitmap and its description, kept by
   AimCore under its identity. */
package com.ssystudio.aimmaster.aimcore;

import android.graphics.Bitmap;

public class TitanScene {
    private String identity, name;
    private int width, height, format, imageMode, widthGap;
    private Bitmap bitmap;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setWidthGap(int widthGap) {
        this.widthGap = widthGap;
    }
}
