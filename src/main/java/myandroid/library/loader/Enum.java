/*
 * Lists the four request kinds that HttpConnection and AsyncDataLoader switch on.
 */
package myandroid.library.loader;

public class Enum {
    public enum HttpMethod { post, get, put, delete }  
}
