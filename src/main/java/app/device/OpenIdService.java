/*
 * Binder interface stub. asInterface returns null for a null binder. It returns the in-process
 * object when the binder's local interface implements this type, and otherwise wraps the remote
 * binder in a Proxy. Proxy only holds the binder and hands it back from asBinder.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenIdService extends IInterface {


    abstract class Stub extends Binder implements OpenIdService
    {

        public static OpenIdService asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface iinterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iinterface != null && (iinterface instanceof OpenIdService))
                return (OpenIdService)iinterface;
            else
                return new Proxy(binder);
        }


        public static class Proxy implements OpenIdService
        {

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            public IBinder remote;

            public Proxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }

    }

}
