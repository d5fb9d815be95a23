/*
 * Looks up and deletes AiRecognize records through the greenDAO dao that the constructor binds,
 * matching rows by local file path or listing them newest first by CreateTime. deleteByLocalPath
 * relies on findByLocalPath to locate the row and then deletes it by id. findTopCount returns the
 * newest rows. findMoreCount returns rows strictly older than a given CreateTime, so passing the
 * oldest timestamp of an earlier list continues after it.
 */
package com.dalterex.app.core.modules.recognize.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.AiRecognizeDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.recognize.model.AiRecognize;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO helper for AiRecognize rows. It binds the generated greenDAO dao from the shared DalterexSDK
 * session, so that session must be initialised before construction.
 */
public class AiRecognizeDaoPlus extends BaseDao {

    public AiRecognizeDaoPlus() {
        dao = DalterexSDK.daoSession.getAiRecognizeDao();
    }

    /**
     * Only the newest row with this path is removed, because findByLocalPath limits the match to
     * one; older rows with the same path stay.
     */
    public void deleteByLocalPath(String localUrl) {
        AiRecognize aiRecognize = findByLocalPath(localUrl);
        if (aiRecognize != null) {
            this.delete(aiRecognize.getId());
        }
    }

    public AiRecognize findByLocalPath(String localUrl) {
        // Sorting by CreateTime descending with limit(1) makes unique() yield the newest match, or
        // null when no row has this LocalUrl.
        return (AiRecognize) dao.queryBuilder()
                .where(AiRecognizeDao.Properties.LocalUrl.eq(localUrl))
                .orderDesc(AiRecognizeDao.Properties.CreateTime).limit(1).unique();
    }

    public List<AiRecognize> findMoreCount(int count, long createTime) {
        QueryBuilder<Object> queryBuilder = dao.queryBuilder();
        // The strict lt leaves out every row whose CreateTime equals createTime, and the
        // descending order keeps the count rows closest to that time.
        List<AiRecognize> limit = (List<AiRecognize>) (List) queryBuilder
                .where(AiRecognizeDao.Properties.CreateTime.lt(createTime))
                .orderDesc(AiRecognizeDao.Properties.CreateTime).limit(count).list();
        return limit;
    }

    public List<AiRecognize> findTopCount(int count) {
        return (List) dao.queryBuilder()
                .orderDesc(AiRecognizeDao.Properties.CreateTime)
                .limit(count).list();
    }


}
