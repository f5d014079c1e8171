package com.fp.frontend.controller;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Base of the screens and finders: the current record, the list of the last query, the filters
 * of the next query and the records waiting for the next save.
 */
public abstract class AbstractController<T extends AbstractDataTransport> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Key in modifiedData of a record made by create and not saved yet. */
    private static final String ISNEW = "isnew";

    protected T record;
    protected List<T> lrecord;
    protected Integer recperpage;
    protected String beanalias;
    protected CallerHelper callerhelper = new CallerHelper();

    private final Class<T> beanClass;
    /**
     * Keyed by field, so a filter on the same field replaces its value. Null or empty values add
     * no filter.
     */
    private final Map<String, String> mfilters = new HashMap<>();
    private final Map<String, Object> mfields = new HashMap<>();
    /**
     * Records waiting for a save. A query or a successful commit clears both lists.
     */
    private final List<T> newRecords = new ArrayList<>();
    private final List<T> modifiedRecords = new ArrayList<>();

    /**
     * beanClass needs a no-argument constructor for create.
     */
    public AbstractController(Class<T> beanClass) throws Exception {
        this.beanClass = beanClass;
    }

    protected abstract void querydatabase();

    /** Saves the new and changed records in one transaction. */
    public void save() {
        try {
            HashMap<String, DtoSave> msave = new HashMap<>();
            msave.put(beanalias, getDtoSave());
            Request request = callerhelper.getRequest();
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);
            // Only the exact code "0" counts as success. A null code throws and is shown as an
            // error.
            if (resp.getResponseCode().compareTo("0") == 0) {
                // postCommit runs before the message. If it throws, the save is already done but
                // an error is shown.
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void startQuery() {
        querydatabase();
    }

    public Map<String, String> getMfilters() {
        return mfilters;
    }

    public Map<String, Object> getMfields() {
        return mfields;
    }

    public void addFilter(String field, String value) {
        mfilters.put(field, value);
    }

    public void addField(String name, Object value) {
        mfields.put(name, value);
    }

    /** The query on the bean with the controller's filters; one row unless multirecord. */
    public DtoQuery getDtoQuery(boolean multirecord) throws Exception {
        // recperpage must be set before a multirecord query, because unboxing a null throws
        // NullPointerException.
        DtoQuery dto = new DtoQuery(beanClass, multirecord ? recperpage : 1);
        // HashMap order: the filters reach the query in no fixed order.
        for (Map.Entry<String, String> filter : mfilters.entrySet()) {
            if (filter.getValue() != null && !filter.getValue().isEmpty()) {
                dto.addFiltro(new Filter(filter.getKey(), filter.getValue()));
            }
        }
        return dto;
    }

    /**
     * Runs dto under beanalias: lrecord gets the rows and record the first of them, or null when
     * there is none. An error empties the list and is shown as a message.
     */
    @SuppressWarnings("unchecked")
    protected void executeQuery(DtoQuery dto) {
        HashMap<String, DtoQuery> mtables = new HashMap<>();
        mtables.put(beanalias, dto);
        Request request = callerhelper.getRequest();
        request.setQueryTables(mtables);
        Response resp = callerhelper.executeQuery(request);
        if (resp.getResponseCode().compareTo("0") != 0) {
            lrecord = new ArrayList<>();
            record = null;
            MessageHelper.setMessageError(resp);
        } else {
            lrecord = (List<T>) resp.get(beanalias);
            record = lrecord.isEmpty() ? null : lrecord.get(0);
            // Runs only after success, so a failed query keeps the records waiting for a save.
            postQuery(lrecord);
        }
    }

    public void create() throws Exception {
        record = beanClass.getDeclaredConstructor().newInstance();
        record.getModifiedData().put(ISNEW, Boolean.TRUE);
    }

    /** Marks record to be inserted or updated by the next save. */
    public void update() {
        // record must not be null. A record keeps going to newRecords until a commit removes its
        // flag.
        List<T> pending = Boolean.TRUE.equals(record.getModifiedData().get(ISNEW)) ? newRecords : modifiedRecords;
        // contains uses the entity's equals, so a record already queued is not added twice.
        if (!pending.contains(record)) {
            pending.add(record);
        }
    }

    public DtoSave getDtoSave() {
        // These are copies, so the lists sent stay as they are when the controller's lists are
        // cleared.
        return new DtoSave(new ArrayList<>(newRecords), new ArrayList<>(modifiedRecords));
    }

    /** The rows of a new query replace what was shown: changes not saved are dropped. */
    public void postQuery(List<T> rows) {
        newRecords.clear();
        modifiedRecords.clear();
    }

    public void postCommit(Response response) throws Exception {
        postCommitGeneric(response, beanalias);
    }

    /** The records saved under alias are stored now: none waits for a save any more. */
    public void postCommitGeneric(Response response, String alias) {
        for (T saved : newRecords) {
            // Without the flag, a later update of the same record queues it as modified.
            saved.getModifiedData().remove(ISNEW);
        }
        newRecords.clear();
        modifiedRecords.clear();
    }

    public LoginController getLoginController() {
        // Null when no login controller is in the session.
        return (LoginController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("logincontroller");
    }

    public T getRecord() {
        return record;
    }

    public List<T> getLrecord() {
        return lrecord;
    }
}
