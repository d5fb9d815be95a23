package com.dalterex.app.core.modules.msger.model;

import java.util.ArrayList;

/**
 * The kinds of feedback the server offers (read from its JSON list); type is the code a
 * Feedback is sent with.
 */
public class IssueTypeList extends ArrayList<IssueTypeList.IssueType> {

    public static class IssueType {
        public int type;
        public int catalog;
        public String name;
    }
}
