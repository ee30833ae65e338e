package base.core.callback;

/**
 * The map's parse-event marker under the name the home screen uses.
 */
public interface EventCallback extends com.mivevo.view.MapDataParseListener {
}
