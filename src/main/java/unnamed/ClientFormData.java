/*
 * Holds applicant fields and turns them into named multipart string parts for the submit request.
 * buildFormParts fills a new map with the shared parts first and then calls the subclass hook
 * addExtraParts, so a subclass key equal to a shared key replaces the shared part. An encoding
 * error is only printed, and the map built so far is still returned.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 用于封装客户申请提交时、服务端需要的参数值
 */
public abstract class ClientFormData {
    private String clientName;
    private String clientEname;
    private String idNo;
    private String idAddress;
    private String email;
    /**
     * workStatus and idAddress are not sent by the base parts; each subclass picks the key they go
     * under.
     */
    private String workStatus;
    /**
     * company has a setter but no getter; it is read only when the base parts are built.
     */
    private String company;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientEname() {
        return clientEname;
    }

    public void setClientEname(String clientEname) {
        this.clientEname = clientEname;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdAddress() {
        return idAddress;
    }

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Returns a fresh map on each call, so values changed through setters afterwards need another
     * call to show up in the parts.
     */
    public HashMap<String, ContentBody> buildFormParts() {
        HashMap<String, ContentBody> parts = new HashMap<String, ContentBody>();
        try {
            addBaseParts(parts);
            addExtraParts(parts);
        } catch (UnsupportedEncodingException e) {
            // If an UnsupportedEncodingException is thrown, the parts added before it stay in the
            // map and the remaining parts are missing.
            e.printStackTrace();
        }
        return parts;
    }

    private void addBaseParts(HashMap<String, ContentBody> parts)
            throws UnsupportedEncodingException {
        // Every part uses a fixed field name as its key and UTF-8 as its charset.
        parts.put("client_name", new StringBody(clientName, Charset.forName("utf-8")));
        parts.put("client_ename", new StringBody(clientEname, Charset.forName("utf-8")));
        parts.put("id_no", new StringBody(idNo, Charset.forName("utf-8")));
        parts.put("email", new StringBody(email, Charset.forName("utf-8")));
        parts.put("company", new StringBody(company, Charset.forName("utf-8")));
    }

    /**
     * Subclass hook that runs after the base parts and may add keys to the same map or overwrite
     * existing ones.
     */
    protected abstract void addExtraParts(HashMap<String, ContentBody> parts)
            throws UnsupportedEncodingException;
}
