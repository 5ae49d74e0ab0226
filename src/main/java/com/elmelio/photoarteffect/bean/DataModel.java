/*
 * Holds one asset path, set once; LenseFilterFragment builds these from folder names it lists.
 */
package com.elmelio.photoarteffect.bean;

/**
 * One asset of a list, by its path under assets.
 */
public class DataModel {
    private final String dirName;

    public DataModel(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
