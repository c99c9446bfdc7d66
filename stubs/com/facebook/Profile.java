// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): the signed-in user's profile.
// A test builds one (with the e-mail and the ids of the pages the user likes, which the Graph stand-in answers)
// and hands it to LoginManager.setTestProfile; a login then makes it current.
package com.facebook;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Profile {
    private static Profile current;

    private final String id;
    private final String name;
    final String email;
    final List<String> likedPageIds;
    final String likedTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());

    public Profile(String id, String name, String email, String... likedPageIds) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.likedPageIds = Arrays.asList(likedPageIds);
    }

    public static Profile getCurrentProfile() { return current; }

    public static void setCurrentProfile(Profile profile) { current = profile; }

    public String getId() { return id; }

    public String getName() { return name; }
}
