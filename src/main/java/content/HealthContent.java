/*
 * A content item holding its id, title and body text.
 */
package content;

public class HealthContent {
    public String id;
    public String title;
    public String content;
}
