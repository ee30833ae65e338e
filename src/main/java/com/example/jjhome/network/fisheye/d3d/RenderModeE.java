package com.example.jjhome.network.fisheye.d3d;

/** Display mode 3 of the fisheye renderer: the tilted view. */
public class RenderModeE extends FisheyeTiltView {
}
