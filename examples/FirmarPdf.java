/*
 * Command-line example that signs a PDF with a certificate file and prints the signature names
 * found in the result. It reads the input PDF, has CertificateUtils.sign produce the signed bytes
 * using the certificate file and password from the arguments, writes those bytes to the output
 * path, then passes the same bytes to obtainNameSigns.
 */
import com.fp.firma.common.CertificateUtils;
import com.itextpdf.text.Rectangle;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Example: signs entrada.pdf with a PKCS#12 file and prints the signature field names. */
public class FirmarPdf {

    public static void main(String[] args) throws Exception {
        // Any count other than four prints the usage line and ends with status 2.
        if (args.length != 4) {
            System.err.println("uso: FirmarPdf entrada.pdf certificado.p12 clave salida.pdf");
            System.exit(2);
        }
        // The iText rectangle runs from 36 to 236 across and 700 to 760 up, a box of 200 by 60
        // points. It is passed with page 1 and field name Firma1.
        byte[] firmado = CertificateUtils.sign(new FileInputStream(args[0]), null, args[2], null, "Documento aprobado", "Quito",
                new Rectangle(36, 700, 236, 760), 1, "Firma1", args[1]);
        Files.write(Path.of(args[3]), firmado);
        // The names are read back from the bytes in memory, not from the written file.
        System.out.println(CertificateUtils.obtainNameSigns(new ByteArrayInputStream(firmado)));
    }
}
