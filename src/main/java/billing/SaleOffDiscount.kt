package billing

import app.config.SaleOffManager
import com.android.billingclient.api.ProductDetails

/** The sale-off's discount in percent, from the yearly plan's regular and sale prices; null while either is unknown. */
fun HashMap<String, ProductDetails>.countValues(): Int? = SaleOffManager.computeDiscountPercent(this)
