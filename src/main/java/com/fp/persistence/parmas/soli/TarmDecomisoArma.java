/*
 * Maps a seizure row with only a Long pk, so a filter on pk binds the converted Long, for example
 * "3" as 3L.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** A weapon seizure. */
@Entity
public class TarmDecomisoArma extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    private Long pk;

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }
}
