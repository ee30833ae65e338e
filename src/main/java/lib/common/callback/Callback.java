package lib.common.callback;

/**
 * The map's parse-event marker under the name the patrol-plan screen uses.
 */
public interface Callback extends com.mivevo.view.MapDataParseListener {
}
