package com.example.jjhome.network.fisheye.d3d;

/** One window of a multi-window fisheye view, in view pixels. */
public class ViewRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public ViewRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Whether the point lies inside, left and top edges included. */
    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
