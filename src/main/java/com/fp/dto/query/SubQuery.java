package com.fp.dto.query;

import java.io.Serializable;

/**
 * A value read for each row: select i.field from entity i where where, t being the row. It lands
 * in the row's modifiedData under alias.
 */
public class SubQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String entity;
    private final String field;
    private final String alias;
    private final String where;

    public SubQuery(String entity, String field, String alias, String where) {
        this.entity = entity;
        this.field = field;
        this.alias = alias;
        this.where = where;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * With entity TarmX, field name and where i.pk = t.code this gives (select i.name from TarmX i
     * where i.pk = t.code); the parentheses let it stand inside a select.
     */
    public String toHql() {
        return "(select i." + field + " from " + entity + " i where " + where + ")";
    }
}
