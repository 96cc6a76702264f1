/*
 * A wrapper whose data field holds the typed payload of a response.
 */
package model;

public class BaseResponse<T> {
    public T data;
}
