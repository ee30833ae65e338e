package com.bririrel.auvilink.www.soundwaveiot;

/**
 * Told when the configurator has played the whole sound once.
 */
public interface ISendConfigListener {
    void onSendConfigFinish();
}
