// Stand-in for the video player library's ReceiverGroup (playerbase, not served on Maven Central): the covers
// of one video view and the values they share.
package tv.danmaku.ijk.media.player.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {
    private final GroupValue groupValue;
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();

    public ReceiverGroup() {
        this(null);
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public void addReceiver(String key, BaseCover cover) {
        cover.bindGroupValue(groupValue);
        receivers.put(key, cover);
    }

    public void removeReceiver(String key) {
        receivers.remove(key);
    }

    public BaseCover getReceiver(String key) {
        return receivers.get(key);
    }

    public List<BaseCover> getReceivers() {
        return new ArrayList<>(receivers.values());
    }
}
