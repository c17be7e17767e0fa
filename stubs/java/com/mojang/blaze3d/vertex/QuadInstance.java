// Stand-in for blaze3d's QuadInstance: per-corner colour and light of a quad, and its overlay.
package com.mojang.blaze3d.vertex;

public class QuadInstance {
    private final int[] colors = new int[4];
    private final int[] lightCoords = new int[4];
    private int overlayCoords;

    public int getColor(int vertex) {
        return colors[vertex];
    }

    public void setColor(int vertex, int color) {
        colors[vertex] = color;
    }

    public int getLightCoords(int vertex) {
        return lightCoords[vertex];
    }

    public void setLightCoords(int vertex, int light) {
        lightCoords[vertex] = light;
    }

    public int overlayCoords() {
        return overlayCoords;
    }

    public void setOverlayCoords(int overlay) {
        overlayCoords = overlay;
    }
}
