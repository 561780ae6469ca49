package unnamed;

/**
 * Takes a server reply together with the packet that tells which request it answers.
 */
public interface DataReceiver {
    void receiveData(StuffStruct struct, DataPacket dataPacket);
}
