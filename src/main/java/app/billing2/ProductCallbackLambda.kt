/*
 * Function object that forwards each product it receives to the controller's launchPurchaseFlow.
 */
package app.billing2

import com.android.billingclient.api.ProductDetails

class ProductCallbackLambda(val controller:BillingManager):(ProductDetails)->Unit{
    override fun invoke(product: ProductDetails) = controller.launchPurchaseFlow(product)
}
