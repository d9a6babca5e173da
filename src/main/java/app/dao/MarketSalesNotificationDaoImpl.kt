package app.dao

import app.dto.MarketSalesNotificationDto

class MarketSalesNotificationDaoImpl(database: f4.m_2) : ResourceDao {

    val db: f4.m_2 = database
    val insertAdapter: MarketSalesNotificationInsertAdapter

    public override fun insertAll(vararg resources: MarketSalesNotificationDto) {
        db.b()
        db.c()
        try {
            // All resources are written between db.c() and db.j(). db.o() is skipped if any insert
            // throws.
            insertAdapter.g(resources)
            db.o()
        } finally {
            db.j()
        }
    }

    public override fun findByCid(cid: String): MarketSalesNotificationDto? {
        // LIMIT 1 means at most one row is read, even if several rows share this cid.
        val _sql = "SELECT * FROM t_market_sales_notification WHERE `my_cid` = ? LIMIT 1"
        val _statement = f4.q_2.f(1, _sql)
        _statement.bindString(1, cid)
        db.b()
        db.c()
        try {
            val _cursor = ra.s_2.d1(db, _statement, false)
            try {
                val _cursorIndexOfId = dc.g0_2.h0("my_cid", _cursor)
                val _cursorIndexOfType = dc.g0_2.h0("interval", _cursor)
                val _cursorIndexOfMasterTimestamp = dc.g0_2.h0("time_range", _cursor)
                val _cursorIndexOfCreatedAt = dc.g0_2.h0("time_range_value", _cursor)
                val _result: MarketSalesNotificationDto?
                if (_cursor.moveToFirst()) {
                    _result = MarketSalesNotificationDto()
                    _result.cid = _cursor.getString(_cursorIndexOfId)
                    _result.interval = _cursor.getString(_cursorIndexOfType)
                    _result.timeRange = _cursor.getString(_cursorIndexOfMasterTimestamp)
                    _result.timeRangeValue = _cursor.getString(_cursorIndexOfCreatedAt)
                } else _result = null
                db.o()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.j()
        }
    }

    init {
        this.insertAdapter = MarketSalesNotificationInsertAdapter(database)
    }

    class MarketSalesNotificationInsertAdapter(m: f4.m_2) : f4.d_2<MarketSalesNotificationDto>(m, 1) {
        override fun b(): String {
            // OR REPLACE means a row that conflicts on a unique key is replaced, so inserting the
            // same record twice does not fail.
            return "INSERT OR REPLACE INTO `t_market_sales_notification` (`my_cid`,`interval`,`time_range`,`time_range_value`) VALUES (?,?,?,?)"
        }

        override fun d(statement: j4.f_2, value: MarketSalesNotificationDto) {
            with(statement) {
                val cid = value.cid
                // Null fields are bound as SQL NULL, which keeps placeholders 1–4 aligned with the
                // column list above.
                if (cid != null) bindString(1, cid) else bindNull(1)
                val interval = value.interval
                if (interval != null) bindString(2, interval) else bindNull(2)
                val timeRange = value.timeRange
                if (timeRange != null) bindString(3, timeRange) else bindNull(3)
                val timeRangeValue = value.timeRangeValue
                if (timeRangeValue != null) bindString(4, timeRangeValue) else bindNull(4)
            }
        }
    }
}
