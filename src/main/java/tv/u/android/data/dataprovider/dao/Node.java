/*
 * Lets a child item receive its owning object, which BaseDao sets while converting foreign
 * collections.
 */
package tv.u.android.data.dataprovider.dao;

public interface Node<T> {
    public void setParent(T parent);
}
