/*
 * Builds a conversion event with an optional value and a currency, reported under the keys value
 * and currency. Builder setters collect both, and init copies them across. In init a missing or
 * blank currency is replaced before build() runs validate(), while value stays null if value() was
 * never called.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ConversionEvent private constructor(builder: Builder) :
    BaseEvent<ConversionEvent.Builder>(builder) {

    @Key(key = "value")
    private var value: Double? = null

    @Key(key = "currency")
    @Mandatory
    private var currency: String? = null

    init {
        value = builder.valueAds
        currency = builder.currency
        // isNullOrBlank covers null, "" and whitespace-only input such as "  ", so any of these
        // becomes USD.
        if (currency.isNullOrBlank()) {
            currency = "USD"
        }
    }

    class Builder : BaseBuilder<Builder>() {
        var valueAds: Double? = null
        var currency: String? = null

        fun value(value: Double): Builder {
            valueAds = value
            return this
        }

        fun currency(currency: String): Builder {
            this.currency = currency
            return this
        }

        fun build(): ConversionEvent = ConversionEvent(this).apply { validate() }
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
