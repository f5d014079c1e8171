/*
 * Formats report dates in the JVM's default time zone, whatever the Calendar's own zone, with a
 * new SimpleDateFormat per call since one instance must not be shared across threads.
 */
package com.fp.frontend.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date formats of the reports. */
public final class Utilidades {

    private Utilidades() {
    }

    /** dd-MM-yyyy H:mm, e.g. 05-03-2021 7:05. */
    public static String armarFormatoFechaConHora(Calendar fecha) {
        return new SimpleDateFormat("dd-MM-yyyy H:mm").format(fecha.getTime());
    }

    /** dd-MM-yyyy, e.g. 05-03-2021. */
    public static String armarFormatoFechaSinHora(Date fecha) {
        return new SimpleDateFormat("dd-MM-yyyy").format(fecha);
    }
}
