/*
 * BaseDao subclass without a database; its only constructor is protected and passes null.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

public final class SightConstantsDao extends BaseDao {

    protected SightConstantsDao() {
        super(null);
    }

}
