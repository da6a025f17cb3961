/*
 * Tracks one picture through the flow. originalPath is replaced by the cropped file when cropping
 * happens, and compressPath ends as either that path or a new compressed file. It is Serializable
 * so it is saved with the take state.
 */
package com.daldario.model;

import java.io.Serializable;

/**
 * 一张选取或拍摄的图片：原图路径、裁剪后的路径与压缩后的路径
 */
public class TImage implements Serializable {

    public String originalPath;
    public String compressPath;
    public boolean cropped;
    public boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    @Override
    public String toString() {
        return "TImage{originalPath='" + originalPath + "', compressPath='" + compressPath
                + "', cropped=" + cropped + ", compressed=" + compressed + "}";
    }
}
