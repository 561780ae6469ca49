/*
 * Form variant that adds employment details to the shared client fields. It sends the base work
 * status under employment_status and the ID address under address, together with agency, employer
 * business and company address.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class EmploymentFormData extends ClientFormData {
    private String agency;
    private String employerBusiness;
    private String companyAddress;

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setEmployerBusiness(String employerBusiness) {
        this.employerBusiness = employerBusiness;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    @Override
    protected void addExtraParts(HashMap<String, ContentBody> parts)
            throws UnsupportedEncodingException {
        // CityFormData sends the same workStatus value under work_status; here the key is
        // employment_status.
        parts.put("employment_status", new StringBody(getWorkStatus(), Charset.forName("utf-8")));
        parts.put("agency", new StringBody(agency, Charset.forName("utf-8")));
        parts.put("employer_business", new StringBody(employerBusiness, Charset.forName("utf-8")));
        parts.put("company_address", new StringBody(companyAddress, Charset.forName("utf-8")));
        // Here the ID address goes out under address rather than id_address.
        parts.put("address", new StringBody(getIdAddress(), Charset.forName("utf-8")));
    }
}
