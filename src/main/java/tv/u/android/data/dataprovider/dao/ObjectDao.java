/*
 * Contract for storing Identifiable objects by Long id. It covers single-object writes, deleting
 * one id or everything, lookup by id, listing all objects or those matching one field value, and
 * emptiness checks.
 */
package tv.u.android.data.dataprovider.dao;

import java.util.List;

import tv.u.android.model.Identifiable;

public interface ObjectDao<T extends Identifiable> {

    public void create(T object);

    public void update(T object);

    public void delete(Long identifiable);

    public void deleteAll();

    public T get(Long serverId);

    public List<T> getAll();

    public List<T> getAll(String field, String value);

    public boolean isEmpty();

    public boolean isEmpty(String field, String value);
}
