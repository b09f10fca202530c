/*
 * Mutable bundle of a name, an adapter hash code, a reward flag and a UIType.
 */
package app.state

import com.tp.tracking.event.UIType

class RewardScreenState(
    var name: String,
    var adapterHashCodeValue: Int,
    var isRewardInterShowed: Boolean,
    var screenType: UIType
)
