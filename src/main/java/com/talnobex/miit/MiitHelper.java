/*
 * Fetches the device OAID through an identifier SDK and hands it to a caller-supplied
 * AppIdsUpdater. getDeviceIds starts the SDK with this object as the listener, and the SDK calls
 * back OnSupport to deliver the value. Every failure is swallowed, so the updater may never be
 * called.
 */
package com.talnobex.miit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    public MiitHelper(AppIdsUpdater airsUpdaterListener) {
        _listener = airsUpdaterListener;
    }


    public void getDeviceIds(Context cxt) {
        try {
            CallFromReflect(cxt);
        }catch (Throwable e){

        }
    }

    private int CallFromReflect(Context cxtcxt){
        int ret = 0;
        try {
            // InitSdk's result code is returned, but getDeviceIds ignores it. Any Throwable leaves
            // it at 0.
            ret = MdidSdkHelper.InitSdk(cxtcxt, true, this);
        } catch (Throwable e) {
        }
        return ret;
    }

    private int DirectCall(Context cxt){
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    public  interface AppIdsUpdater{
        void OnIdsAvalid(@NonNull String oaid);

    }

    private AppIdsUpdater _listener;

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier)
    {
        if (_supplier == null) {
            return;
        }

        try {
            // The OAID is read before the supplier is shut down. An exception in either step skips
            // the callback.
            String oaid =  _supplier.getOAID();
        _supplier.shutDown();
            if (_listener != null) {
                _listener.OnIdsAvalid(oaid);
            }
        }catch (Throwable e){
        }
    }

}
