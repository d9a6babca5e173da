package app.dao

import app.dto.HomeGridMenuDto

interface SettingsDao {

    fun deleteByKey(key: String)

    fun getByKey(key: String): ArrayList<HomeGridMenuDto?>?

    fun insertAll(reversed: ArrayList<HomeGridMenuDto?>)

    fun insertEntry(type: Int, key: String, value: String)

    /**
     * The result is nullable, so callers must handle a null count.
     */
    fun countByKey(key: String): Int?

    fun insert(data: HomeGridMenuDto)

    fun deleteByRoomAndKey(room: Int, key: String)

    fun updateValue(menu: Int, path: String)

    fun updateKey(sortOrder: Int, newKey: String)

    /**
     * The arguments are flags, column, bitPos and key, passed in that order.
     */
    fun updateFlags(flags: Int, column: Int, bitPos: Int, key: String)
}
