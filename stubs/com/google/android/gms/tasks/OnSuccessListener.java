// Stand-in for Google Play services Tasks (outside SDK, not served by a registry): told a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
