/*
 * Form variant that adds the ID address, the work status and a city to the shared client fields,
 * each as a UTF-8 string part.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class CityFormData extends ClientFormData {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    protected void addExtraParts(HashMap<String, ContentBody> parts)
            throws UnsupportedEncodingException {
        parts.put("id_address", new StringBody(getIdAddress(), Charset.forName("utf-8")));
        parts.put("work_status", new StringBody(getWorkStatus(), Charset.forName("utf-8")));
        // The part is built from whatever city holds when buildFormParts runs, so setCity must be
        // called before that.
        parts.put("kh_city", new StringBody(city, Charset.forName("utf-8")));
    }
}
