/*
 * Stand-in for the Wear OS support library's ComplicationProviderInfo, which no registry serves:
 * what a watch face's settings learn about the provider chosen for a complication slot, namely its
 * icon and the type of data it sends. Parcelable, since it comes back inside an Intent.
 */
package android.support.wearable.complications;

import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public class ComplicationProviderInfo implements Parcelable {

    public final Icon providerIcon;
    public final int complicationType;

    public ComplicationProviderInfo(Icon providerIcon, int complicationType) {
        this.providerIcon = providerIcon;
        this.complicationType = complicationType;
    }

    private ComplicationProviderInfo(Parcel in) {
        providerIcon = in.readInt() != 0 ? Icon.CREATOR.createFromParcel(in) : null;
        complicationType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (providerIcon != null) {
            dest.writeInt(1);
            providerIcon.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(complicationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComplicationProviderInfo> CREATOR =
            new Creator<ComplicationProviderInfo>() {
                @Override
                public ComplicationProviderInfo createFromParcel(Parcel source) {
                    return new ComplicationProviderInfo(source);
                }

                @Override
                public ComplicationProviderInfo[] newArray(int size) {
                    return new ComplicationProviderInfo[size];
                }
            };
}
