/*
 * Wraps LubanOptions behind a private constructor and the ofLuban factory; because it is
 * Serializable, it is saved and restored with the take state.
 */
package com.daldario.model;

import java.io.Serializable;

/**
 * 压缩配置：按 Luban 参数把图片压到 maxSize 字节以内
 */
public class CompressConfig implements Serializable {

    public final LubanOptions lubanOptions;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }
}
