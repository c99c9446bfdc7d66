// Stand-in for Google Play Games services (outside SDK, not served by a registry): keeps the view its popups
// are shown over.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;

public class GamesClient {
    private View viewForPopups;

    GamesClient() {}

    public Task<Void> setViewForPopups(View view) {
        viewForPopups = view;
        return Task.forResult(null);
    }
}
