package lib.robot.event;

/**
 * The wall-cover callbacks under the name the home screen uses; they are
 * {@link app.robot.core.MapEventCallbacks}'s.
 */
public class MapEventCallbacks extends app.robot.core.MapEventCallbacks {
}
