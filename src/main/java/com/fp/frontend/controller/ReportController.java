/*
 * Produces a report file on request. It compiles a jrxml template from the classpath and fills it
 * with the given parameters over a database connection from CallerHelper. It then exports the
 * result to XLSX or PDF in memory and writes it as an attachment into the current JSF response.
 * The bean holds no state of its own, so one application-wide instance serves every request.
 */
package com.fp.frontend.controller;

import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.CallerHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.Map;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

/** Fills the JasperReports templates on the database and sends the file as a download. */
@ManagedBean(name = "reportController")
@ApplicationScoped
public class ReportController implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fills path.jrxml (from the classpath) with params, exports it as format (pdf or xlsx) and
     * sends it as filename.format.
     */
    public void executeXls(String path, Map<String, Object> params, String format, String filename, LoginController logincontroller) throws Exception {
        JasperPrint print;
        // Try-with-resources closes both the template stream and the connection as soon as filling
        // ends. The filled print does not depend on either of them.
        try (InputStream template = getClass().getClassLoader().getResourceAsStream(path + ".jrxml");
                Connection connection = CallerHelper.getConnection()) {
            // The template is compiled again on every call.
            print = JasperFillManager.fillReport(JasperCompileManager.compileReport(template), params, connection);
        }
        // The whole file is built in memory first, so an export failure throws before the response
        // has been touched.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String contentType;
        // Only the exact string xlsx selects the spreadsheet. Any other value, such as pdf, XLSX
        // or null, gives a PDF, while the file name still uses format as passed.
        if ("xlsx".equals(format)) {
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(print));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
            exporter.exportReport();
            contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else {
            JasperExportManager.exportReportToPdfStream(print, out);
            contentType = "application/pdf";
        }
        FacesContext context = FacesContext.getCurrentInstance();
        ExternalContext external = context.getExternalContext();
        // Clears anything already buffered in the response, so the file is the only body sent.
        external.responseReset();
        external.setResponseContentType(contentType);
        external.setResponseHeader("Content-Disposition", "attachment; filename=\"" + filename + "." + format + "\"");
        external.getResponseOutputStream().write(out.toByteArray());
        // Tells JSF to skip rendering a view, which would otherwise write after the file.
        context.responseComplete();
    }
}
