package app.robot.render;

/**
 * The map manager under the name the patrol-plan screen uses; it is
 * {@link lib.robot.map.MapController}.
 */
public class MapDrawer extends lib.robot.map.MapController {
}
