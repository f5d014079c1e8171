/*
 * Tests the payment screen's controller over the fixture data, signed in as jperez, person 10,
 * profile 1. setUp builds the bean through TestFaces and loads the procedure list; each test then
 * selects a row by its procedure number and checks what the controller derived from it.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fp.TestFaces;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class PagarTarjetaControllerTest {

    private PagarTarjetaController controller;

    @Before
    public void setUp() throws Exception {
        // start reloads the fixture and clears the shared messages, so every test begins from the
        // same data.
        TestFaces.start("jperez", 10, "1");
        controller = TestFaces.bean(PagarTarjetaController.class);
        controller.consultaTramites();
    }

    /**
     * Finds the row with that procedure number; get throws NoSuchElementException when no row
     * matches, which fails the test.
     */
    private TarmSolicitudTramite fila(String numero) {
        return controller.getLrecord().stream().filter(t -> t.getNumerotramite().equals(numero)).findFirst().get();
    }

    @Test
    public void consultaTramitesListsOnlyTheUsersPayableProcedures() {
        // T-003 is another person's, T-004 to T-006 are paid or not registered.
        assertEquals(List.of("T-001", "T-002"), controller.getLrecord().stream().map(TarmSolicitudTramite::getNumerotramite).collect(Collectors.toList()));
        // Rows carry extra values in their modified data map, here the request number and the
        // procedure state.
        assertEquals("SOL-1", fila("T-001").getModifiedData().get("solicitud"));
        assertEquals("REGISTRADO", fila("T-001").getModifiedData().get("estadotramite"));
    }

    @Test
    public void solicitudSeleccionadaFillsTheProcedure() {
        controller.solicitudSeleccionada(fila("T-001"));
        assertEquals("TENENCIA", controller.getNombreTramite().getDescription());
        assertEquals("COLECCIONISTA", controller.getNombreCategoria().getDescription());
        assertEquals("DEPORTE", controller.getNombreUsoActividad().getDescription());
        // The doubles are compared within 1e-9; the interest rate 0.05 is shown as the percentage
        // text 5.
        assertEquals(0.05, controller.getInteres(), 1e-9);
        assertEquals("5", controller.getInteresPorcentaje());
        assertEquals(105.0, controller.getTotalPagar(), 1e-9);
        assertTrue(controller.getRequiereNoSolAucpBln());
        assertEquals("CENTRO QUITO", controller.getNombreInstitucion());
        assertFalse(controller.getIsDenied());
        assertFalse(controller.getIsOnlyMsj());
        // Selecting a valid row must add no message at all.
        assertEquals(List.of(), TestFaces.messages);
    }

    @Test
    public void aRequestVerifiedBeforeTheLimitIsAnnulled() {
        // Selecting T-002 sets the record state to ANU and turns isDenied and isOnlyMsj on, with
        // no request number required.
        controller.solicitudSeleccionada(fila("T-002"));
        assertFalse(controller.getRequiereNoSolAucpBln());
        assertTrue(controller.getIsOnlyMsj());
        assertTrue(controller.getIsDenied());
        assertEquals("ANU", controller.getRecord().getEstadotramite());
    }

    @Test
    public void valorMayorACeroReportsAValueOfZero() {
        controller.solicitudSeleccionada(fila("T-001"));
        // A zero value must add exactly one message, the msg_error_valorDepositoNegativoCero text.
        controller.getRecord().setValorverificacion(BigDecimal.ZERO);
        controller.valorMayorACero();
        assertEquals(List.of(MsgControlArmas.getProperty("msg_error_valorDepositoNegativoCero")), TestFaces.messages);
    }
}
