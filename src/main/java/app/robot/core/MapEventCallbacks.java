package app.robot.core;

/**
 * Shared state and callbacks of the second map stack. screenResolution and MAP_UNIT are one
 * scale factor (1.8 / xdpi), set by the map view: a length in metres times this factor divided
 * by the map resolution gives model units.
 */
public class MapEventCallbacks {
    public static float screenResolution;
    public static float MAP_UNIT;

    /** The robot lies under an edited wall. */
    public interface WallCoverPointListener {
        void onWallCoverPoint();
    }

    /** The spot target lies under an edited wall. */
    public interface WallCoverSpotListener {
        void onWallCoverSpot();
    }

    /** The charger lies under an edited wall. */
    public interface ChargeBaseListener {
        void onWallCoverChargeBase();
    }

    /** Room events of the room-plan screen. */
    public interface OnRoomSelectListener {
        void onRoomUpdate(int[] ids, byte index, int type);

        void onRoomSelect(byte index, boolean isSelect);
    }
}
