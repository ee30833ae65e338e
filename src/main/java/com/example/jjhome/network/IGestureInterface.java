package com.example.jjhome.network;

/** Listener a screen hands to the video view's gesture handler. */
public interface IGestureInterface {
}
