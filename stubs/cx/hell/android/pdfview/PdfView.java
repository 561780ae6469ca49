/*
 * Stand-in for cx.hell.android.pdfview.PdfView (the PDF page renderer of a library that no
 * registry serves): a plain view that takes the document file and shows its name in place of
 * the rendered pages.
 */
package cx.hell.android.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class PdfView extends TextView {

    public PdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Opens the document at the path. */
    public void startPDF(String path) {
        setText(new File(path).getName());
    }

    /** Closes the document. */
    public void destory() {
        setText(null);
    }
}
