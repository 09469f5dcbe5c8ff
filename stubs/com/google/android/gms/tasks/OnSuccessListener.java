// Stand-in for gms Tasks' OnSuccessListener (Play services are not served here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
