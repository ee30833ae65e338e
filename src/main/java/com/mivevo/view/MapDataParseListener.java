package com.mivevo.view;

/**
 * Marker for a screen that receives the map's parse events. It declares no callbacks.
 */
public interface MapDataParseListener {
}
