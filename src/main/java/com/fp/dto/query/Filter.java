package com.fp.dto.query;

import java.io.Serializable;

/**
 * A condition of a query: either a raw fragment (sql), added to the where clause as given, or a
 * field = value pair whose value is bound as a parameter.
 */
public class Filter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String field;
    private String value;
    private String sql;

    /**
     * For a raw fragment: field and value stay null and only sql is set.
     */
    public Filter() {
    }

    /**
     * sql stays null here, so the value is bound as a parameter.
     */
    public Filter(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
