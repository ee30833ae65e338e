package lib.robot.map;

/**
 * The map manager under the name the security screen uses; it is {@link MapController}.
 */
public class MapDrawer extends MapController {
}
