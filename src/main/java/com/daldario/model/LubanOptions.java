/*
 * Holds maxSize in bytes for compression. It defaults to 0, which compress reads as no limit, and
 * Builder's create returns the one instance it has been filling.
 */
package com.daldario.model;

import java.io.Serializable;

/**
 * 压缩参数：压缩后文件的最大字节数
 */
public class LubanOptions implements Serializable {

    public int maxSize;

    private LubanOptions() {
    }

    public static class Builder {

        private final LubanOptions options = new LubanOptions();

        public Builder() {
        }

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
