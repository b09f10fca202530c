package com.tp.inappbilling.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.SummaryBinding

// The views of the summary layout by their role on the call-theme VIP screen: the monthly card
// holds its check (arrowImage) and price (valueText), the trial card its check and price, the
// yearly card (footerLayout) its check (badgeImage) and price (priceText).

internal val SummaryBinding.cardOptionMonthly: ConstraintLayout get() = headerLayout
/**
 * These only rename views. Each returns the same binding field on every call, so a listener set
 * through one name applies under the other.
 */
internal val SummaryBinding.cardOptionTrial: ConstraintLayout get() = contentLayout
internal val SummaryBinding.trialCheckImage: AppCompatImageView get() = iconImage
internal val SummaryBinding.trialPriceText: AppCompatTextView get() = hintText
internal val SummaryBinding.badgePopular: AppCompatTextView get() = subtitleText
internal val SummaryBinding.btnSubmit: AppCompatTextView get() = titleText
