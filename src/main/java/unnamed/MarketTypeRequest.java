/*
 * Requests a market status over the middleware with a markettype parameter. On reply, it pushes
 * the returned status and its update time to the runtime data manager and to an optional listener.
 * Each request call allocates a fresh instance id from InstanceIdAllocator and receive releases
 * it, so every request is expected to be matched by one receive call.
 */
package unnamed;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class MarketTypeRequest implements ComponentHost {
    private Listener listener = null;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getInstanceId() {
        // Returns -1 when the allocator queue is full, and that -1 is then sent as the request's
        // instance id.
        int instanceId = -1;
        try {
            instanceId = InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(StuffStruct response) {
        if (response instanceof StuffTableStruct) {
            // Only the first value of column 34405 is used. A non-table response or an empty
            // column skips both the status and the time update.
            String[] data34405 = ((StuffTableStruct) response).getData(34405);
            if (data34405 != null && data34405.length > 0) {
                String marketTypeZT = data34405[0];
                if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                    MiddlewareProxy.getmRuntimeDataManager().setMarketStatus(marketTypeZT);
                }
                if (this.listener != null) {
                    this.listener.onReceiveZT(marketTypeZT);
                }

                String[] data34407 = ((StuffTableStruct) response).getData(34407);
                if (data34407 != null && data34407.length > 0) {
                    String updateTimeStr = data34407[0];
                    // For "90" the stored time is 90000; a non-numeric string leaves it at 0.
                    long updateTime = 0L;
                    try {
                        // seconds to milliseconds
                        updateTime = Long.parseLong(updateTimeStr) * 1000L;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A parsed server time is stored; 0 (missing or unparsable) leaves the old one.
                    if (updateTime != 0 && MiddlewareProxy.getmRuntimeDataManager() != null) {
                        MiddlewareProxy.getmRuntimeDataManager().setMarketStatusTime(updateTime);
                    }
                    if (this.listener != null) {
                        // Unlike the runtime manager, the listener still receives 0 when parsing
                        // failed.
                        this.listener.onReceiveZTUpdateTime(updateTime);
                    }
                }
            }
        }

        // Runs for every response, matched or not, so each id getInstanceId hands out is freed once.
        InstanceIdAllocator.release(this);
    }

    @Override
    public void request() {
        String requestParams = String.format("markettype=%s", "SGT");
        // Asks for SGT with request type 2370 through the buffered call; requestMarket lets the
        // caller pick both.
        MiddlewareProxy.addRequestToBuffer(2370, 1344, getInstanceId(), requestParams);
    }

    public void requestMarket(int requestType, String marketType) {
        String requestParams = String.format("markettype=%s", marketType);
        MiddlewareProxy.addRequestToBuffer(requestType, 1344, getInstanceId(), requestParams);
    }

    public void requestMarketByCode(String rzrqMarketCode) {
        String marketType = resolveMarketType(rzrqMarketCode);
        String requestParams = String.format("markettype=%s", marketType);
        // Unlike the two methods above, this goes through MiddlewareProxy.request rather than
        // addRequestToBuffer.
        MiddlewareProxy.request(2370, 1344, getInstanceId(), requestParams);
    }

    private String resolveMarketType(String marketCode) {
        // Code 73 maps to HGT and 153 to SGT. Any other number, a non-numeric string or null falls
        // back to HGT.
        String marketType = "HGT";
        try {
            int nCodeType = Integer.parseInt(marketCode);
            if (nCodeType == 73) {
                marketType = "HGT";
            } else if (nCodeType == 153) {
                marketType = "SGT";
            }
        } catch (Exception e) {
            marketType = "HGT";
            e.printStackTrace();
        }

        return marketType;
    }

    public interface Listener {
        void onReceiveZT(String market);
        void onReceiveZTUpdateTime(long time);
    }
}
