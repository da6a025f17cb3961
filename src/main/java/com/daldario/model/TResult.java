/*
 * Carries the images of one take; the constructor turns a null list into an empty one, so
 * listeners get a list even after a failure.
 */
package com.daldario.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或选图的结果
 */
public class TResult {

    public List<TImage> imageList;

    public TResult(List<TImage> imageList) {
        this.imageList = imageList == null ? new ArrayList<TImage>() : imageList;
    }

    @Override
    public String toString() {
        return "TResult{imageList=" + imageList + "}";
    }
}
