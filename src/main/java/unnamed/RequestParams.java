/*
 * Collects control id/value pairs in call order and joins them into one request text; put returns
 * this so calls can be chained.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a request text of ctrl id/value pairs: ctrlcount, then ctrlid_i/ctrlvalue_i.
 */
public class RequestParams {
    private final List<String[]> ctrls = new ArrayList<>();

    public RequestParams put(int ctrlId, String value) {
        // A null value is stored as empty, so build never writes the text null.
        ctrls.add(new String[]{String.valueOf(ctrlId), value == null ? "" : value});
        return this;
    }

    public String build() {
        StringBuilder text = new StringBuilder("ctrlcount=").append(ctrls.size());
        for (int i = 0; i < ctrls.size(); i++) {
            // Pairs are numbered from 0 with CRLF before each line: two puts give ctrlcount=2,
            // then ctrlid_0, ctrlvalue_0, ctrlid_1, ctrlvalue_1.
            text.append("\r\nctrlid_").append(i).append('=').append(ctrls.get(i)[0])
                    .append("\r\nctrlvalue_").append(i).append('=').append(ctrls.get(i)[1]);
        }
        return text.toString();
    }
}
