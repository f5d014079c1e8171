/*
 * Describes one query for whatever runs it: the entity class, the page size, the filters and
 * subqueries in the order they were added, and an optional order-by clause.
 */
package com.fp.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A query on one entity: its filters, subqueries, order and page size. */
public class DtoQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Class<?> bean;
    /**
     * Fixed at construction. AbstractController passes its recperpage for list queries and 1
     * otherwise.
     */
    private final int recperpage;
    /**
     * The getters return these lists themselves, so anything a caller adds to a returned list
     * becomes part of the query.
     */
    private final List<Filter> filters = new ArrayList<>();
    private final List<SubQuery> subqueries = new ArrayList<>();
    /**
     * Null unless set. CentroControlArmasController sets it to "t.pk".
     */
    private String orderby;

    public DtoQuery(Class<?> bean, int recperpage) {
        this.bean = bean;
        this.recperpage = recperpage;
    }

    public Class<?> getBean() {
        return bean;
    }

    public int getRecperpage() {
        return recperpage;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public List<SubQuery> getSubqueries() {
        return subqueries;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void addFiltro(Filter filter) {
        filters.add(filter);
    }

    public void addSubQuery(SubQuery subQuery) {
        subqueries.add(subQuery);
    }
}
