/*
 * Maps VImage objects to rows of the VIMAGE table for greenDAO's AbstractDao base. The 18
 * Properties ordinals define a single column order. createTable uses that order, both bindValues
 * overloads use ordinal plus one as the parameter position, and both readEntity methods read
 * offset plus ordinal. Only the id and the eight text fields may be NULL, while the nine numeric
 * and boolean fields are primitive and declared NOT NULL. A new VImage starts with a null id,
 * which is set from the SQLite rowid after insert.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.album.model.VImage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIMAGE".
*/
public class VImageDao extends AbstractDao<VImage, Long> {

    /**
     * The bare table name; the create and drop SQL write the same name in quotes.
     */
    public static final String TABLENAME = "VIMAGE";

    /**
     * Properties of entity VImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the primary key stored in the _id column; it is nullable so an image not yet
         * saved carries no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalUrl = new Property(1, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Int fields such as this one are widened to long when bound and read back with getInt.
         */
        public final static Property FileAttr = new Property(3, int.class, "fileAttr", false, "FILE_ATTR");
        /**
         * Unlike the int properties, fileSize and createTime are long and are read back with
         * getLong.
         */
        public final static Property FileSize = new Property(4, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property MakeType = new Property(5, int.class, "makeType", false, "MAKE_TYPE");
        public final static Property MediaType = new Property(6, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property Postion = new Property(7, int.class, "postion", false, "POSTION");
        public final static Property Location = new Property(8, String.class, "location", false, "LOCATION");
        public final static Property GpsType = new Property(9, int.class, "gpsType", false, "GPS_TYPE");
        /**
         * Longitude and latitude are stored as TEXT rather than numbers, and are written and read
         * as strings.
         */
        public final static Property Longitude = new Property(10, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(11, String.class, "latitude", false, "LATITUDE");
        public final static Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ThumbnailPath = new Property(13, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
        public final static Property CloudId = new Property(15, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property DevUuid = new Property(16, String.class, "devUuid", false, "DEV_UUID");
        /**
         * Ordinal 17, the last; it is a boolean stored as 1 or 0, which makes parameter 18 the
         * highest bind position.
         */
        public final static Property IsFavorites = new Property(17, boolean.class, "isFavorites", false, "IS_FAVORITES");
    }


    /**
     * Builds the DAO from its table configuration alone, without a session.
     */
    public VImageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to its owning session.
     */
    public VImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating over an
        // existing VIMAGE table fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order, and _id INTEGER PRIMARY KEY aliases the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"VIMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_URL\" TEXT ," + // 1: localUrl
                "\"NAME\" TEXT ," + // 2: name
                "\"FILE_ATTR\" INTEGER NOT NULL ," + // 3: fileAttr
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 4: fileSize
                "\"MAKE_TYPE\" INTEGER NOT NULL ," + // 5: makeType
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 6: mediaType
                "\"POSTION\" INTEGER NOT NULL ," + // 7: postion
                "\"LOCATION\" TEXT ," + // 8: location
                "\"GPS_TYPE\" INTEGER NOT NULL ," + // 9: gpsType
                "\"LONGITUDE\" TEXT ," + // 10: longitude
                "\"LATITUDE\" TEXT ," + // 11: latitude
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 12: createTime
                "\"THUMBNAIL_PATH\" TEXT ," + // 13: thumbnailPath
                "\"STATUS\" INTEGER NOT NULL ," + // 14: status
                "\"CLOUD_ID\" TEXT ," + // 15: cloudId
                "\"DEV_UUID\" TEXT ," + // 16: devUuid
                "\"IS_FAVORITES\" INTEGER NOT NULL );"); // 17: isFavorites
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists chooses between skipping a missing table and failing on it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIMAGE\"";
        db.execSQL(sql);
    }

    /**
     * Writes a VImage into a DatabaseStatement at ordinal-plus-one positions; it is kept identical
     * to the SQLiteStatement overload.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VImage entity) {
        // Resets all parameters to NULL so that a null text field here does not reuse the previous
        // entity's binding at that position.
        stmt.clearBindings();
 
        // Leaving parameter 1 unbound when id is null lets SQLite assign the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(2, localUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // The primitive fields from ordinal 3 to 7 are bound unconditionally at positions 4 to 8,
        // since these columns are NOT NULL.
        stmt.bindLong(4, entity.getFileAttr());
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getMakeType());
        stmt.bindLong(7, entity.getMediaType());
        stmt.bindLong(8, entity.getPostion());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
        stmt.bindLong(10, entity.getGpsType());
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(12, latitude);
        }
        stmt.bindLong(13, entity.getCreateTime());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(14, thumbnailPath);
        }
        stmt.bindLong(15, entity.getStatus());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(16, cloudId);
        }
 
        String devUuid = entity.getDevUuid();
        if (devUuid != null) {
            stmt.bindString(17, devUuid);
        }
        // Parameter 18 holds 1 for a favorite and 0 otherwise.
        stmt.bindLong(18, entity.getIsFavorites() ? 1L: 0L);
    }

    /**
     * Mirror of the DatabaseStatement version for an Android SQLiteStatement; the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VImage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(2, localUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getFileAttr());
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getMakeType());
        stmt.bindLong(7, entity.getMediaType());
        stmt.bindLong(8, entity.getPostion());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
        stmt.bindLong(10, entity.getGpsType());
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(12, latitude);
        }
        stmt.bindLong(13, entity.getCreateTime());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(14, thumbnailPath);
        }
        stmt.bindLong(15, entity.getStatus());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(16, cloudId);
        }
 
        String devUuid = entity.getDevUuid();
        if (devUuid != null) {
            stmt.bindString(17, devUuid);
        }
        stmt.bindLong(18, entity.getIsFavorites() ? 1L: 0L);
    }

    /**
     * Reads _id from the first column of the entity block and returns null if that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a VImage from the row whose columns start at offset; for offset 0, fileSize comes
     * from column 4 via getLong and isFavorites from column 17. Text columns are guarded with
     * isNull, and primitive ones are read directly.
     */
    @Override
    public VImage readEntity(Cursor cursor, int offset) {
        VImage entity = new VImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // fileAttr
            cursor.getLong(offset + 4), // fileSize
            cursor.getInt(offset + 5), // makeType
            cursor.getInt(offset + 6), // mediaType
            cursor.getInt(offset + 7), // postion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // location
            cursor.getInt(offset + 9), // gpsType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // longitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // latitude
            cursor.getLong(offset + 12), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // thumbnailPath
            cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cloudId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // devUuid
            cursor.getShort(offset + 17) != 0 // isFavorites
        );
        return entity;
    }

    /**
     * Refreshes an existing VImage in place, setting every field from the same column positions as
     * the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, VImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileAttr(cursor.getInt(offset + 3));
        entity.setFileSize(cursor.getLong(offset + 4));
        entity.setMakeType(cursor.getInt(offset + 5));
        entity.setMediaType(cursor.getInt(offset + 6));
        entity.setPostion(cursor.getInt(offset + 7));
        entity.setLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGpsType(cursor.getInt(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatitude(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setThumbnailPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setCloudId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDevUuid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Nonzero means true, so only a stored 0 reads as not a favorite.
        entity.setIsFavorites(cursor.getShort(offset + 17) != 0);
     }

    /**
     * Copies the rowid of the inserted row into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VImage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Yields null both for a null entity and for one never inserted.
     */
    @Override
    public Long getKey(VImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, since getId is called on it directly.
     */
    @Override
    public boolean hasKey(VImage entity) {
        return entity.getId() != null;
    }

    /**
     * Declares VImage mutable to the base class, matching the setters used by updateKeyAfterInsert
     * and the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
