package core.app.main.common.event;

/**
 * Posted when a topic (Daily) is recommended or its recommendation is taken back. id is the Daily
 * id; action 1 recommends it, 2 takes the recommendation back.
 */
public class RecommendChangeEvent {

    public static final int ACTION_RECOMMEND = 1;
    public static final int ACTION_CANCEL = 2;

    public final int id;
    public final int action;

    public RecommendChangeEvent(int id, int action) {
        this.id = id;
        this.action = action;
    }
}
