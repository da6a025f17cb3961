/*
 * Groups album images under one folder with a cover. Two folders are equal when both path and name
 * match, with null matching only null; cover and images play no part. hashCode mixes the same two
 * fields as 31 times the path hash plus the name hash.
 */
package com.daldario.model;

import java.util.ArrayList;

/**
 * 相册中的一个文件夹，按路径与名称区分
 */
public class ImageFolder {

    public String name;
    public String path;
    public Image cover;
    public ArrayList<Image> images;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        ImageFolder other = (ImageFolder) o;
        return equalsText(path, other.path) && equalsText(name, other.name);
    }

    @Override
    public int hashCode() {
        return 31 * (path == null ? 0 : path.hashCode()) + (name == null ? 0 : name.hashCode());
    }

    private static boolean equalsText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
