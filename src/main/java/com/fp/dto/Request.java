package com.fp.dto;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;

import java.io.Serializable;
import java.util.HashMap;

/** The queries and saves that one call of the caller helper runs, each under its alias. */
public class Request implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each map is keyed by alias, so a second entry under the same alias replaces the first.
     */
    private HashMap<String, DtoQuery> queryTables = new HashMap<>();
    private HashMap<String, DtoSave> saveTables = new HashMap<>();

    public HashMap<String, DtoQuery> getQueryTables() {
        return queryTables;
    }

    /**
     * This replaces the whole map and drops any alias set before.
     */
    public void setQueryTables(HashMap<String, DtoQuery> queryTables) {
        this.queryTables = queryTables;
    }

    public HashMap<String, DtoSave> getSaveTables() {
        return saveTables;
    }

    public void setSaveTables(HashMap<String, DtoSave> saveTables) {
        this.saveTables = saveTables;
    }
}
