/*
 * Bridges Unity to the Play in-app review API through a singleton that is created on first use.
 * RequestReview asks the ReviewManager for a ReviewInfo. On success it stores that ReviewInfo with
 * the callback id as its key and sends the id back to the Unity object named by
 * SetUnityReceiverObject. LaunchReviewFlow shows the review flow only when it is given that same
 * id, then reports its own callback id once the flow finishes.
 */
package com.dralerel.googleplay.reviews;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GooglePlayReviewPlugin
{
	private static GooglePlayReviewPlugin mInstance = null;
	private ReviewManager reviewManager;
	private ReviewInfo reviewInfo;
	private String mUnityReceiverObject;
	private String reviewId;

	private GooglePlayReviewPlugin() {
		Log.d("RequestReview", "ReviewManagerFactory.Create");
		// UnityPlayer.currentActivity must be non-null when GetInstance first runs, because the
		// manager is built from its application context.
		reviewManager = ReviewManagerFactory.create(UnityPlayer.currentActivity.getApplicationContext());
	}

	public static GooglePlayReviewPlugin GetInstance() {
		if(mInstance == null) {
			mInstance = new GooglePlayReviewPlugin();
		}

		return mInstance;
	}

	/**
	 * Delivers the id to the "onCallbackId" method of the stored Unity object, so Unity can match
	 * the reply to the call that started it.
	 */
	private void SendCallbackId( String callbackId ) {
		Log.d("Coldfire-GPSM", "Calling CallbackId: " + callbackId);
		UnityPlayer.UnitySendMessage(mUnityReceiverObject, "onCallbackId", callbackId);
	}

	public void SetUnityReceiverObject( final String objectName ) {
		mUnityReceiverObject = objectName;
	}


	public void LaunchReviewFlow(String callbackId, String requestId) {

		// requestId must be non-null because equals is called on it. It has to equal the
		// callbackId of the last successful RequestReview. For example, after RequestReview("a"),
		// calling LaunchReviewFlow(x, "a") launches the flow, while "b" returns quietly and sends
		// no callback.
		if(!requestId.equals(reviewId) || reviewInfo == null) {
			Log.d("RequestReview", "ReviewInfo does not match with current!");
			return;		
		}
		
		Log.d("RequestReview", "ReviewInfo launching flow!");
		Activity mainActivity = UnityPlayer.currentActivity;
		Task<Void> flow = reviewManager.launchReviewFlow(mainActivity, reviewInfo);
		
		// An on-complete listener runs whether the task succeeded or failed, so the callback only
		// reports that the flow ended.
		flow.addOnCompleteListener(task -> {
			Log.d("RequestReview", "ReviewFlow " + requestId + " completed!");
			SendCallbackId(callbackId);
		});
	}


	public void RequestReview(String callbackId)
	{
		Log.d("RequestReview", "Requesting ReviewInfo!");
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				Log.d("RequestReview", "ReviewInfo ready!");
				// Each successful request overwrites the stored id and ReviewInfo. A failed
				// request keeps the previous pair and sends no callback.
				reviewId = callbackId;
				reviewInfo = task.getResult();
				SendCallbackId(callbackId);
			} else {
				Log.d("RequestReview", "Failed: " + task.getException());
			}
		});
	}
}
