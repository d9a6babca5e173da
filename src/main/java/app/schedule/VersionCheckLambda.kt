/*
 * Takes the version from an app-version response and passes it to the wrapped callback; a null
 * response is ignored.
 */
package app.schedule

import com.quanefen.sight.dto.response.AppVersionResponse

/**
 * バージョン取得レスポンスからバージョン文字列を渡すコールバック
 */
internal class VersionCheckLambda(
    val presenter: VersionCallbackLambda
) : Function1<AppVersionResponse?, Unit> {

    override fun invoke(response: AppVersionResponse?) {
        if (response == null) return
        presenter.invoke(response.version)
    }

}
