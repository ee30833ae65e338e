package base.core.callback;

/**
 * The room callbacks under the name the room-plan screen uses; they are
 * {@link app.robot.core.MapEventCallbacks}'s.
 */
public class MapEventCallbacks extends app.robot.core.MapEventCallbacks {
}
