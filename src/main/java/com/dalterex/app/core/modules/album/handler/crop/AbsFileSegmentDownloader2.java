/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.dalterex.app.core.modules.album.handler.crop;

public abstract class AbsFileSegmentDownloader2 {
}
