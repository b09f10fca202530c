/*
 * Shows a bottom sheet where the user picks one of three plans (monthly, yearly, yearly with
 * trial). Prices and sale state are read from the host activity when it is an
 * IAPActivityAbFreeTrial. Each plan click writes the matching SkuType into that activity's
 * skuType. The continue button then hands off to the activity's onClickBtnGoVip. If the host is
 * any other activity, every cast gives null, so those reads and writes are skipped while the
 * styling still runs.
 */
package com.tp.inappbilling.dialog

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tp.inappbilling.ui.IAPActivityAbFreeTrial

class ChoosePackIapDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131558472, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent is the sheet container that wraps the inflated layout; clearing its colour
        // leaves only the layout's own background visible.
        getView()?.parent.let {
            if (it is View) {
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        val activity = activity as? IAPActivityAbFreeTrial
        // The yearly trial plan starts selected, so this initial sku matches the continue text at
        // 62 and the gradient texts at 72–73.
        activity?.skuType?.set(IAPActivityAbFreeTrial.SkuType.YEAR_TRIAL)
        val txtPriceMonth = view.findViewById<AppCompatTextView>(2131363057)
        val txtPriceYear = view.findViewById<AppCompatTextView>(2131363061)
        val txtTrialAfter = view.findViewById<AppCompatTextView>(2131363077)
        val txtTrialPrice = view.findViewById<AppCompatTextView>(2131363063)
        val btnContinue = view.findViewById<AppCompatTextView>(2131362021)
        val txtDiscount = view.findViewById<AppCompatTextView>(2131363065)
        val closeButton = view.findViewById<ImageView>(2131362017)
        val planTitle1 = view.findViewById<TextView>(2131363078)
        val planTitle2 = view.findViewById<TextView>(2131363085)
        val planMonthly = view.findViewById<FrameLayout>(2131362929)
        val planYearly = view.findViewById<FrameLayout>(2131362932)
        val planYearlyTrial = view.findViewById<FrameLayout>(2131362928)
        txtPriceMonth.text = (getActivity() as? IAPActivityAbFreeTrial)?.priceMonth
        // Under a sale, the yearly slot shows priceSaleOff, and the discount label swaps every
        // "60" in its resource text for rateSaleOffYear. Otherwise the label keeps its layout
        // visibility and the plain yearly price is shown.
        if ((getActivity() as? IAPActivityAbFreeTrial)?.isSaleOff == true) {
            txtDiscount.setVisibility(View.VISIBLE)
            val txtDiscount_: String = getString(2131952512)
            txtDiscount.setText(
                txtDiscount_.replace("60", (getActivity() as? IAPActivityAbFreeTrial)?.rateSaleOffYear.toString())
            )
            txtPriceYear.setText((getActivity() as? IAPActivityAbFreeTrial)?.priceSaleOff)
        } else {
            txtPriceYear.setText((getActivity() as? IAPActivityAbFreeTrial)?.priceYear)
        }

        btnContinue.text = getString(2131952831)

        // The count 3 is formatted into the first string, then a space and a second string are
        // appended.
        txtTrialAfter.text = String.format(
            getString(2131952762), 3
        ) + " " + getString(2131952771)

        (getActivity() as? IAPActivityAbFreeTrial)?.setTextPriceAfterTrail(
            txtTrialPrice,
            (getActivity() as? IAPActivityAbFreeTrial)?.priceYearTrial
        )
        // These calls must come after the texts are set, because setGradientText measures the
        // current text to size the gradient.
        setGradientText(txtTrialAfter)
        setGradientText(txtTrialPrice)

        // Each plan highlights its own texts and background and resets the other plans
        planMonthly.setOnClickListener {
            (getActivity() as? IAPActivityAbFreeTrial)?.skuType?.set(IAPActivityAbFreeTrial.SkuType.MONTHLY)
            setGradientText(planTitle1)
            setGradientText(txtPriceMonth)

            setTextColorDefault(planTitle2)
            setTextColorDefault(txtPriceYear)
            setTextColorDefault(txtTrialAfter)
            setTextColorDefault(txtTrialPrice)

            // The clicked plan gets background 2131231060 and the other two get 2131231059. The
            // same pairing is used in all three listeners.
            planMonthly.setBackgroundResource(2131231060)
            planYearly.setBackgroundResource(2131231059)
            planYearlyTrial.setBackgroundResource(2131231059)

            btnContinue.text = getString(2131952774)
        }

        planYearly.setOnClickListener {
            setGradientText(planTitle2)
            setGradientText(txtPriceYear)

            setTextColorDefault(planTitle1)
            setTextColorDefault(txtPriceMonth)
            setTextColorDefault(txtTrialAfter)
            setTextColorDefault(txtTrialPrice)

            btnContinue.text = getString(2131952774)

            // Under a sale the yearly plan selects YEAR_SALE, in line with the sale price shown in
            // txtPriceYear.
            if ((getActivity() as? IAPActivityAbFreeTrial)?.isSaleOff == true) {
                (getActivity() as? IAPActivityAbFreeTrial)?.skuType?.set(IAPActivityAbFreeTrial.SkuType.YEAR_SALE)
            } else {
                (getActivity() as? IAPActivityAbFreeTrial)?.skuType?.set(IAPActivityAbFreeTrial.SkuType.YEARLY)
            }

            planMonthly.setBackgroundResource(2131231059)
            planYearly.setBackgroundResource(2131231060)
            planYearlyTrial.setBackgroundResource(2131231059)
        }

        planYearlyTrial.setOnClickListener {
            setGradientText(txtTrialAfter)
            setGradientText(txtTrialPrice)

            setTextColorDefault(planTitle1)
            setTextColorDefault(txtPriceMonth)
            setTextColorDefault(planTitle2)
            setTextColorDefault(txtPriceYear)

            btnContinue.text = getString(2131952831)

            (getActivity() as? IAPActivityAbFreeTrial)?.skuType?.set(IAPActivityAbFreeTrial.SkuType.YEAR_TRIAL)

            planMonthly.setBackgroundResource(2131231059)
            planYearly.setBackgroundResource(2131231059)
            planYearlyTrial.setBackgroundResource(2131231060)
        }

        closeButton.setOnClickListener {
            dismiss()
        }

        // No plan is passed here; the only record of the user's choice is the skuType the
        // listeners set on the activity.
        btnContinue.setOnClickListener {
            (getActivity() as? IAPActivityAbFreeTrial)?.onClickBtnGoVip()
        }
    }

    /**
     * The solid colour is set first, then a horizontal shader runs blue to purple from x=0 to the
     * measured text width. For example, a 120px-wide text gets its gradient over 0–120px, and
     * CLAMP keeps anything past that at the end colour. The width is taken at call time, so text
     * changed later is not re-measured.
     */
    private fun setGradientText(textView: TextView) {
        val startColor = Color.parseColor("#AB20ED")
        textView.setTextColor(startColor)

        val textWidth =
            textView.paint.measureText(textView.text.toString())
        val textShader = LinearGradient(
            0f, 0f, textWidth, 0f,
            intArrayOf(
                Color.parseColor("#1792E1"),
                Color.parseColor("#AB20ED")
            ),
            null, Shader.TileMode.CLAMP
        )

        textView.paint.shader = textShader
    }

    private fun setTextColorDefault(textView: TextView) {
        // The shader overrides the text colour when drawing, so it must be cleared here or the
        // gradient would stay despite the new colour.
        textView.paint.shader = null
        val startColor = Color.parseColor("#B3131313")
        textView.setTextColor(startColor)
    }
}
