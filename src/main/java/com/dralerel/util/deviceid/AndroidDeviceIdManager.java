/*
 * Looks up the Google advertising ID and the user's limit-ad-tracking setting for Unity and
 * reports back asynchronously. DetermineAdvertisingInfo starts a background thread, since the Play
 * Services lookup blocks and must not run on the main thread. It builds a JSON string tagged with
 * the caller's callback id and sends it to ReceiveAdvertiserIdResponse on the GameObject set by
 * SetUnityReceiverObject, which should therefore be called first. Success and each of the four
 * caught exceptions all end in one message.
 */
package com.dralerel.util.deviceid;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class AndroidDeviceIdManager
{
    /**
     * Read on the worker thread when the reply is sent, so it must be set before that thread
     * finishes.
     */
    private static String mUnityReceiverObject;

    public static void DetermineAdvertisingInfo( final String _callbackId )
    {
        // Captured as a final local so the worker thread can use it.
        final Activity currentActivity = UnityPlayer.currentActivity;

        Thread t = new Thread(new Runnable(){
            public void run(){
                // this snippet queries the Google Play Services to get the current users googleAdvertisingId
                String payload;
                try
                {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(currentActivity);
                    String googleAdvertisingId = adInfo.getId();
                    // Limit ad tracking on maps to trackingEnabled false; for callback id "7" the
                    // payload is {"callbackId":"7","advertisingId":"…","trackingEnabled":false}.
                    if ( adInfo.isLimitAdTrackingEnabled() )
                        payload = "{\"callbackId\":\"" + _callbackId + "\",\"advertisingId\":\"" + googleAdvertisingId + "\",\"trackingEnabled\":false}";
                    else
                        payload = "{\"callbackId\":\"" + _callbackId + "\",\"advertisingId\":\"" + googleAdvertisingId + "\",\"trackingEnabled\":true}";
                }
                catch (IllegalStateException e)
                {
                    // Error payloads keep the callbackId and name the exception in "error", so
                    // Unity can match the failure to its request.
                    payload = "{\"callbackId\":\"" + _callbackId + "\",\"error\":\"IllegalStateException\"}";
                }
                catch (GooglePlayServicesRepairableException e)
                {
                    payload = "{\"callbackId\":\"" + _callbackId + "\",\"error\":\"GooglePlayServicesRepairableException\"}";
                }
                catch (IOException e)
                {
                    payload = "{\"callbackId\":\"" + _callbackId + "\",\"error\":\"IOException\"}";
                }
                catch (GooglePlayServicesNotAvailableException e)
                {
                    Log.d("CFG", "GooglePlayServicesNotAvailableException: " + e.toString());
                    payload = "{\"callbackId\":\"" + _callbackId + "\",\"error\":\"GooglePlayServicesNotAvailableException\"}";
                    Log.d("CFG", "Sending to " + mUnityReceiverObject + "->" + _callbackId + ": " + payload );
                }

                // Runs after whichever branch set payload, so each call sends exactly one reply.
                UnityPlayer.UnitySendMessage(mUnityReceiverObject, "ReceiveAdvertiserIdResponse", payload);
            }
        });

        // The thread is not joined; the method returns at once and the result arrives only through
        // Unity.
        t.start();
    }

    public static void SetUnityReceiverObject(String receiverObject)
    {
        mUnityReceiverObject = receiverObject;
    }
}
