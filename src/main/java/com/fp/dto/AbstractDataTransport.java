package com.fp.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every entity. The map holds values that are not persisted: the subquery values of a
 * query and the screen's flags.
 */
public class AbstractDataTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field is transient, so it is null after deserialization; the getter then makes a new
     * empty map.
     */
    private transient Map<String, Object> modifiedData = new HashMap<>();

    public Map<String, Object> getModifiedData() {
        if (modifiedData == null) {
            modifiedData = new HashMap<>();
        }
        return modifiedData;
    }
}
