// Facebook SDK stand-in: the signed-in user's name.
package com.facebook;

public final class Profile {
    private static Profile current;
    private final String name;

    /**
     * Only the name is held, while the SDK's Profile also carries the id, the first, middle and
     * last names and a link uri.
     */
    public Profile(String name) { this.name = name; }
    public String getName() { return name; }
    public static Profile getCurrentProfile() { return current; }
    public static void setCurrentProfile(Profile profile) { current = profile; }
}
