/*
 * Checks the economic settlement report's date checks with all centres chosen: each bad pair of
 * dates must add its own single error message and write nothing to the download.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.assertEquals;

import com.fp.TestFaces;
import com.fp.frontend.utility.MsgControlArmas;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ReporteLiquidacionEconomicaControllerTest {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DIA = 24L * 3600 * 1000;

    private ReporteLiquidacionEconomicaController controller;

    @Before
    public void setUp() throws Exception {
        TestFaces.start("jperez", 10, "1");
        controller = TestFaces.bean(ReporteLiquidacionEconomicaController.class);
        controller.setIdCentroControl("TODOS");
    }

    /**
     * Clears the messages first, because start runs once per test and the three calls share the
     * list; download is not reset, so it must stay empty through all three.
     */
    private void assertRejected(Date inicio, Date fin, String mensaje) {
        TestFaces.messages.clear();
        controller.setFechaInicio(inicio);
        controller.setFechaFin(fin);
        controller.generateReport();
        assertEquals(List.of(MsgControlArmas.getProperty(mensaje)), TestFaces.messages);
        assertEquals(0, TestFaces.download.size());
    }

    @Test
    public void eachDateCheckGivesItsOwnMessageAndNoReport() {
        long ahora = System.currentTimeMillis();
        // Start tomorrow and end yesterday: the future start is reported. Then start yesterday and
        // end tomorrow: the future end is reported. Last, start yesterday and end two days ago:
        // the start after the end is reported.
        assertRejected(new Date(ahora + DIA), new Date(ahora - DIA), "msg_error_liqeco_fechaInicioMayorAFechaActual");
        assertRejected(new Date(ahora - DIA), new Date(ahora + DIA), "msg_error_liqeco_fechaFinMayorAFechaActual");
        assertRejected(new Date(ahora - DIA), new Date(ahora - 2 * DIA), "msg_error_liqeco_fechaInicioMayorAFechaFin");
    }
}
