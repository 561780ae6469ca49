package unnamed;

import android.os.Bundle;

/**
 * Told by a Browser how its page load ended; true when the listener handled it.
 */
public interface BrowserRequestListener {
    boolean onSucess(Bundle bundle);

    boolean onTimeOut();

    boolean onError();
}
