/*
 * Function object that turns a received product into a call to the controller's
 * launchPurchaseFlow.
 */
package app.billing2

import com.android.billingclient.api.ProductDetails

class ProductHandlerLambda(val controller:BillingManager):(ProductDetails)->Unit{
    override fun invoke(product: ProductDetails) = controller.launchPurchaseFlow(product)
}
