/*
 * Maps VVideo objects to rows of the VVIDEO SQLite table for greenDAO's AbstractDao, which drives
 * the inserts, updates, loads and refreshes. Properties gives each field a column ordinal and
 * name, and createTable builds the table and its indexes in that same order. The bind methods
 * write an entity into statement parameters 1 to 25, and the read methods rebuild or refill an
 * entity from cursor columns offset+0 to offset+24. The row key is the nullable id in column 4
 * (_id), which is copied back from the new row id after an insert. The column order in Properties,
 * the DDL, the binders and the readers must all agree, so a change to one needs the same change in
 * all four.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.album.model.VVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long and not long, so an id of null marks a VVideo that has no stored row yet.
 */
public class VVideoDao extends AbstractDao<VVideo, Long> {

    /**
     * The DDL in createTable and dropTable writes the table name as its own literal, so renaming
     * the table means changing those strings too.
     */
    public static final String TABLENAME = "VVIDEO";

    /**
     * Properties of entity VVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column's position in the row, and it matches the
         * offset+N reads and the N+1 parameter bindings further down.
         */
        public final static Property CodeRate = new Property(0, int.class, "codeRate", false, "CODE_RATE");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        /**
         * This is the only property flagged as primary key. It sits at position 4 rather than 0,
         * so key lookups read column offset+4.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property LocalUrl = new Property(5, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property RemoteUrl = new Property(6, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property FileAttr = new Property(8, int.class, "fileAttr", false, "FILE_ATTR");
        public final static Property FileSize = new Property(9, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property MakeType = new Property(10, int.class, "makeType", false, "MAKE_TYPE");
        public final static Property MediaType = new Property(11, int.class, "mediaType", false, "MEDIA_TYPE");
        /**
         * The three boolean flags are stored as INTEGER 0 or 1. The binders write 1L or 0L, and
         * the readers treat any non-zero value as true.
         */
        public final static Property IsDeleted = new Property(12, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property IsStabilize = new Property(13, boolean.class, "isStabilize", false, "IS_STABILIZE");
        public final static Property IsFavorites = new Property(14, boolean.class, "isFavorites", false, "IS_FAVORITES");
        public final static Property Postion = new Property(15, int.class, "postion", false, "POSTION");
        public final static Property Location = new Property(16, String.class, "location", false, "LOCATION");
        public final static Property Longitude = new Property(17, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(18, String.class, "latitude", false, "LATITUDE");
        public final static Property CreateTime = new Property(19, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ThumbnailPath = new Property(20, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property Status = new Property(21, int.class, "status", false, "STATUS");
        public final static Property CloudId = new Property(22, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property DevUuid = new Property(23, String.class, "devUuid", false, "DEV_UUID");
        public final static Property Resolution = new Property(24, String.class, "resolution", false, "RESOLUTION");
    }


    /**
     * Both arguments are passed straight to AbstractDao, which uses the config for the table and
     * statement setup.
     */
    public VVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is also put on each CREATE INDEX, so with ifNotExists true the whole
        // method can run against a schema that already exists without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, while TEXT columns and _id allow NULL.
        // Because "_id INTEGER PRIMARY KEY" is SQLite's rowid alias, inserting NULL there makes
        // SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"VVIDEO\" (" +
                "\"CODE_RATE\" INTEGER NOT NULL ," + // 0: codeRate
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"_id\" INTEGER PRIMARY KEY ," + // 4: id
                "\"LOCAL_URL\" TEXT," + // 5: localUrl
                "\"REMOTE_URL\" TEXT," + // 6: remoteUrl
                "\"NAME\" TEXT," + // 7: name
                "\"FILE_ATTR\" INTEGER NOT NULL ," + // 8: fileAttr
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 9: fileSize
                "\"MAKE_TYPE\" INTEGER NOT NULL ," + // 10: makeType
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 11: mediaType
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 12: isDeleted
                "\"IS_STABILIZE\" INTEGER NOT NULL ," + // 13: isStabilize
                "\"IS_FAVORITES\" INTEGER NOT NULL ," + // 14: isFavorites
                "\"POSTION\" INTEGER NOT NULL ," + // 15: postion
                "\"LOCATION\" TEXT," + // 16: location
                "\"LONGITUDE\" TEXT," + // 17: longitude
                "\"LATITUDE\" TEXT," + // 18: latitude
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 19: createTime
                "\"THUMBNAIL_PATH\" TEXT," + // 20: thumbnailPath
                "\"STATUS\" INTEGER NOT NULL ," + // 21: status
                "\"CLOUD_ID\" TEXT," + // 22: cloudId
                "\"DEV_UUID\" TEXT," + // 23: devUuid
                "\"RESOLUTION\" TEXT);"); // 24: resolution
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_VVIDEO_LOCAL_URL ON \"VVIDEO\""
                + " (\"LOCAL_URL\" ASC);");
        // Together with the LOCAL_URL index above, this gives four single-column ascending
        // indexes: LOCAL_URL, MAKE_TYPE, MEDIA_TYPE and CREATE_TIME.
        db.execSQL("CREATE INDEX " + constraint + "IDX_VVIDEO_MAKE_TYPE ON \"VVIDEO\""
                + " (\"MAKE_TYPE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_VVIDEO_MEDIA_TYPE ON \"VVIDEO\""
                + " (\"MEDIA_TYPE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_VVIDEO_CREATE_TIME ON \"VVIDEO\""
                + " (\"CREATE_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing, and execSQL
        // throws it to the caller.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VVIDEO\"";
        db.execSQL(sql);
    }

    /**
     * Each parameter index is the Properties ordinal plus one, because SQLite parameters start at
     * 1: codeRate (ordinal 0) goes to parameter 1 and resolution (ordinal 24) goes to parameter
     * 25.
     */
    public final void bindVideoToSqlite(SQLiteStatement stmt, VVideo entity) {
        // Nullable fields are bound only when they are non-null, so clearing first is needed.
        // Without it, a reused statement would keep the last entity's value, for example an old
        // name in parameter 8, where this entity's null should leave NULL.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getCodeRate());
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuration());

        // When id is null, parameter 5 stays unbound and is sent as NULL, so SQLite picks the row
        // id. A non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(6, localUrl);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(7, remoteUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getFileAttr());
        stmt.bindLong(10, entity.getFileSize());
        stmt.bindLong(11, entity.getMakeType());
        stmt.bindLong(12, entity.getMediaType());
        // A boolean becomes 1L or 0L to fit the INTEGER NOT NULL column, and readEntity turns it
        // back with "!= 0".
        stmt.bindLong(13, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsStabilize() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsFavorites() ? 1L: 0L);
        stmt.bindLong(16, entity.getPostion());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(17, location);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(18, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(19, latitude);
        }
        stmt.bindLong(20, entity.getCreateTime());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(21, thumbnailPath);
        }
        stmt.bindLong(22, entity.getStatus());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(23, cloudId);
        }
 
        String devUuid = entity.getDevUuid();
        if (devUuid != null) {
            stmt.bindString(24, devUuid);
        }
 
        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(25, resolution);
        }
    }

    /**
     * This does the same mapping as bindVideoToSqlite, but through greenDAO's DatabaseStatement
     * wrapper. Both must bind the same parameters in the same positions, or rows would differ
     * depending on which statement type greenDAO uses.
     */
    public final void bindVideoToDatabaseStatement(DatabaseStatement stmt, VVideo entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getCodeRate());
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuration());

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(6, localUrl);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(7, remoteUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getFileAttr());
        stmt.bindLong(10, entity.getFileSize());
        stmt.bindLong(11, entity.getMakeType());
        stmt.bindLong(12, entity.getMediaType());
        stmt.bindLong(13, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsStabilize() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsFavorites() ? 1L: 0L);
        stmt.bindLong(16, entity.getPostion());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(17, location);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(18, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(19, latitude);
        }
        stmt.bindLong(20, entity.getCreateTime());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(21, thumbnailPath);
        }
        stmt.bindLong(22, entity.getStatus());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(23, cloudId);
        }
 
        String devUuid = entity.getDevUuid();
        if (devUuid != null) {
            stmt.bindString(24, devUuid);
        }
 
        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(25, resolution);
        }
    }

    /**
     * greenDAO calls this overload with a raw Android statement, and the work is passed on to the
     * shared binder.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, VVideo entity) {
        bindVideoToSqlite(stmt, entity);
    }

    /**
     * This overload takes greenDAO's statement abstraction and passes it to the matching binder
     * above.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, VVideo entity) {
        bindVideoToDatabaseStatement(stmt, entity);
    }
    
    /**
     * Returns null for a null entity instead of throwing, so a missing entity and an unsaved one
     * (id null) both give null.
     */
    public Long getVideoKey(VVideo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long getKey(VVideo entity) {
        // Passes the work to getVideoKey, so null entities are allowed here.
        return getVideoKey(entity);
    }

    /**
     * Unlike getVideoKey, this reads the id without a null check, so the entity passed in must not
     * be null.
     */
    public boolean hasVideoId(VVideo entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean hasKey(VVideo entity) {
        // An entity counts as keyed as soon as its id is set, even if no row with that id exists.
        return hasVideoId(entity);
    }
    
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that VVideo instances can be updated and refreshed in
        // place through readEntity(cursor, entity, offset) and updateKeyAfterInsert.
        return true;
    }
    
    @Override     
    public VVideo readEntity(Cursor cursor, int offset) {
        // The offset is the column where this entity starts in the cursor row, and field N is read
        // from column offset+N. With offset 0 the id comes from column 4; if the row starts with 3
        // other columns, it comes from column 7. Only nullable TEXT and id columns are checked
        // with isNull; the NOT NULL columns are read directly into primitives.
        VVideo entity = new VVideo(
            cursor.getInt(offset + 0), // codeRate
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // endTime
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remoteUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.getInt(offset + 8), // fileAttr
            cursor.getLong(offset + 9), // fileSize
            cursor.getInt(offset + 10), // makeType
            cursor.getInt(offset + 11), // mediaType
            cursor.getShort(offset + 12) != 0, // isDeleted
            cursor.getShort(offset + 13) != 0, // isStabilize
            cursor.getShort(offset + 14) != 0, // isFavorites
            cursor.getInt(offset + 15), // postion
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // location
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // longitude
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // latitude
            cursor.getLong(offset + 19), // createTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // thumbnailPath
            cursor.getInt(offset + 21), // status
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // cloudId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // devUuid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // resolution
        );
       // A new instance is returned on each call. Caching and identity scoping are left to
       // AbstractDao.
       return entity;
    }
     
    /**
     * Uses the same column-to-field mapping as readEntity but overwrites an existing instance, so
     * any change to one reader must be made in the other too.
     */
    public void readVideoInto(Cursor cursor, VVideo entity, int offset) {
        entity.setCodeRate(cursor.getInt(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLocalUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileAttr(cursor.getInt(offset + 8));
        entity.setFileSize(cursor.getLong(offset + 9));
        entity.setMakeType(cursor.getInt(offset + 10));
        entity.setMediaType(cursor.getInt(offset + 11));
        // getShort followed by "!= 0" turns the stored 0 or 1 back into a boolean, and any other
        // non-zero value also gives true.
        entity.setIsDeleted(cursor.getShort(offset + 12) != 0);
        entity.setIsStabilize(cursor.getShort(offset + 13) != 0);
        entity.setIsFavorites(cursor.getShort(offset + 14) != 0);
        entity.setPostion(cursor.getInt(offset + 15));
        entity.setLocation(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLongitude(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLatitude(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreateTime(cursor.getLong(offset + 19));
        entity.setThumbnailPath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatus(cursor.getInt(offset + 21));
        entity.setCloudId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDevUuid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setResolution(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }

    @Override
    public void readEntity(Cursor cursor, VVideo entity, int offset) {
        // Passes the work to readVideoInto so that refreshes keep the caller's existing VVideo
        // object.
        readVideoInto(cursor, entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset+4 without building an entity, and gives null when
        // that column is NULL.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }
    
    /**
     * Writes the row id SQLite assigned into the entity, so getKey and hasKey report it
     * afterwards. For example, inserting an entity with id null that gets row id 42 leaves getId()
     * as 42, and 42 is returned boxed.
     */
    public final Long setVideoKey(VVideo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long updateKeyAfterInsert(VVideo entity, long rowId) {
        // AbstractDao uses the returned Long as the entity's key after an insert. It always equals
        // the rowId passed in.
        return setVideoKey(entity, rowId);
    }
}
