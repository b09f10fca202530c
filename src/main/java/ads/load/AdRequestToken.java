/*
 * Immutable pair of a fresh per-request id and the slot id that both signal collection and config
 * lookup match on.
 */
package ads.load;

public final class AdRequestToken {

    /**
     * 個別リクエストごとに生成される識別子。
     */
    public final String requestId;

    /**
     * 広告スロットを表す識別子。
     */
    public final String slotId;

    public AdRequestToken(String requestId, String slotId) {
        this.requestId = requestId;
        this.slotId = slotId;
    }
}
