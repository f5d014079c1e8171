/*
 * Drives four report controllers over the fixture data and reads back the file each one sends.
 * descarga checks that no message was added and that the Content-Disposition name is right, then
 * extracts text from the PDF pages or from every entry of the zip-based file; assertRows checks
 * which row texts appear and which do not. setUp signs in jperez, person 10, profile 1 before each
 * test.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fp.TestFaces;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;

/** Each report through its screen's generate method: the file sent holds the matching rows only. */
public class ReportesTest {

    @Before
    public void setUp() throws Exception {
        TestFaces.start("jperez", 10, "1");
    }

    private static String descarga(String archivo) throws Exception {
        assertEquals(List.of(), TestFaces.messages);
        // Exact header text, including the quotes around the file name.
        assertEquals("attachment; filename=\"" + archivo + "\"", TestFaces.headers.get("Content-Disposition"));
        byte[] bytes = TestFaces.download.toByteArray();
        StringBuilder texto = new StringBuilder();
        if (archivo.endsWith(".pdf")) {
            PdfReader reader = new PdfReader(bytes);
            // iText numbers pages from 1, so the loop runs 1 to getNumberOfPages inclusive.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                texto.append(PdfTextExtractor.getTextFromPage(reader, i));
            }
        } else {
            // Non-PDF files are read as zip archives, as xlsx files are; all entries are joined as
            // UTF-8 text, so cell text stored in the sheet parts is found.
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
            while (zip.getNextEntry() != null) {
                texto.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return texto.toString();
    }

    private static void assertRows(String texto, List<String> estan, List<String> noEstan) {
        // A failure message shows the row and the whole extracted text.
        estan.forEach(fila -> assertTrue(fila + " en " + texto, texto.contains(fila)));
        noEstan.forEach(fila -> assertFalse(fila + " en " + texto, texto.contains(fila)));
    }

    @Test
    public void estadisticasCountsTheCentresProceduresOfTheAuthorisation() throws Exception {
        ReporteEstadisticasTramitesController controller = TestFaces.bean(ReporteEstadisticasTramitesController.class);
        controller.setIdCentroControl("CC1");
        controller.setIdAutorizacion("TODOS");
        controller.generateReport();
        // CC1 holds T-001, T-004 and T-006 (TENENCIA) and T-002 (PORTE).
        assertRows(descarga("estadisticastramites.pdf"), List.of("CENTRO QUITO", "JUAN PEREZ", "PORTE 1", "TENENCIA 3"), List.of());

        // Empties the buffer so the second report is read on its own; messages and headers are not
        // cleared, and the checks still expect no message and the same file name.
        TestFaces.download.reset();
        controller.setIdAutorizacion("2");
        // Authorisation 2 with a start date of now matches no procedure, so neither type appears.
        controller.setFechaInicio(new Date());
        controller.generateReport();
        assertRows(descarga("estadisticastramites.pdf"), List.of(), List.of("PORTE", "TENENCIA"));
    }

    @Test
    public void liquidacionListsTheCentresValuesWithTheirTotal() throws Exception {
        ReporteLiquidacionEconomicaController controller = TestFaces.bean(ReporteLiquidacionEconomicaController.class);
        // Range from 2019-12-31 to now at CC1: the four CC1 procedures appear with the total, and
        // T-003 and T-005 do not.
        controller.setFechaInicio(new SimpleDateFormat("yyyy-MM-dd").parse("2019-12-31"));
        controller.setFechaFin(new Date());
        controller.setIdCentroControl("CC1");
        controller.generateReport();
        assertRows(descarga("liquidacionEconomica.pdf"), List.of("CRNL - ANA JEFE", "T-001", "T-002", "T-004", "T-006", "Total: 240.00"),
                List.of("T-003", "T-005"));
    }

    @Test
    public void permisosListsTheApprovedDocumentsExpiringInTheJurisdiction() throws Exception {
        ReportePermisosVencerceController controller = TestFaces.bean(ReportePermisosVencerceController.class);
        // The expected name embeds the controller's expiry date in dd/MM/yyyy form, read before
        // the report is generated.
        String archivo = "Permisos-caducarse-" + new SimpleDateFormat("dd/MM/yyyy").format(controller.getFechavencimiento()) + ".xlsx";
        controller.generarReportePermisosVencerse();
        // Pichincha is CC1's; D6 expires after the limit, D5 is of CC2.
        assertRows(descarga(archivo), List.of("SOL-4", "JUAN PEREZ"), List.of("SOL-5", "SOL-6"));

        // An administrator who chose no jurisdiction gets every centre.
        TestFaces.start("jperez", 10, "26");
        // The new start reloaded the fixture and replaced download, so only this report is read.
        TestFaces.bean(ReportePermisosVencerceController.class).generarReportePermisosVencerse();
        assertRows(descarga(archivo), List.of("SOL-4", "SOL-5"), List.of("SOL-6"));

        // Any other user with no centre (no principal address; Azuay, which has no jurisdiction row) sees nothing.
        for (Object[] usuario : new Object[][] {{"otro", 99}, {"azuay", 30}}) {
            // Each pass signs in again, which reloads the fixture and resets the buffers; the list
            // must be empty before any report is made.
            TestFaces.start((String) usuario[0], (Integer) usuario[1], "1");
            controller = TestFaces.bean(ReportePermisosVencerceController.class);
            assertEquals(List.of(), controller.getLrecord());
            controller.generarReportePermisosVencerse();
            assertRows(descarga(archivo), List.of(), List.of("SOL-4", "SOL-5"));
        }
    }

    @Test
    public void tramitesListsTheCentresProceduresInTheState() throws Exception {
        ReporteTramitesAnuController controller = TestFaces.bean(ReporteTramitesAnuController.class);
        controller.setIdCentroControl("CC1");
        // State FIN at CC1 in xlsx: only T-004 and T-006 qualify.
        controller.setIdEstado("FIN");
        controller.setFormat("xlsx");
        controller.generateReport();
        assertRows(descarga("ReporteTramitesAnuladoFinalizado.xlsx"), List.of("T-004", "T-006"), List.of("T-001", "T-002", "T-005"));
    }
}
