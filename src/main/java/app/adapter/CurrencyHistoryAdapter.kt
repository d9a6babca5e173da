/*
 * Builds the rows of a currency history list, where each HistoryEntry row is matched against a
 * list of currency records to pick its category icon and label. The records are loaded once in the
 * constructor from the first source that has them: SightDataCache.rawRecords, then ItemListCache,
 * then a database query run through TaskDispatcher. Whatever is found is written back to both
 * caches so later adapters can skip the query. The amount template, text colour and currency image
 * then depend only on the history type given at construction. The row list itself lives in
 * BaseListAdapter, which starts with an empty ArrayList here.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.dispatch2.TaskDispatcher
import app.message.DatabaseHelper
import app.model.HistoryEntry
import app.model3.BridgeItem as CurrencyRecord
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import net.sqlcipher.database.SQLiteDatabase
import v4.StringUtils

/**
 * 履歴表示アダプター
 */
class CurrencyHistoryAdapter(
        val _historyType: Int,
        val _context: Context)
    : app.adapter.BaseListAdapter(ArrayList<Any?>()) {

    /**
     * Snapshot of the records taken once at construction and never refreshed, so records cached
     * after this point are not seen by this adapter; it is empty when every source came up empty.
     */
    val items2: List<CurrencyRecord>

    init {
        val _localFfrecords = SightDataCache.rawRecords
        // Only a null shared cache triggers the lookup, so a non-null but empty list is kept as it
        // is.
        if (_localFfrecords == null) {
            val _cache = ItemListCache.getInstance()
            var _records = _cache.store.items
            // The database is read only when ItemListCache also holds no records.
            if (_records.isEmpty()) {
                val _appContext = SightApplication.instance.applicationContext
                val _query = TaskDispatcher(5)
                val _db = DatabaseHelper.open(_appContext, "game.sqlite")
                // When the database cannot be opened, _loaded stays null and the caches receive
                // the empty list from ItemListCache.
                val _loaded = if (_db == null) {
                    null
                } else {
                    // トランザクション内でレコードを読み込む
                    val database: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                            _db, _db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    // setTransactionSuccessful is reached only if run returns normally, while
                    // endTransaction runs in every case; an exception from run therefore ends the
                    // transaction unmarked and propagates out of the constructor.
                    try {
                        val result = _query.run(database)
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                }
                // A null result leaves _records as the empty ItemListCache list.
                val _loadedList = _loaded as List<CurrencyRecord>?
                if (_loadedList != null) {
                    ItemListCache.getInstance().store.items = _loadedList
                    _records = _loadedList
                }
            }
            // This is stored even when it is empty, so the next adapter sees a non-null cache and
            // does not retry ItemListCache or the database.
            SightDataCache.rawRecords = _records
        }
        items2 = SightDataCache.rawRecords ?: emptyList()
    }
    /**
     * Holds the row's view lookups, made once per inflated row_currency_history view.
     */
    inner class CurrencyHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_category)
        val itemNameText: TextView = itemView.findViewById(R.id.txt_item)
        val dateText: TextView = itemView.findViewById(R.id.txt_date)
        val amountText: TextView = itemView.findViewById(R.id.txt_amount)
        val currencyIcon: ImageView = itemView.findViewById(R.id.img_currency)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        val _view = LayoutInflater.from(_context).inflate(R.layout.row_currency_history, parent, false)
        return CurrencyHistoryViewHolder(_view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val _item = holder as? CurrencyHistoryViewHolder
        // An element that is not a HistoryEntry gives null here, and the search below then
        // compares each record's typeName with null.
        val _historyItem = items[position] as? HistoryEntry

        // Linear search in which the first record with an equal typeName wins, so each bind costs
        // up to items2.size comparisons.
        val _ffrecord = items2.find { record -> record.typeName == _historyItem?.typeName }
        // With no matching record, the row shows the payment symbol icon and the raw type name, or
        // an empty name when there is no entry.
        if(_ffrecord == null) {
            _item?.let {
                it.categoryIcon.setText(R.string.ICON_app_payment_symbol)
                it.itemNameText.setText(_historyItem?.typeName ?: "")
            }
        } else {
            _item?.let {
                // The icon text comes from a string resource whose name is built from the key: for
                // example, iconKey "X" looks up "ICON_X".
                it.categoryIcon.setText(ResourceUtil.formatString(_context, "ICON_" + _ffrecord.iconKey, null))
                it.itemNameText.setText(_ffrecord.label)
            }
        }

        // 金額と通貨アイコン
        _item?.let { row ->
            _historyItem?.let { entry ->
                when(_historyType) {
                    // Type 1 uses point colour and image, while types 2 and 3 use medal colour and
                    // coin image; 2 uses the plus template and 1 and 3 the minus template. Any
                    // other type leaves the amount text, colour and icon untouched, so a recycled
                    // row keeps the previous row's values.
                    1 ->  { // ポイント
                        row.amountText.setText(
                                ResourceUtil.formatString(
                                        _context,
                                        "pa021_history_coin_minus",
                                        StringUtils.formatArgs(entry.amount.toString())))
                        row.amountText.setTextColor(
                                ResourceUtil.getColor(_context, "PaymentTxtPointColor"))
                        row.currencyIcon.setImageResource(
                                ResourceUtil.getAttrId(_context, "PaymentPointTabImage"))
                    }
                    2 ->  { // コイン獲得
                        row.amountText.setText("+" + entry.amount)
                        row.amountText.setText(
                                ResourceUtil.formatString(
                                        _context,
                                        "pa021_history_coin_plus",
                                        StringUtils.formatArgs(entry.amount.toString())))
                        row.amountText.setTextColor(
                                ResourceUtil.getColor(_context, "PaymentTxtMedalColor"))
                        row.currencyIcon.setImageResource(
                                ResourceUtil.getAttrId(_context, "PaymentCoinTabImage"))
                    }
                    3 ->  { // コイン使用
                        row.amountText.setText(
                                ResourceUtil.formatString(
                                        _context,
                                        "pa021_history_coin_minus",
                                        StringUtils.formatArgs(entry.amount.toString())))
                        row.amountText.setTextColor(
                                ResourceUtil.getColor(_context, "PaymentTxtMedalColor"))
                        row.currencyIcon.setImageResource(
                                ResourceUtil.getAttrId(_context, "PaymentCoinTabImage"))
                    }
                }
            }
        }
        // The date is set on every bind, including when there is no entry, in which case a null
        // timestamp is passed to formatArgs.
        _item?.let {
            it.dateText.setText(ResourceUtil.expandTemplate(
                    _context,
                    "pa021_history_date_time",
                    null,
                    StringUtils.formatArgs(_historyItem?.timestamp)))
        }
    }
}
