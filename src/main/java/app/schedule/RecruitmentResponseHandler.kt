package app.schedule

import com.quanefen.sight.dto.response.FellowshipRecruitingResponse

/**
 * 모집 검색 API 응답을 View로 전달하는 핸들러.
 *
 * 응답의 recruitments 리스트를 Presenter의 View에 전달한다.
 *
 * @param recruitmentView 모집 데이터를 전달받는 Presenter
 */
class RecruitmentResponseHandler(
    private val recruitmentView: FellowshipRecruitingPresenter
) : Function1<FellowshipRecruitingResponse?, Unit> {

    /**
     * API 응답 처리.
     *
     * @param it 모집 검색 결과 응답. null일 수 있음.
     */
    override fun invoke(it: FellowshipRecruitingResponse?) {
        // A null response or null recruitments list returns early and leaves the view untouched;
        // an empty list is still shown.
        val results = it?.recruitments ?: return
        recruitmentView.fellowshipRecruitingView.showItemList(results)
    }
}
