/*
 * Receives the AdSlotContext once SignalCollector matches a request's slot to an enabled
 * SlotConfig.
 */
package ads.load;

public interface SlotCallback {

    void onContext(AdSlotContext adSlotContext);
}
