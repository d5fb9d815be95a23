/*
 * Queries the video table through greenDAO by make type, favorite flag and creation time,
 * returning counts, full lists and newest-first pages. Each list passes through
 * handleVVideoDateExp, which stores the current time for rows saved with a negative creation time
 * while handing back the values the query saw. A first page comes from a findTop-style call and
 * the next page from the matching findMore call, given the createTime of the last row shown.
 */
package com.dalterex.app.core.modules.album.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.VVideoDao;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VVideoDaoPlus extends BaseDao {
    public VVideoDaoPlus() {
        dao = DalterexSDK.daoSession.getVVideoDao();
    }


    /**
     * Returns the same list it was given, including null or empty, after any repairs.
     */
    private List<VVideo> handleVVideoDateExp(List<VVideo> vVideos) {
        if(vVideos == null || vVideos.isEmpty()) {
            return vVideos;
        }
        // One timestamp serves the whole call, so every repaired row in a page gets the same time.
        long nowTime = System.currentTimeMillis();
        for(VVideo item : vVideos) {
            //时间小于0则进行修改
            if(item.getCreateTime() < 0) {
                long oldTime = item.getCreateTime();
                item.setCreateTime(nowTime);
                save(item);
                // The returned page keeps the queried time so its order and paging cursor stay valid.
                item.setCreateTime(oldTime);
            }
        }
        return vVideos;
    }

    public VVideo findByLocalPath(String localPath) {
        return (VVideo) dao.queryBuilder().where(VVideoDao.Properties.LocalUrl.eq(localPath)).limit(1).unique();
    }

    public VVideo findByName(String name) {
        return (VVideo) dao.queryBuilder().where(VVideoDao.Properties.Name.eq(name)).limit(1).unique();
    }




    /**
     * Deleting a path with no row does nothing.
     */
    public void deleteByLocalPath(String localPath) {
        VVideo vVideo =  findByLocalPath(localPath);
        if(vVideo != null) {
            dao.delete(vVideo);
        }
    }




    /**
     * Make type 8 rows, newest first, limited to count.
     */
    public List<VVideo>  findParkVideoCount(int count) {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(VVideoDao.Properties.MakeType.eq(8)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    public List<VVideo> findParkVideoMoreCount(int count, long createTime) {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(
                VVideoDao.Properties.CreateTime.lt(createTime),
                VVideoDao.Properties.MakeType.eq(8)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    /**
     * Make type 1 rows; findWarnVideo below returns all of them with no limit.
     */
    public List<VVideo> findTopWarnVideo(int count) {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(VVideoDao.Properties.MakeType.eq(1)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }
    public List<VVideo> findMoreWarnVideoCount(int count, long createTime) {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(
                VVideoDao.Properties.MakeType.eq(1),
                VVideoDao.Properties.CreateTime.lt(createTime))
                .orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    public long findParkCount() {
        return dao.queryBuilder().where(VVideoDao.Properties.MakeType.eq(8)).count();
    }

    public long findWarnVideoCount() {
        return dao.queryBuilder().where(VVideoDao.Properties.MakeType.eq(1)).count();
    }
    public List<VVideo> findWarnVideo() {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(VVideoDao.Properties.MakeType.eq(1)).orderDesc(VVideoDao.Properties.CreateTime).list());
    }

    /**
     * Successive where calls are joined with AND: types 1 and 10 are always excluded, and type 8
     * as well when isNotInclude is true. Example: rows of types 1, 2, 8 and 10 count 2 with false
     * and 1 with true.
     */
    public long findNotWarnVideoCount(boolean isNotInclude) {
        QueryBuilder<Object> queryBuilder = dao.queryBuilder();
        if(isNotInclude) {
            queryBuilder.where( VVideoDao.Properties.MakeType.notEq(8));

        }
        return  queryBuilder .where(
                VVideoDao.Properties.MakeType.notEq(1),
                VVideoDao.Properties.MakeType.notEq(10)).count();
    }
    /**
     * Make type 10 rows are kept apart: every list here except the favorites ones either selects
     * them alone or leaves them out.
     */
    public long findAudioCount() {
        return dao.queryBuilder().where( VVideoDao.Properties.MakeType.eq(10)).count();
    }

    public List<VVideo> findTopAudio(int count) {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(VVideoDao.Properties.MakeType.eq(10)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    public List<VVideo> findMoreAudioCount(int count, long createTime) {
        return handleVVideoDateExp( (List<VVideo>) (List) dao.queryBuilder().where(
                VVideoDao.Properties.MakeType.eq(10),
                VVideoDao.Properties.CreateTime.lt(createTime)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }



    /**
     * Favorites of any make type, including type 10.
     */
    public long findFavoritesCount() {

        return dao.queryBuilder().where(VVideoDao.Properties.IsFavorites.eq(true)).count();
    }

    public List<VVideo> findTopFavorites(int count) {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(VVideoDao.Properties.IsFavorites.eq(true)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    public List<VVideo> findMoreFavoritesCount(int count, long createTime) {
        return handleVVideoDateExp((List<VVideo>) (List) dao.queryBuilder().where(VVideoDao.Properties.IsFavorites.eq(true), VVideoDao.Properties.CreateTime.lt(createTime)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    /**
     * First page of the same filter that findNotWarnVideoCount counts, so the count and the pages
     * agree for the same isNotInclude.
     */
    public List<VVideo> findTopCount(int count, boolean isNotInclude) {

        QueryBuilder<Object> queryBuilder = dao.queryBuilder();
        if(isNotInclude) {
            queryBuilder.where( VVideoDao.Properties.MakeType.notEq(8));

        }
        return handleVVideoDateExp((List<VVideo>) (List) queryBuilder .where(VVideoDao.Properties.MakeType.notEq(1),
                VVideoDao.Properties.MakeType.notEq(10)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    /**
     * Next page: the same filter plus a createTime strictly below the last row shown.
     */
    public List<VVideo> findMoreCount(int count, long createTime, boolean isNotInclude) {
        QueryBuilder<Object> queryBuilder = dao.queryBuilder();
        if(isNotInclude) {
            queryBuilder.where( VVideoDao.Properties.MakeType.notEq(8));

        }
        return handleVVideoDateExp((List<VVideo>) (List) queryBuilder .where(
                VVideoDao.Properties.CreateTime.lt(createTime),
                VVideoDao.Properties.MakeType.notEq(1),
                VVideoDao.Properties.MakeType.notEq(10)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }


    /**
     * Every type but 10, so warn and type 8 rows are included here, unlike findTopCount.
     */
    public List<VVideo> findAllVideoCount(int count) {
        QueryBuilder<Object> queryBuilder = dao.queryBuilder();

        return handleVVideoDateExp((List<VVideo>) (List) queryBuilder .where(
                VVideoDao.Properties.MakeType.notEq(10)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }

    public List<VVideo> findAllVideoMoreCount(int count, long createTime) {
        QueryBuilder<Object> queryBuilder = dao.queryBuilder();
        return handleVVideoDateExp((List<VVideo>) (List) queryBuilder .where(
                VVideoDao.Properties.CreateTime.lt(createTime),
                VVideoDao.Properties.MakeType.notEq(10)).orderDesc(VVideoDao.Properties.CreateTime).limit(count).list());
    }




}
