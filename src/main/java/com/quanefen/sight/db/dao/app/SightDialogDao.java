/*
 * Carries the type value 2, which is the SightTableDao type that loads SightDialog rows.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

public final class SightDialogDao extends BaseDao {

    public final static Integer TYPE = 2;

    protected SightDialogDao() {
        super(null);
    }

}
