package unnamed;

import android.util.SparseArray;

/**
 * A ctrl reply: values by ctrl id, with a status.
 */
public class StuffCtrlMessage extends StuffStruct {
    private final int status;
    private final SparseArray<String> ctrls = new SparseArray<>();
    private final SparseArray<Integer> flags = new SparseArray<>();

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

    public void putFlag(int ctrlId, int flag) {
        flags.put(ctrlId, flag);
    }

    /** The ctrl's flag word (its low byte is the selected index), 0 when none came. */
    public int getCtrlFlag(int ctrlId) {
        Integer flag = flags.get(ctrlId);
        return flag == null ? 0 : flag;
    }
}
