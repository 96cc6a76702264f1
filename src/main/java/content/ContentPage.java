package content;

import java.util.List;

/**
 * One page of a content list; page counts from 1.
 */
public class ContentPage<T> {
    public int page;
    public int size;
    public int total;
    /**
     * The entries on this page.
     */
    public List<T> list;
}
