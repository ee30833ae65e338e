package com.example.jjhome.network.fisheye;

/** Told of touches on the fisheye drawer. */
public interface ITouchNotify {
}
