/*
 * Stand-in for cx.hell.android.lib.pdf.PDF (a PDF library with a native renderer, which no
 * registry serves): opens a file and tells whether it is a readable PDF document (the "%PDF-"
 * header and an end-of-file marker) and whether it is encrypted, which needs a password this
 * caller never gives.
 */
package cx.hell.android.lib.pdf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PDF {

    private boolean valid;
    private boolean invalidPassword;

    /** box: the page box the pages are measured by; this stand-in renders no pages. */
    public PDF(File file, int box) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            boolean pdf = text.startsWith("%PDF-") && text.contains("%%EOF");
            invalidPassword = pdf && text.contains("/Encrypt");
            valid = pdf && !invalidPassword;
        } catch (IOException e) {
            valid = false;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isInvalidPassword() {
        return invalidPassword;
    }
}
