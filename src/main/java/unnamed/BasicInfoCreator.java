/*
 * Rebuilds a KaihuInfo from a Parcel by reading fourteen strings through its setters, and creates
 * typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class BasicInfoCreator implements Parcelable.Creator {
    @Override
    public KaihuInfo createFromParcel(Parcel source) {
        KaihuInfo kaihuInfo = new KaihuInfo();
        kaihuInfo.setUserId(source.readString());
        kaihuInfo.setPhoneNumber(source.readString());
        kaihuInfo.setName(source.readString());
        kaihuInfo.setNameSpell(source.readString());
        kaihuInfo.setIdNumber(source.readString());
        kaihuInfo.setAddress(source.readString());
        kaihuInfo.setAddressSpell(source.readString());
        kaihuInfo.setEmail(source.readString());
        kaihuInfo.setStatus(source.readString());
        kaihuInfo.setStep(source.readString());
        kaihuInfo.setFrontPhoto(source.readString());
        kaihuInfo.setBackPhoto(source.readString());
        kaihuInfo.setMarketType(source.readString());
        kaihuInfo.setRemark(source.readString());
        return kaihuInfo;
    }

    @Override
    public KaihuInfo[] newArray(int size) {
        return new KaihuInfo[size];
    }
}
