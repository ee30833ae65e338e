// Stand-in for the video player library's DecoderPlan (playerbase, not served on Maven Central): one decoder
// the player may use, named by id, class name and description.
package tv.danmaku.ijk.media.player.playerbase.entity;

public class DecoderPlan {
    private final int idNumber;
    private final String classPath;
    private final String desc;

    public DecoderPlan(int idNumber, String classPath, String desc) {
        this.idNumber = idNumber;
        this.classPath = classPath;
        this.desc = desc;
    }

    public int getIdNumber() {
        return idNumber;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "DecoderPlan{" + idNumber + ", " + classPath + ", " + desc + "}";
    }
}
