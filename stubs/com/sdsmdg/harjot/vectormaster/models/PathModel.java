/* Stand-in for VectorMaster's PathModel (not served by any registry here): only the members this app calls. */
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Path;

public class PathModel {

    private final String name;
    private final Path path;
    private int fillColor;

    public PathModel(String name, Path path, int fillColor) {
        this.name = name;
        this.path = path;
        this.fillColor = fillColor;
    }

    public String getName() {
        return name;
    }

    public Path getPath() {
        return path;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }
}
