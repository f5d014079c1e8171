/*
 * Tests the procedure controller's static finders, its procedure list for the user's centre and
 * its bean's save, all run against the data and session that TestFaces.start sets up before each
 * test. The finders are checked for the row each key matches, and for null with no queued message
 * when nothing matches. The list is checked for its filtering, for its result when another finder
 * runs while it is being built, and for a user without a centre. The bean test changes one
 * record's state, saves it, and reads it back through a finder.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;

import com.fp.TestFaces;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

public class TarmSolicitudTramiteControllerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts as this user; the list test later switches
        // to another user partway through.
        TestFaces.start("jperez", 10, "1");
    }

    /**
     * Sorting makes the checks independent of the order the finders return rows, so
     * findPorCodigoTramite("2") matches the list T-002, T-003 in either order.
     */
    private static List<String> numeros(List<TarmSolicitudTramite> tramites) {
        return tramites.stream().map(TarmSolicitudTramite::getNumerotramite).sorted().collect(Collectors.toList());
    }

    @Test
    public void findersReturnTheirRowsAndNullForNoProcedure() {
        TarmSolicitudTramite tramite = TarmSolicitudTramiteController.findByNumTramite("T-002");
        assertEquals("S2", tramite.getPk().getCsolicitud());
        // The finder also puts derived values, a type description and a person's name, into the
        // modified-data map, which is checked here by key.
        assertEquals("PORTE", tramite.getModifiedData().get("tipotramitedesc"));
        assertEquals("JUAN PEREZ", tramite.getModifiedData().get("nombre"));
        assertEquals("T-001", TarmSolicitudTramiteController.findPorCSolicitud("S1").getNumerotramite());
        assertEquals("T-004", TarmSolicitudTramiteController.findPorCSolicitudYCTramite("S4", "1").getNumerotramite());
        assertEquals("S1", TarmSolicitudTramiteController.findPorCtramite("1").getPk().getCsolicitud());
        assertEquals(List.of("T-002", "T-003"), numeros(TarmSolicitudTramiteController.findPorCodigoTramite("2")));

        // Every finder gives null, not an empty list, when nothing matches, and an empty number is
        // treated as a plain miss.
        assertNull(TarmSolicitudTramiteController.findByNumTramite("T-999"));
        assertNull(TarmSolicitudTramiteController.findByNumTramite(""));
        assertNull(TarmSolicitudTramiteController.findPorCSolicitud("S9"));
        assertNull(TarmSolicitudTramiteController.findPorCSolicitudYCTramite("S1", "2"));
        assertNull(TarmSolicitudTramiteController.findPorCtramite("9"));
        assertNull(TarmSolicitudTramiteController.findPorCodigoTramite("9"));
        // No message is queued by any of the misses above, so a lookup that finds nothing stays
        // silent.
        assertEquals(List.of(), TestFaces.messages);
    }

    @Test
    public void findTramitesKeepsTheUsersCentreProceduresThatMatchItsRules() throws Exception {
        // S5 is of another centre, S6's weapon has a lote, S1 to S3 are of another kind or state.
        assertEquals(List.of("T-004"), numeros(TarmSolicitudTramiteController.findTramites()));
        // Another finder that runs after the user's centre is found leaves it in place.
        try (MockedStatic<CatalogDetailController> catalogo = mockStatic(CatalogDetailController.class)) {
            // The answer runs a finder first and then the real catalog method, so the catalog data
            // stays real; the try block closes the mock so later calls are real too.
            catalogo.when(() -> CatalogDetailController.findxCodigoCodcatalogo(any(), any())).thenAnswer(llamada -> {
                TarmSolicitudTramiteController.findPorCtramite("1");
                return llamada.callRealMethod();
            });
            assertEquals(List.of("T-004"), numeros(TarmSolicitudTramiteController.findTramites()));
        }
        // Azuay has no jurisdiction row: no centre, so no procedures and no error.
        TestFaces.start("azuay", 30, "1");
        // With no centre the list is null rather than empty.
        assertNull(TarmSolicitudTramiteController.findTramites());
        assertEquals(List.of(), TestFaces.messages);
    }

    @Test
    public void cambiarEstadoThenSavePersistsTheNewState() throws Exception {
        TarmSolicitudTramiteController controller = TestFaces.bean(TarmSolicitudTramiteController.class);
        assertEquals("T-001", controller.getRecord().getNumerotramite());
        // The second argument names the catalog the new state value belongs to.
        controller.cambiarEstado("ANU", "ESTADOSOLICITUD");
        controller.save();
        assertEquals("ANU", TarmSolicitudTramiteController.findByNumTramite("T-001").getEstadotramite());
        // A second record that was not changed keeps its state, so save writes only the bean's
        // current record.
        assertEquals("REG", TarmSolicitudTramiteController.findByNumTramite("T-002").getEstadotramite());
    }
}
