// Stand-in for gms Tasks' OnCompleteListener (Play services are not served here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
