/*
 * Holds a crop aspect ratio and the own-crop flag, set through Builder; unset fields stay 0 and
 * false.
 */
package com.daldario.model;

import java.io.Serializable;

/**
 * 裁剪参数：宽高比例，以及是否用自带的裁剪代替系统裁剪
 */
public class CropOptions implements Serializable {

    public int aspectX;
    public int aspectY;
    public boolean withOwnCrop;

    private CropOptions() {
    }

    public static class Builder {

        /**
         * The builder keeps one instance and create returns it, so setters called after create
         * still change that same object.
         */
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
