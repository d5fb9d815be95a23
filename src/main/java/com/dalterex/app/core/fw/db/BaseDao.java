/*
 * Base class that forwards common entity persistence calls to a greenDAO AbstractDao. Subclasses
 * must assign dao before any method is used.
 */
package com.dalterex.app.core.fw.db;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 类说明:Dao基类,封装常用的Dao方法
 */
public abstract class BaseDao {
    protected AbstractDao dao;

    public void save(Object entity) {
        dao.save(entity);
    }

    public long insert(Object entity) {
        return dao.insert(entity);
    }

    public void delete(long id) {
        dao.deleteByKey(id);
    }

    public long count() {
        return dao.count();
    }

    public List<Object> findAll() {
        return dao.queryBuilder().list();
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
