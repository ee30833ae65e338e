// Stand-in for the video player library's DataSource (playerbase, not served on Maven Central): what to play,
// an id a data provider can resolve, the media address (data) and a title.
package tv.danmaku.ijk.media.player.playerbase.entity;

import java.io.Serializable;

public class DataSource implements Serializable {
    private long id;
    private String data;
    private String title;

    public DataSource() {
    }

    public DataSource(String data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "DataSource{id=" + id + ", data=" + data + ", title=" + title + "}";
    }
}
