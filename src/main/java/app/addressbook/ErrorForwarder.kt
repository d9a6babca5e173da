/*
 * Adapts an Exception listener to a Throwable handler; a null onError ignores it.
 */
package app.addressbook

class ErrorForwarder(private val onError: ((Throwable) -> Unit)?) : (Exception) -> Unit {

	override fun invoke(e: Exception) {
		// 受け取ったエラーを、コンストラクタで登録された別のonErrorハンドラにさらに転送する
		onError?.invoke(e)
	}
}
