/*
 * BaseDao subclass without a database; its only constructor passes null and is protected.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

public final class ReservedDao extends BaseDao {

    protected ReservedDao() {
        super(null);
    }

}
