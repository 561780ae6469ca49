package unnamed;

import android.util.SparseArray;

/**
 * A ctrl reply: values by ctrl id, with a status.
 */
public class StuffCtrlMessage extends AccountSettings {
    private final int status;
    private final SparseArray<String> ctrls = new SparseArray<>();

    public StuffCtrlMessage(int status) {
        this.status = status;
    }

    public void put(int ctrlId, String value) {
        ctrls.put(ctrlId, value);
    }

    public int getStatus() {
        return status;
    }

    public String getCtrlContent(int ctrlId) {
        return ctrls.get(ctrlId);
    }
}
