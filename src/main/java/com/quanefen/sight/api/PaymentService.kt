/*
 * Retrofit suspend calls for the paid currency: the wallet, products, finishing store purchases,
 * paid-use transactions and their lock, currency history, billing amount and limits, and the birth
 * date check. Most answers are wrapped in Response, so an HTTP error leaves the body null rather
 * than throwing.
 */
package com.quanefen.sight.api

import app.model.ProductListResponse
import app.model.HistoryResponse
import app.model.MoogleCoinsState
import app.model.ItemModel
import com.google.gson.JsonObject
import com.quanefen.sight.dto.request.PaymentRequest
import com.quanefen.sight.dto.response.PaymentTransactionResponse
import com.quanefen.sight.dto.response.TorveNorResponse
import com.quanefen.sight.dto.response.WalletResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag

/** Paid currency: wallet, products, purchases, billing limits and the age check. */
interface PaymentService {

    @GET("payment/wallet")
    suspend fun getWallet(@Tag headers: Any?): Response<WalletResponse>

    @GET("payment/products")
    suspend fun getProducts(@Tag headers: Any?): Response<ProductListResponse>

    @POST("payment/purchase/finish")
    suspend fun finishPurchase(
        @Tag headers: Any?,
        @Body body: PaymentRequest.FinishPurchase
    ): Response<MoogleCoinsState>

    /** Starts a paid-use transaction, e.g. for a retainer venture. */
    @POST("payment/transaction")
    suspend fun startTransaction(@Tag headers: Any?): Response<PaymentTransactionResponse>

    /**
     * It resumes a transaction with no body in either direction.
     */
    @POST("payment/transaction/resume")
    suspend fun resumeTransaction(@Tag headers: Any?): Response<Void?>

    /**
     * The lock state goes in the SetTransactionLock body, and no answer body comes back.
     */
    @POST("payment/transaction/lock")
    suspend fun setTransactionLock(
        @Tag headers: Any?,
        @Body body: PaymentRequest.SetTransactionLock
    ): Response<Void?>

    @POST("payment/torve-nor")
    suspend fun acquireTorveNor(@Tag options: Any?): Response<TorveNorResponse>

    @GET("payment/currency/history")
    suspend fun getCurrencyHistory(@Tag headers: Any?, @Query("type") currencyType: Int): Response<HistoryResponse>

    /**
     * Unlike the others, this call returns the body itself, so a non-2xx status throws Retrofit's
     * HttpException instead of giving a Response to inspect.
     */
    @GET("payment/billing/amount")
    suspend fun getBillingAmount(@Tag headers: Any?): Map<*, *>?

    @GET("payment/billing/limits")
    suspend fun getBillingLimits(@Tag headers: Any?, @Query("accountId") accountId: Long): Response<ItemModel>

    /**
     * GET and POST share the birthdate path: the GET reads it as a JsonObject, and the POST
     * registers a new one and gets an empty answer.
     */
    @GET("payment/birthdate")
    suspend fun getBirthDate(@Tag headers: Any?): Response<JsonObject>

    @POST("payment/birthdate")
    suspend fun postBirthDate(
        @Tag headers: Any?,
        @Body body: PaymentRequest.RegisterBirthDate
    ): Response<Void?>
}
