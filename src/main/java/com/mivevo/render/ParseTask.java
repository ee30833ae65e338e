/*
 * Carries a command code and its payload through the MapView event queue to the owner's
 * dispatchCmd, passing the view as it stands when the task runs.
 */
package com.mivevo.render;

class ParseTask implements Runnable {
    final int index;
    final byte[] data;
    final RobotMapManager owner;

    ParseTask(RobotMapManager owner, int status, byte[] data) {
        this.owner = owner;
        this.index = status;
        this.data = data;
    }

    @Override
    public void run() {
        owner.dispatchCmd(index, data, owner.view);
    }
}
