/*
 * Shows a gil transfer page between a source and a target character, with their icons, names and
 * gil, an amount field held to the source's gil, and a transfer button. Binding waits for three
 * signals: onStart sets started, the first onResume sets resumed, and setBaseCharacter sets
 * baseLoaded. Each of these calls bindViews, and only a call that finds all three set, with the
 * fragment still attached, fills the views. onStart looks up and tints the views and hides the
 * character areas behind a progress bar; bindViews reveals them, hides the bar and calls applyGil,
 * which refreshes the gil labels through updateGilLabels.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quanefen.sight.common.util.ContextColors
import app.db.tasks.RestrictionHelper
import app.db.tasks.RetainerDao
import graphics.DrawableTintUtil
import app.listeners.ClickDispatcher
import app.model.ItemData.Inventory
import app.model.InventoryModel
import app.model.ItemData.CharacterDetails
import app.model.RetainerModels.Retainer2
import app.db.tasks.SettingRepository
import v4.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce111
import com.quanefen.sight.common.ui.app.Announce112
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

/**
 * 通貨(ギル)入出庫画面のフラグメント。
 */
class CurrencyFragment : Fragment() {

    /**
     * Set by the first onResume and never cleared, so later onResume calls return early and do not
     * rebind; onStart and setBaseCharacter still can.
     */
    var resumed = false
    /**
     * Set by setBaseCharacter; until then bindViews returns at once and the progress bar stays
     * visible.
     */
    var baseLoaded = false
    /** 出品数エリアを表示したかどうか */
    var listingVisible = false
    /** ギルの上限値 */
    var gilMax = 0

    /** データ読み込み中の表示アイコン */
    var progressBar: LoadingIcon? = null
    /** 出品情報 */
    var listingInfo: CharacterDetails? = null
    /** 入出庫方向ボタン */
    var directionIcon: QUANEFENAppIcon? = null
    /** ギル数入力 */
    var gilInput: TextInput? = null
    /** フッター */
    var footer: LinearLayout? = null
    /** ギルの入出庫ボタン */
    var transferButton: CommandButton? = null
    /** 通貨アナウンスを含むレイアウト */
    var currencyAnnounceView: LinearLayout? = null
    /** 通貨アナウンスバナー */
    var currencyAnnounce: Announce? = null
    /** アナウンスバナー(111) */
    var announce111: Announce111? = null
    /** アナウンスバナー(112) */
    var announce112: Announce112? = null
    /** ギルの入出庫イベントのリスナー */
    var listener: TransferListener? = null
    /** 移動元のキャラクター情報 */
    @set:JvmName("setBaseCharacterProperty")
    var baseCharacter: Inventory? = null
    /** 移動先のキャラクター情報 */
    var targetCharacter: Inventory? = null
    /** 移動元の作業用キャラクター情報 */
    var baseWork: Inventory? = null
    /** 移動先の作業用キャラクター情報 */
    var targetWork: Inventory? = null
    /** 取引アイテム情報(出品数・個数) */
    var itemInfo: Retainer2? = null
    /** onStartでのセットアップ完了フラグ */
    var started = false

    /**
     * The layout is inflated with attachToRoot false, because the fragment manager adds the
     * returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(
            R.layout.fragment_currency, container, false
        )
    }

    override fun onResume() {
        super.onResume()
        if (resumed) {
            return  // 二重実行ガード
        }
        resumed = true
        bindViews()
    }

    /**
     * Runs on every start: it finds the views again, hides the source, button-row and target areas
     * behind the progress bar, tints the amount field and wires the text watcher, then marks
     * started and tries to bind.
     */
    override fun onStart() {
        super.onStart()
        gilMax = SettingRepository.getInt("ITEM_GIL_MAX")

        val v = requireView()

        // プログレスバー
        progressBar = v.findViewById<LoadingIcon>(R.id.progress_bar)?.apply {
            visibility = View.VISIBLE
        }
        // 移動元エリア
        v.findViewById<LinearLayout>(R.id.view_base_character)?.visibility = View.GONE
        // 移動ボタン行
        v.findViewById<LinearLayout>(R.id.view_transfer)?.visibility = View.GONE
        // 移動先エリア
        v.findViewById<LinearLayout>(R.id.view_target_character)?.visibility = View.GONE
        // 入出庫方向ボタン
        directionIcon = v.findViewById(R.id.btn_direction)
        gilInput = v.findViewById<TextInput>(R.id.input_gil)?.apply {
            // Focusing the field selects its whole text, so a newly typed amount replaces the old
            // one.
            setSelectAllOnFocus(true)
        }
        // 入力項目の背景色
        val mContext: Context? = context
        // Resolves the theme attribute to an id; its color is looked up below only when a context
        // exists.
        val mDrawableId = ResourceUtil.getAttrId(
            context,
            "ItemCommonBgInputColor"
        )
        gilInput?.run {
            val mBackground = background
            if (mBackground != null) {
                // mutate gives this field its own drawable state, so the tint does not spread to
                // other views that share the same background.
                var mConvertDrawable = mBackground.mutate()
                // For a layered background only the layer with id item_tint is tinted; if that
                // layer is missing, or the background is not layered, the whole drawable is
                // tinted.
                if (mBackground is LayerDrawable) {
                    val mDrawableCandidate =
                        (mConvertDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                    if (mDrawableCandidate != null) {
                        mConvertDrawable = mDrawableCandidate
                    }
                }
                mContext?.let {
                    // 描画レイヤを書き換える
                    DrawableTintUtil.setTint(mConvertDrawable, ContextColors.getColor(it, mDrawableId))
                }
                // Redraws the field so the new tint shows.
                invalidate()
            }
        }
        // 入力値バリデーション
        gilInput?.setOnTextChangedListener(object : TextInput.TextChangeListener {
            override fun onTextChanged(text: String) {
                // 処理なし
            }
            override fun afterTextChanged(editable: Editable) {
                // 入力値バリデーション
                val mOriginalText = editable.toString()
                val mOriginalLength = mOriginalText.length
                // An empty field skips the clamping step but still updates the button below.
                if (0 < mOriginalLength) {
                    val mOriginalValue = mOriginalText.toLong()
                    val mValue = if (baseWork == null) {
                        mOriginalValue
                    } else {
                        // Clamps the amount to the source's current gil: with baseWork.gil 500,
                        // typing 800 gives 500.
                        minOf(mOriginalValue, baseWork!!.gil!!.toLong())
                    }
                    // The button state below is judged from the text as typed, before any rewrite
                    // here.
                    val mActualText = mValue.toString()
                    // The second test also catches leading zeros: "007" parses to 7 and is
                    // rewritten as "7". setText fires this watcher again, but the rewritten text
                    // then passes through unchanged, so the loop stops.
                    if (mValue != mOriginalValue || mActualText != mOriginalText) {
                        gilInput?.setText(mActualText)
                        // Puts the cursor after the last digit of the rewritten text.
                        gilInput?.setSelection(mActualText.length)
                    }
                }
                // ボタン活性状態
                transferButton?.applyEnabledAppearance(
                    mOriginalText.isNotEmpty() &&
                            mOriginalText != BA.VA &&
                            SightApplication.canTransfer())
            }
        })
        // 通貨アナウンス
        currencyAnnounceView = v.findViewById(R.id.view_announce_currency)
        currencyAnnounce = v.findViewById(R.id.announce_currency)
        // アナウンスバナー(111)
        announce111 = v.findViewById(R.id.announce111)
        // アナウンスバナー(112)
        announce112 = v.findViewById(R.id.announce112)
        // フッター
        footer = v.findViewById<LinearLayout>(R.id.footer)?.apply {
            // 初期状態は非表示の状態にする
            visibility = View.GONE
        }
        // 移動ボタン
        transferButton = v.findViewById<CommandButton>(R.id.btn_transfer)?.apply {
            // Sets the button's first state from whatever the field holds at start; bindViews
            // later replaces it with a test on the restriction values.
            val mValue = gilInput?.text
            applyEnabledAppearance(
                !mValue.isNullOrEmpty() &&
                        mValue != BA.VA &&
                        SightApplication.canTransfer()
            )
        }

        // リスナ接続
        directionIcon?.setOnClickListener(ClickDispatcher(this, 18))

        // Marked only after the view fields above are assigned, so a bind never runs against unset
        // views.
        started = true
        bindViews()
    }

    /** 移動元のキャラクターをセットする */
    fun setBaseCharacter(characterInfo: Inventory?) {
        baseCharacter = characterInfo
        // 作業用データを初期化
        baseWork = baseCharacter
        targetWork = targetCharacter
        // バインドする
        baseLoaded = true
        bindViews()
    }

    /** ビュー要素をバインドする */
    fun bindViews() {
        // Each of the three lifecycle or data calls tries to bind, and only the last of them to
        // arrive gets past this check.
        if (!started || !resumed || !baseLoaded) {
            return
        }
        // activity is checked first, so requireActivity is reached only when an activity exists.
        if (activity == null || requireActivity().isFinishing ||
            isRemoving || isDetached || !isAdded) {
            // NOTE: 画面遷移中など不正な状態に対する最低限のガード。
            return
        }
        val v = requireView()
        // 入出庫方向ボタン
        directionIcon?.run {
            // In this code the direction is always the downward, withdraw one.
            setText(R.string.ICON_item_transfer_down)
        }
        transferButton?.run {
            setActionIcon(R.string.ICON_item_transfer_down)
            setCommandText(R.string.i003_button_withdraw_gil)
        }
        gilInput?.run {
            // Prefills the amount with the source's whole gil; with no source gil the field is
            // emptied, and applyGil then sets it to BA.VA.
            setText(baseWork?.gil?.toString().orEmpty())
        }

        // Re-read on every bind using the source character id, which may be null; its price and
        // quantity feed the button listener and the listing total.
        itemInfo = RetainerDao.getRetainer(baseCharacter?.id)

        // 移動元キャラクター
        val iconBaseCharacter = v.findViewById<QUANEFENAppIcon>(R.id.icon_base_character)
        val nameBaseCharacter = v.findViewById<TextView>(R.id.txt_base_character)
        baseCharacter?.run {
            iconBaseCharacter.setText(icon)
            nameBaseCharacter.text = name
        }
        // 移動先キャラクター
        val iconTargetCharacter = v.findViewById<QUANEFENAppIcon>(R.id.icon_target_character)
        val nameTargetCharacter = v.findViewById<TextView>(R.id.txt_target_character)
        targetCharacter?.run {
            iconTargetCharacter.setText(icon)
            nameTargetCharacter.text = name
        }

        // ギルの現在数と入力値の整合性を担保する
        applyGil(
            baseWork?.gil ?: 0,
            targetWork?.gil ?: 0
        )

        // ※移動元キャラクターの表示
        v.findViewById<LinearLayout>(R.id.view_base_character)?.visibility = View.VISIBLE

        // ※移動ボタン行
        v.findViewById<LinearLayout>(R.id.view_transfer)?.visibility = if (isOwnCharacter(baseCharacter?.id)) {
            // When the source is the player's own character, the transfer row is hidden; the
            // target area and the footer follow the same test.
            View.GONE
        } else {
            View.VISIBLE
        }

        // ※移動先キャラクターの表示
        v.findViewById<LinearLayout>(R.id.view_target_character)?.visibility = if (isOwnCharacter(baseCharacter?.id)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // 表示処理
        val mPrice = itemInfo?.price ?: 0L
        // Missing item info counts as zero price and zero quantity.
        val mQty   = itemInfo?.quantity ?: 0L
        v.findViewById<CommandButton>(R.id.btn_transfer).run {
            setListener(InventoryModel(
                this@CurrencyFragment,
                mQty,
                mPrice
            ))
            // Read only at bind time; after this, typing judges the button with
            // SightApplication.canTransfer() instead of these values.
            val mLimit = RestrictionHelper.getCurrent()
            // This runs after the listener and onStart have set the button state. The button is
            // enabled only for a valid amount, and while the restriction's restricted and current
            // values match.
            val mAmount = gilInput?.text?.toString()
            applyEnabledAppearance(
                !mAmount.isNullOrEmpty() &&
                        mAmount != BA.VA &&
                        mLimit.restricted == mLimit.current
            )
        }
        // ベース画面:ボタン
        footer?.visibility = if (isOwnCharacter(baseCharacter?.id)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // プログレスバー
        progressBar?.visibility = View.GONE

        // 出品数エリア
        val mView = v.findViewById<View>(R.id.layout_listing_total)
        // NOTE: 出品情報のキャラクターが移動元キャラクターと同一でない場合に出品数を表示する
        if (listingInfo != null &&
            baseCharacter != null &&
            targetWork != null &&
            listingInfo!!.characterId != baseCharacter!!.id) {
            // Set here but not cleared in the else branch, so it stays true after the area is
            // hidden again.
            listingVisible = true
            // 出品数エリア：表示
            mView?.visibility = View.VISIBLE
            // 出品数
            val mListingAmount = v.findViewById<QUANEFENTextView>(
                R.id.txt_listing_gil)
            // Shows price plus quantity: price 1200 and quantity 3 give formatCount(1203).
            mListingAmount.text = CountFormatter.formatCount(
                mPrice + mQty
            )
        } else {
            // 出品数エリア・数量：非表示
            mView?.visibility = View.GONE
        }

    }

    /**
     * ギルの現在数をUIに反映し入力値の整合性を担保する
     *
     */
    fun applyGil(
        baseGil: Int,
        targetGil: Int
    ) {
        // When called from bindViews these are the values already held, so the writes change
        // nothing; other callers can push new counts through here.
        baseWork?.gil = baseGil
        targetWork?.gil = targetGil

        // 入力値が空の場合は初期値をセットする
        val inputText = gilInput?.text
        // An empty field is set to BA.VA and the labels are refreshed without the comparison
        // below.
        if (inputText.isNullOrEmpty()) {
            gilInput?.setText(BA.VA)
            updateGilLabels()
            return
        }

        // 入力値と移動元のギル数を比較する
        val enteredGil = inputText.toInt()
        // Expects baseWork and its gil to be set whenever the field holds text. Example: with
        // baseWork.gil 300 and input 450, the field is set to 300, which also fires the text
        // watcher.
        if (baseWork!!.gil!! < enteredGil) {
            // 所持ギルを超える数値が入力された場合は入力値を所持ギルに変更する
            gilInput?.setText(
                baseWork?.gil.toString()
            )
            updateGilLabels()
        } else {
            updateGilLabels()
        }
    }

    /**
     * 移動元・移動先キャラクターのギル表示を更新する
     *
     */
    fun updateGilLabels() {
        // When reached through bindViews the view exists, since that method returns early
        // otherwise.
        val v = requireView()

        // 移動元キャラクターのギル数
        val txtBaseCharacterGil = v.findViewById<TextView>(R.id.txt_base_character_gil)
        val baseGil = run {
            // The label is left blank when the character or its gil is missing, or when the
            // fragment has no context.
            val g = baseCharacter?.gil ?: return@run ""
            val ctx = context ?: return@run ""
            // Formats the gil with CountFormatter.formatGil, then places it as the single argument
            // of the format_price_gil string resource.
            return@run ResourceUtil.formatString(
                ctx, "format_price_gil", StringUtils.singletonList(CountFormatter.formatGil(g)))
        }
        txtBaseCharacterGil.text = baseGil

        // 移動先キャラクターのギル数
        val txtTargetCharacterGil = v.findViewById<TextView>(R.id.txt_target_character_gil)
        // Follows the same rule as the source label, reading targetCharacter rather than
        // targetWork.
        val targetGil = run {
            val g = targetCharacter?.gil ?: return@run ""
            val ctx = context ?: return@run ""
            return@run ResourceUtil.formatString(
                ctx, "format_price_gil", StringUtils.singletonList(CountFormatter.formatGil(g)))
        }
        txtTargetCharacterGil.text = targetGil
    }

    /**
     * ギルの入出庫イベントのリスナを定義
     */
    interface TransferListener {
        fun onTransfer(
            baseCharacter: Inventory?,
            targetCharacter: Inventory?, amount: Int,
            flag: Boolean, total: Long
        )
    }

    companion object {

        const val INITIAL_VALUE = 0

        /**
         * The gil page of the inventories screen opened by [character]; [listener] gets the
         * transfers. The page tells the own character apart through [isOwnCharacter], so the
         * character itself is not kept.
         */
        @JvmStatic
        fun create(character: app.model.CharacterInfo.CharacterDetails, listener: TransferListener): CurrencyFragment =
            CurrencyFragment().also { it.listener = listener }

        /**
         * 自己キャラクターとみなすか判定する
         *
         * @param s キャラクターID
         * @return true: 自キャラ / false: それ以外
         */
        @JvmStatic
        fun isOwnCharacter(s: String?): Boolean {
            // A null id never counts as the player's own character.
            s ?: return false
            // The id is compared with the application's current character id on each call, so the
            // result follows that id if it changes.
            return s == SightApplication.currentCharacterId()
        }
    }
}
