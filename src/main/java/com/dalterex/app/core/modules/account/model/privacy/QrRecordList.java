package com.dalterex.app.core.modules.account.model.privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of call records of a privacy QR code.
 */
public class QrRecordList {
    public int page;
    public int total;
    public int backlistSize;
    public List<QrRecord> list = new ArrayList<>();
}
