// Stand-in for the video player library's PlayerConfig (playerbase, not served on Maven Central): the decoder
// plans the app registers and which one is the default.
package tv.danmaku.ijk.media.player.playerbase.config;

import android.util.SparseArray;

import tv.danmaku.ijk.media.player.playerbase.entity.DecoderPlan;

public class PlayerConfig {
    private static final SparseArray<DecoderPlan> plans = new SparseArray<>();
    private static int defaultPlanId;
    private static boolean useDefaultNetworkEventProducer;

    public static void addDecoderPlan(DecoderPlan plan) {
        plans.put(plan.getIdNumber(), plan);
    }

    public static DecoderPlan getPlan(int id) {
        return plans.get(id);
    }

    public static void setDefaultPlanId(int id) {
        defaultPlanId = id;
    }

    public static int getDefaultPlanId() {
        return defaultPlanId;
    }

    public static DecoderPlan getDefaultPlan() {
        return plans.get(defaultPlanId);
    }

    public static void setUseDefaultNetworkEventProducer(boolean use) {
        useDefaultNetworkEventProducer = use;
    }

    public static boolean isUseDefaultNetworkEventProducer() {
        return useDefaultNetworkEventProducer;
    }
}
