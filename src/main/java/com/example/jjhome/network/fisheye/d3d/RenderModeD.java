package com.example.jjhome.network.fisheye.d3d;

/** Display mode 2 of the fisheye renderer: the fixed full view. */
public class RenderModeD extends FisheyeFixedView {
}
