/*
 * Serializes a WebPageInfo to and from an Android Parcel so it can travel in intents or bundles.
 * write and read record one integer identity per instance through an IdentityCollection. An
 * instance already seen in the same pass is therefore written only as its id and read back as the
 * same object. The order of values in write must match the order in which read consumes them, so
 * adding a field means changing both together.
 */
package com.velnovo.app.biz;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WebPageInfo$$Parcelable implements Parcelable, ParcelWrapper<com.velnovo.app.biz.WebPageInfo>
{



    /**
     * The platform uses CREATOR to rebuild the wrapper, and each incoming parcel gets a fresh
     * IdentityCollection.
     */
    public static final Parcelable.Creator<com.velnovo.app.biz.WebPageInfo$$Parcelable> CREATOR = new Parcelable.Creator<com.velnovo.app.biz.WebPageInfo$$Parcelable>()
    {



        public com.velnovo.app.biz.WebPageInfo$$Parcelable createFromParcel(android.os.Parcel parcel)
        {
            return new com.velnovo.app.biz.WebPageInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }



        public com.velnovo.app.biz.WebPageInfo$$Parcelable[] newArray(int size)
        {
            return new com.velnovo.app.biz.WebPageInfo$$Parcelable[size];
        }

    }

            ;
    private com.velnovo.app.biz.WebPageInfo webPageInfo$$0;

    public WebPageInfo$$Parcelable(com.velnovo.app.biz.WebPageInfo webPageInfo$$2)
    {
        webPageInfo$$0 = webPageInfo$$2;
    }



    public void writeToParcel(android.os.Parcel parcel, int flags)
    {
        write(webPageInfo$$0, parcel, flags, new IdentityCollection());
    }



    public static void write(com.velnovo.app.biz.WebPageInfo webPageInfo$$1, android.os.Parcel parcel, int flags, IdentityCollection identity)
    {
        // getKey yields -1 for an instance not yet recorded; for any other instance only its id is
        // written and no fields follow.
        int identity$$2 = identity.getKey(webPageInfo$$1);
        if (identity$$2 != -1) {
            parcel.writeInt(identity$$2);
        } else {
            parcel.writeInt(identity.put(webPageInfo$$1));
            // Writes WebPageInfo's own toolbarUpButtonEnabled; the next boolean, written through
            // the PageInfo cast, is the superclass field of the same name that it hides.
            parcel.writeInt(webPageInfo$$1.toolbarUpButtonEnabled == true ? 1 : 0);
            parcel.writeString(webPageInfo$$1.url);
            parcel.writeInt(((PageInfo) webPageInfo$$1).toolbarUpButtonEnabled == true ? 1 : 0);
            parcel.writeString(webPageInfo$$1.toolbarTitle);
            parcel.writeInt(webPageInfo$$1.toolbarBgColor);
            parcel.writeInt(webPageInfo$$1.toolbarVisible == true ? 1 : 0);
            parcel.writeInt(webPageInfo$$1.toolbarTitleColor);
        }
    }



    public int describeContents()
    {
        return 0;
    }



    public com.velnovo.app.biz.WebPageInfo getParcel()
    {
        return webPageInfo$$0;
    }



    public static com.velnovo.app.biz.WebPageInfo read(android.os.Parcel parcel, IdentityCollection identity)
    {
        int id = parcel.readInt();
        if (identity.containsKey(id)) {
            // A reserved id belongs to an instance that is still being read, so meeting it again
            // means a cycle that cannot be resolved.
            if (identity.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.velnovo.app.biz.WebPageInfo) identity.get(id));
        } else {
            // The new object is registered under a reserved key before its fields are read, then
            // stored under the parcel's id once complete so that later references resolve to it.
            int key = identity.reserve();
            com.velnovo.app.biz.WebPageInfo webPageInfo$$0 = new com.velnovo.app.biz.WebPageInfo();
            identity.put(key, webPageInfo$$0);
            webPageInfo$$0.toolbarUpButtonEnabled = parcel.readInt() == 1;
            webPageInfo$$0.url = parcel.readString();
            ((PageInfo) webPageInfo$$0).toolbarUpButtonEnabled = parcel.readInt() == 1;
            webPageInfo$$0.toolbarTitle = parcel.readString();
            webPageInfo$$0.toolbarBgColor = parcel.readInt();
            webPageInfo$$0.toolbarVisible = parcel.readInt() == 1;
            webPageInfo$$0.toolbarTitleColor = parcel.readInt();
            identity.put(id, webPageInfo$$0);
            return webPageInfo$$0;
        }
    }

}
