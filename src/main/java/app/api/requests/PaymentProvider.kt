/*
 * Issues wallet, login-bonus and transaction-resume calls through the inherited requestAsync, each
 * packed into ApiRequestData with the caller's callbacks. One shared provider lives in the
 * companion, created lazily under a lock by the Accessor. Wallet results first pass through
 * WalletSuccessCallback, which copies the account role into the application and saved character
 * and fills the blacklist store's counters before the caller's handler runs.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.TorveNorResponse
import com.quanefen.sight.dto.response.WalletResponse
import app.settings.AccountBlacklistStore
import retrofit2.Response

class PaymentProvider : BaseApiProvider() {
    companion object {
        /**
         * JvmName keeps this property's getter from clashing with getInstance on the JVM; volatile
         * makes a write from one thread visible to the unlocked read in Accessor.
         */
        @get:JvmName("instanceProperty")
        @Volatile
        var instance: PaymentProvider? = null

        val accessor = Accessor()

        /** The shared provider, as callers without the accessor ask for it. */
        @JvmStatic
        fun getInstance(): PaymentProvider = accessor.getInstance()
    }

    // Stores the wallet's role and currency counts before handing the response on
    private class WalletSuccessCallback: (WalletResponse?) -> Unit {
        /**
         * A null response skips all bookkeeping but is still forwarded to the caller's handler.
         */
        override fun invoke(p1: WalletResponse?) {
            p1?.let {
                with(SightApplication.instance) {
                    val accountRole = it.accountRole
                    // The role is written only when it differs, so the saved character is
                    // rewritten just on a change.
                    if (accountRole != premiumRoleId) {
                        premiumRoleId = accountRole
                        SettingUtil.getAppCharacter()?.let { user ->
                            user.role = accountRole

                            SettingUtil.saveObject(user, "app_character")
                        }
                    }

                    // Creates the shared store on first use if nothing has set it yet.
                    if (AccountBlacklistStore.instance == null) {
                        AccountBlacklistStore.instance = AccountBlacklistStore()
                    }
                    val store = AccountBlacklistStore.instance!!

                    store.count1.set(it.accountRole)
                    store.count2.set(it.kupoNuts.size)
                    store.count3.set(it.maxKupoNutsNum)

                    val free = it.mogCoins.free
                    // count4 holds the total coins: 30 paid plus 5 free stores 35.
                    store.count4.set(it.mogCoins.paid + free)
                }
            }

            this.onSuccess?.invoke(p1)
        }

        constructor(onSuccess: ((WalletResponse?) -> Unit)?) {
            this.onSuccess = onSuccess
        }

        private val onSuccess: ((WalletResponse?) -> Unit)?
    }

    class Accessor {
        /** Same as [getInstance]. */
        fun get(): PaymentProvider = getInstance()

        fun getInstance(): PaymentProvider {
            // The unlocked read serves the common case; the second check inside the lock stops two
            // threads that both saw null from each building a provider.
            return instance ?: synchronized(this) {
                instance ?: PaymentProvider().also { instance = it }
            }
        }
    }

    // ウノットの保有数を取得、リクエストします
    fun getWallet(onSuccess: ((WalletResponse?) -> Unit)? = null,
          onFailure: ((Exception) -> Unit)? = null,
          onCompleted: (() -> Any?)? = null,
          disablePresetErrorDialog: Boolean = false) {
        // The caller's onSuccess is wrapped so wallet state is stored before it runs; with no
        // onSuccess only the bookkeeping happens.
        requestAsync(ApiRequestData(
            requestApi = WalletRequest()::requestData,
            onSuccess = WalletSuccessCallback(onSuccess),
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    // ログインボーナス（ウノット）の受け取りをリクエストします
    fun acquireTorveNor(onSuccess: ((TorveNorResponse?) -> Unit)?,
                        onFailure: ((Exception) -> Unit)?,
                        onCompleted: (() -> Any?)?,
                        disablePresetErrorDialog: Boolean) {
        // Unlike the other calls, this passes a TorveNorRequestData instance rather than a method
        // reference as the request function.
        requestAsync(ApiRequestData(
            requestApi = TorveNorRequestData(),
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    // 再開確認リクエスト
    fun resumeTransaction(onSuccess: ((Void?) -> Unit)?,
                                         onFailure: ((Exception) -> Unit)?,
                                         onCompleted: (() -> Unit)?, disablePresetErrorDialog: Boolean) {
        requestAsync(ApiRequestData(
            requestApi = ResumeTransactionRequest()::requestData,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Each private request class binds one payment service call to the request map it receives.
     */
    private class WalletRequest {
        suspend fun requestData(data: Map<String, String>): Response<WalletResponse> {
            return SightApplication.instance.paymentService.getWallet(data)
        }
    }

    private class ResumeTransactionRequest {
        suspend fun requestData(data: Map<String, String>): Response<Void?> {
            return SightApplication.instance.paymentService.resumeTransaction(data)
        }
    }
}
