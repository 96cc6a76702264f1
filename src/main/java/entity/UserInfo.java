package entity;

/**
 * The signed-in user as the backend reports it; empty start and end dates mean the user never
 * bought a membership.
 */
public class UserInfo {
    public boolean isPermanent;
    public boolean isExpired;
    public boolean isSubscribed;
    /**
     * Kept as text; parse both before comparing them.
     */
    public String startDateTime;
    public String endDateTime;
}
